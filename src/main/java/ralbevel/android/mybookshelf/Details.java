/*
 * Shows one book passed in through intent extras: a square cover scaled to the screen width and
 * six text fields. The edit button and options menu item 0 both forward the same seven values to
 * Rewriting with request code 0. When Rewriting finishes with RESULT_OK, the updated values are
 * read back from the shared preferences file rather than from the result intent. They are then
 * redisplayed and kept for the next edit. The cover comes from the same external DCIM path that
 * the list screen uses.
 */
package ralbevel.android.mybookshelf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class Details extends Activity {
	private TextView mTextView0;
	private TextView mTextView1;
	private TextView mTextView2;
	private TextView mTextView3;
	private TextView mTextView4;
	private TextView mTextView5;
	private ImageView mImageView1;
	private Button button1;
	
	// ツール名をセット
	public static final String SOFT_NAME = "MyBookShelf";
	public static final String SOFT_NAME_DIRECTORY = "/MyBookShelf/";
	// プリファレンスファイル名
	public static final String PREFERENCES_FILE_NAME = "PreferencesFile";

	/**
	 * The empty defaults remain only when the intent has no extras at all; a missing key makes
	 * getString return null.
	 */
	String productid = "";
	String title = "";
	String writer = "";
	String publish = "";
	String explanation = "";
	String category = "";
	String index = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// requestWindowFeature must precede setContentView, and the icon is set after it.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.detail);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher);

		Intent intent = getIntent();// 呼び出しもとのIntentの取得
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			productid = bundle.getString("PRODUCTID");
			title = bundle.getString("TITLE");
			writer = bundle.getString("WRITER");
			publish = bundle.getString("PUBLISH");
			explanation = bundle.getString("EXPLANATION");
			category = bundle.getString("CATEGORY");
			index = bundle.getString("INDEX");
		}

		// ウィンドウマネージャの取得
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);

		// ディスプレイのサイズ取得
		Display disp = wm.getDefaultDisplay();
		// The width is used for both sides, so the cover becomes a width × width square whatever
		// the aspect ratio of the original.
		int width = disp.getWidth();

		// ImageViewの取得
		mImageView1 = (ImageView) findViewById(R.id.ImageView01);
		// ImageViewに画像を設定.
		if (imageCreate(productid) != null) {
			mImageView1.setImageBitmap(resizeBitmap(imageCreate(productid),
					width, width));
		} else {
			mImageView1.setImageResource(R.drawable.no_image);
		}

		mTextView0 = (TextView) findViewById(R.id.TextView0);
		mTextView1 = (TextView) findViewById(R.id.TextView1);
		mTextView2 = (TextView) findViewById(R.id.TextView2);
		mTextView3 = (TextView) findViewById(R.id.TextView3);
		mTextView4 = (TextView) findViewById(R.id.TextView4);
		mTextView5 = (TextView) findViewById(R.id.TextView5);

		mTextView0.setText(title);
		mTextView1.setText(writer);
		mTextView2.setText(publish);
		mTextView3.setText(explanation);
		mTextView4.setText(category);

		// TextView5 shows the kana index value.
		mTextView5.setText(index);

		button1 = (Button) findViewById(R.id.Button01);
		// The edit button does the same as menu item 0 in onMenuItemSelected.
		button1.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 修正
				Intent intent = new Intent(Details.this,
						Rewriting.class);
				intent.putExtra("PRODUCTID", productid);
				intent.putExtra("TITLE", title);
				intent.putExtra("WRITER", writer);
				intent.putExtra("PUBLISH", publish);
				intent.putExtra("EXPLANATION", explanation);
				intent.putExtra("CATEGORY", category);
				intent.putExtra("INDEX", index);
				startActivityForResult(intent, 0);

			}
		});
	}

	// イメージ 縮小
	public Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
		// Stretches the bitmap into a new w×h ARGB_8888 bitmap by drawing it with those bounds. At
		// 4 bytes per pixel, a width of 1080 needs 1080×1080×4 = 4,665,600 bytes; if that
		// allocation fails, the unscaled original is returned.
		Bitmap resizedBitmap = null; // 画像データ
		try {
			// 画像データ生成
			resizedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			// 描写クラス生成
			Canvas canvas = new Canvas(resizedBitmap);
			// ドロアビリティクラス生成
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
			// ドロアビリティ設定
			drawable.setBounds(0, 0, w, h);
			// 画像データに書き込み
			drawable.draw(canvas);
			// 値を返す
			return resizedBitmap;
		} catch (OutOfMemoryError e) {
			return bitmap;
		}
	}

	// イメージ作成
	public Bitmap imageCreate(String str) {
		// Reads DCIM directory + /MyBookShelf/ + str + .jpg whole into memory and decodes it,
		// returning null on any exception, on out-of-memory, or when decoding fails.
		Bitmap bitmap = null;
		FileInputStream in = null;
		try {
			// ファイル読み出し
			in = new FileInputStream(getApplicationContext().
					getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath()+
					SOFT_NAME_DIRECTORY + str + ".jpg");
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					buffer);
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (OutOfMemoryError e) {
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
		return bitmap;
	}

	// サブアクティビティからの戻り
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The new values are read from PreferencesFile under the same keys as the extras, and a
		// missing key reads as an empty string. Any result other than RESULT_OK leaves the screen
		// unchanged.
		switch (requestCode) {
		case 0:
			if (Activity.RESULT_OK == resultCode) {
				SharedPreferences settings = getSharedPreferences(PREFERENCES_FILE_NAME, MODE_PRIVATE);
				productid = settings.getString("PRODUCTID", "");
				title = settings.getString("TITLE", "");
				writer = settings.getString("WRITER", "");
				publish = settings.getString("PUBLISH", "");
				explanation = settings.getString("EXPLANATION", "");
				category = settings.getString("CATEGORY", "");
				index = settings.getString("INDEX", "");
				// The fields and the stored values are refreshed so the next edit starts from
				// them; the cover image is not reloaded.
				mTextView0.setText(title);
				mTextView1.setText(writer);
				mTextView2.setText(publish);
				mTextView3.setText(explanation);
				mTextView4.setText(category);
				mTextView5.setText(index);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds one item with id 0, labelled with the rewriting string; onPrepareOptionsMenu and
		// onMenuItemSelected find it by that id.
		final CharSequence modify = getText(R.string.rewriting);
		menu.add(0, 0, 0, modify);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// findItem(0) depends on the item created with id 0 in onCreateOptionsMenu.
		final MenuItem mi1 = menu.findItem(0);
		mi1.setEnabled(true);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Menu item 0 opens Rewriting with the same extras and request code as the edit button, so
		// both paths return through onActivityResult. true is returned for every item.
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case 0:// 修正
			// 呼び出し先のActivityクラスを指定して、インテントのインスタンスを生成。
			Intent intent = new Intent(this, Rewriting.class);
			intent.putExtra("PRODUCTID", productid);
			intent.putExtra("TITLE", title);
			intent.putExtra("WRITER", writer);
			intent.putExtra("PUBLISH", publish);
			intent.putExtra("EXPLANATION", explanation);
			intent.putExtra("CATEGORY", category);
			intent.putExtra("INDEX", index);

			// アクティビティの起動（サブアクティビティの起動）
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
		return true;
	}
}
