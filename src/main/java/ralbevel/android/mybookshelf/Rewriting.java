/*
 * Edits one book record: onCreate fills the edit fields from intent extras and shows a cover image
 * loaded from the app's external DCIM folder by product id. The write button copies the edited
 * text into the instance strings, saves them to shared preferences, sets RESULT_OK, updates the
 * matching product row and finishes. The strings are state shared by onCreate, the listener and
 * update, and update reads only them, so they must be refreshed from the views before it runs.
 * dispatchKeyEvent swallows the hardware back key, so the screen is left through its two buttons.
 */
package ralbevel.android.mybookshelf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Rewriting extends Activity {
	
	public static final String SOFT_NAME = "MyBookShelf";
	/**
	 * Wrapped in slashes so imageCreate can build a path such as the external files DCIM directory
	 * plus "/MyBookShelf/" plus the product id plus ".jpg".
	 */
	public static final String	SOFT_NAME_DIRECTORY	= "/" + Rewriting.SOFT_NAME + "/";									// ディレクトリー名
	public static final String PREFERENCES_FILE_NAME = "PreferencesFile";
	
	private static final String	DB_TABLE			= "product";												// Table名
	
	
	private Button button1;	//「書き換え」ボタン
	private Button button2;	//「戻る」ボタン

	private EditText mEditText0;	//ページ
	private EditText mEditText1;	//題名
	private EditText mEditText2;	//著者名
	private EditText mEditText3;	//出版社名
	private EditText mEditText4;	//説明文
	private EditText mEditText5;	//カテゴリー名
	private ImageView			mImageView1;						// ｲﾒｰｼﾞ表示用
   
    
    /**
     * These start empty, but when extras exist each one is replaced by Bundle.getString, which
     * gives null for a missing key.
     */
    String productid = "";		//JANコード
    String title = "";			//書名
    String writer = "";			//著者名
    String publish = "";		//出版社
    String explanation = "";	//説明
    String category = "";		//カテゴリー
    String index = "";			//ページ
    
    /**
     * The helper is created once in onCreate, while db is opened and closed again on every update
     * call.
     */
    DBHelper			helper	    = null;													// DB Helperｵﾌﾞｼﾞｪｸﾄ
    SQLiteDatabase		db			= null;													// SQLiteDatabaseｵﾌﾞｼﾞｪｸﾄ
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	//画面が表示された時点でソフトウエアキーボードが閉じている
		
		// requestWindowFeature has to come before setContentView, and setFeatureDrawableResource
		// has to come after it, for the left icon to appear.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.register);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,R.drawable.ic_launcher);
        
		helper = new DBHelper(Rewriting.this);

	    /** 画面の横幅を取得する **/
	    WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
	    Display disp =  wm.getDefaultDisplay();
	    // The screen width is used for both sides, so the cover is stretched into a square as wide
	    // as the screen, whatever its own aspect ratio.
	    int bmw = disp.getWidth();	//画面の横幅を取得する
        
        Bundle extras=getIntent().getExtras();
        if(extras!=null){
        	productid = extras.getString("PRODUCTID");
        	title = extras.getString("TITLE");
        	writer = extras.getString("WRITER");
        	publish = extras.getString("PUBLISH");
        	explanation = extras.getString("EXPLANATION");
        	category = extras.getString("CATEGORY");
        	index = extras.getString("INDEX");
        }
        
      //表示する画像をユーザのフォルダ内から取得する
        mImageView1 = (ImageView) findViewById(R.id.ImageView01);
        // imageCreate returns null when the file is missing or cannot be decoded, and the
        // placeholder image is shown in that case.
        Bitmap bitmap = imageCreate(productid);	//画像読み込み
        if(bitmap != null){
        	Bitmap rzbitmap = resizeBitmap(bitmap,bmw,bmw);
        	mImageView1.setImageBitmap(rzbitmap);
        }else{
        	mImageView1.setImageResource(R.drawable.no_image);
        }
        mEditText0 = (EditText) findViewById(R.id.EditText00);
        mEditText1 = (EditText) findViewById(R.id.EditText01);
        mEditText2 = (EditText) findViewById(R.id.EditText02);
        mEditText3 = (EditText) findViewById(R.id.EditText03);
        mEditText4 = (EditText) findViewById(R.id.EditText04);
        mEditText5 = (EditText) findViewById(R.id.EditText05);
        
      //受け取った文字を編集欄に表示
        mEditText0.setText(index);
		mEditText1.setText(title);
		mEditText2.setText(writer);
		mEditText3.setText(publish);
		mEditText4.setText(explanation);
		mEditText5.setText(category);
		
		button1 = (Button) findViewById(R.id.Button01);
		button1.setOnClickListener(
			new View.OnClickListener(){		//「書き込み」ボタンを押したとき

				@Override
				public void onClick(View v) {

					// The views are read back into the fields first because update takes its
					// column values from these fields, not from the views.
					index = mEditText0.getText().toString();			//ページ
					title = mEditText1.getText().toString();			//題名
					writer = mEditText2.getText().toString();			//筆者名
					publish = mEditText3.getText().toString();			//出版社
					explanation = mEditText4.getText().toString();		//説明文
					category = mEditText5.getText().toString();			//カテゴリー

			        //Preferencesファイルを書き込む
			        SharedPreferences pref = getSharedPreferences(PREFERENCES_FILE_NAME, MODE_PRIVATE);
			        // メモを保持
			        SharedPreferences.Editor editor = pref.edit();
			        editor.putString("PRODUCTID", productid);
			        editor.putString("INDEX", index);
			        editor.putString("TITLE", title);
			        editor.putString("WRITER", writer);
			        editor.putString("PUBLISH", publish);
			        editor.putString("EXPLANATION", explanation);
			        editor.putString("CATEGORY", category);
			        // commit writes the preferences synchronously, before the result is set and
			        // the activity finishes.
			        editor.commit();
			        
			        // This returns the intent the activity was started with, so the caller
			        // receives the original extras; the edited values reach it through the
			        // preferences file.
			        setResult(RESULT_OK, getIntent());	//前のｱｸﾃｨﾋﾞﾃｨに値を返す
					
					// The Boolean from update is ignored, so the activity finishes whether or not
					// the row was written.
					update(productid);	//データベースに書き込む
					finish();			//現在のｱｸﾃｨﾋﾞﾃｨを終了する

				}
				
			});
		
		button2 = (Button) findViewById(R.id.Button02);
		button2.setOnClickListener(
			new View.OnClickListener(){		//「戻る」ボタンを押したとき

				@Override
				public void onClick(View v) {
					finish();			//現在のｱｸﾃｨﾋﾞﾃｨを終了する
				}
			}
		);
	}
	
	/** product table update処理 **/
	public Boolean update(String iSbn)
	{
		// Stays false unless every step inside the try completes, so the method returns true only
		// after the transaction has ended successfully.
		Boolean bRet = false;
		ContentValues values;
		
		db = helper.getWritableDatabase();												// DBｵｰﾌﾟﾝ
		
		try
		{
			// ﾄﾗﾝｻﾞｸｼｮﾝ開始
			db.beginTransaction();
			
			//データベースを更新する
			values = new ContentValues();
			values.put("productid"	, iSbn);
			values.put("category"	, category);
			values.put("title"	, title);
			values.put("writer"	, writer);
			values.put("publish"	, publish);
			values.put("explanation"  , explanation);
			values.put("kana_index"   , index);
                               // Rows are matched by productid; if no row matches, nothing changes
                               // and the method still returns true.
                               db.update(DB_TABLE, values, "productid=?", new String[] {iSbn});
	
			// ﾄﾗﾝｻﾞｸｼｮﾝのｺﾐｯﾄ
			db.setTransactionSuccessful();
            // Ending the transaction after setTransactionSuccessful commits the update.
            db.endTransaction();
			bRet = true;
		}
		catch (Exception e)
		{
			// Ending the transaction without marking it successful rolls back anything written
			// before the exception.
			if (db.inTransaction()) db.endTransaction();
		}

		db.close();												// DBｸﾛｰｽﾞ
		
		return bRet;
	}
	
	/** SDカードに記録された画像ファイルから Bitmap を作成 **/
  	public Bitmap imageCreate(String iSbn){
  		// Any exception or OutOfMemoryError below leaves this null, and the caller handles null.
  		Bitmap bitmap = null;
   	    Context context = getApplicationContext();				// ｺﾝﾃｷｽﾄﾎﾟｲﾝﾀの取得
   		FileInputStream fis = null;

   		try{
   			fis = new FileInputStream(context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() +	//ユーザーのDCIMフォルダへのパス
   										Rewriting.SOFT_NAME_DIRECTORY +		//MyBookShelf/
   										iSbn +								//JANコード
   										".jpg");							//拡張子
   		
	   		// available() sets the buffer size, and a single read fills the buffer before it is
	   		// decoded from memory.
	   		int byteLength = fis.available();
	   		byte byteData[] = new byte[byteLength];		//ファイル内容の読み込み用
	   		fis.read(byteData);
	   		InputStream bisBackground = new ByteArrayInputStream(byteData);
	   		bitmap = BitmapFactory.decodeStream(bisBackground);
   		}
   		catch (Exception e){;}
   		catch (OutOfMemoryError er){;}
   		finally {
   			try {
   				// The stream is closed on every path, and a failure to close is ignored.
   				if (fis != null) fis.close();
   			} catch (IOException e) {
   			}
   		}
	   				 
   		return bitmap;
  	}

  	/** ﾋﾞｯﾄﾏｯﾌﾟのﾘｻｲｽﾞ **/
  	public Bitmap resizeBitmap(Bitmap bmp, int newWidth, int newHeight) {
	
  		Bitmap resizeBmp = null;
	
  		try{
  	  		// Drawing the source with bounds set to the target size scales it to fill the new
  	  		// bitmap; for example, a 300x400 cover drawn with 480 and 480 becomes 480x480.
  	  		resizeBmp = Bitmap.createBitmap (newWidth, newHeight, Config.ARGB_8888);
  	  		Canvas c = new Canvas(resizeBmp);
  	  		Drawable dr = new BitmapDrawable(getResources(), bmp);
  	  		dr.setBounds(0,0, newWidth, newHeight);
  	  		dr.draw(c);	
  		}
  		catch(OutOfMemoryError er){
  			// If memory runs out, the original bitmap is returned unscaled.
  			resizeBmp = bmp;
  		}
  		
  		return resizeBmp;
  	}

  	/** ここからキーイベント制御　------------------------------------------------------------------ **/
  	@Override
  	public boolean dispatchKeyEvent(KeyEvent event) {
  	
  		boolean bRet = false;
  		
  		// Only the back key is handled here; every other key goes to the default dispatch.
  		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
  			if (onKeyEventBack(event))
  				bRet = true;
  		}
  		
  		if (!bRet)
  			bRet = super.dispatchKeyEvent(event);
 		
  		return bRet;
  	}
  	/**
  	 * Only delegates, and the database is already closed at the end of each update.
  	 */
  	@Override
  	protected void onDestroy() {
  		super.onDestroy();
  	}

    /**
     * Always returns true, so dispatchKeyEvent never passes the back key to super and the activity
     * is not closed by it.
     */
    private boolean onKeyEventBack(KeyEvent event) {
 	    // 戻るキーは常に消費する
    	return true;
    }
}
