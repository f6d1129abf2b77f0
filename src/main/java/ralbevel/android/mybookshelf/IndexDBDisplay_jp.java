/*
 * Shows an index of stored books limited to the rows whose kana_index begins with one of the
 * characters passed in the "INITIAL" extra. Each row carries a bitmap loaded from productid.jpg
 * under the app's external DCIM folder, or a placeholder when that file cannot be decoded.
 * display() queries once per prefix character, appends the results to a fresh adapter, and sets it
 * on the ListView. Taps forward the row to Details with request code 0, whose return triggers a
 * redisplay. Long presses delete the row and its image after confirmation. Lifecycle callbacks
 * refresh the list as well.
 */
package ralbevel.android.mybookshelf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

//index一覧を表示するアクティビティ

public class IndexDBDisplay_jp extends Activity {

	public static final String SOFT_NAME = "MyBookShelf";
	/**
	 * Directory segment placed between the DCIM files path and "<productid>.jpg" in imageCreate
	 * and Delete, keeping load and removal on one file.
	 */
	final public static String SOFT_NAME_DIRECTORY = "/MyBookShelf/";

	/**
	 * Table name shared by the query and the delete.
	 */
	private static final String DB_TABLE = "product"; // DB表名（テーブル)

	// 宣言
	DBHelper helper = null;
	SQLiteDatabase db = null;
	Boolean fstock = false;
	Boolean t = false;
	/**
	 * Last productid touched by a tap or a confirmed delete.
	 */
	String productid = "";
	public static final String PREFERENCES_FILE_NAME = "PreferencesFile";
	float screenAspectRatio;
	int screenHeight;
	int screenWidth;
	/**
	 * Each character becomes one LIKE prefix; "" produces an empty list.
	 */
	String initial = "";

	private DBListItemAdapter adapter;

	/**
	 * Looked up in display(), so it is null until display() first runs.
	 */
	private ListView listView;

	private FrameLayout mFrameLayout; // 最上位のFrameLayoutを作成

	private LayoutInflater mInflater;

	private LinearLayout mLinearLayout; // 次にLinearLayoutを作成

	TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// uiのセットアップ
		// FrameLayoutとLinearLayout作成
		mFrameLayout = new FrameLayout(this);
		// The inflater is taken from the application context and used once to inflate the layout.
		mInflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// 紙面レイアウトをxmlファイルより読み込み
		mLinearLayout = (LinearLayout) mInflater.inflate(
				R.layout.indexdbdisplay, null, true);
		// メインUI画面（xmlファイル）をメインフレームへ追加
		mFrameLayout.addView(mLinearLayout);
		// Window titlebar icon
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		// Must follow requestWindowFeature and precede setFeatureDrawableResource for the left
		// icon to apply.
		setContentView(mFrameLayout);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.ic_launcher); // アイコン指定

		// 直前の画面からの値を受取る
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Overwritten again in onResume from the same intent.
			initial = extras.getString("INITIAL");

		}

		text = (TextView) mLinearLayout.findViewById(R.id.text);

		// Connections come from this helper and are closed after each query or delete.
		helper = new DBHelper(this); // DB作成（product)

		// バックグランドカラー
		mLinearLayout.setBackgroundColor(Color.LTGRAY);

		// DBの情報を表示
		display();

		// DB一覧リストのアイテムをクリック
		listView.setOnItemClickListener(new OnItemClickListener() {

			// Copies the clicked DBListItem's fields into Intent extras for Details.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 選択されたアイテムを取得します
				ListView listView = (ListView) parent;
				DBListItem item = (DBListItem) listView
						.getItemAtPosition(position);

				productid = item.s_productid;

				// Started with request code 0 so onActivityResult knows to refresh.
				Intent it = new Intent(IndexDBDisplay_jp.this, Details.class);
				// Skips navigation for a row without a productid.
				if (productid.length() == 0) {
				} else {

					// 画面間でのデータ受け渡しに使用する
					it.putExtra("PRODUCTID", productid);
					it.putExtra("TITLE", item.s_title);
					it.putExtra("WRITER", item.s_writer);
					it.putExtra("PUBLISH", item.s_publish);
					it.putExtra("EXPLANATION", item.s_explanation);
					it.putExtra("CATEGORY", item.s_category);
					it.putExtra("INDEX", item.s_index);

					// 次の画面へ								
					startActivityForResult(it, 0);
				}

			}
		});

		// DB一覧リストの長押しで、削除ダイアログを表示
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			// The long-pressed item is held in a final local for use inside the dialog callback.
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 選択されたアイテムを取得します
				ListView listView = (ListView) parent;
				final DBListItem item = (DBListItem) listView
						.getItemAtPosition(position);

			
					new AlertDialog.Builder(IndexDBDisplay_jp.this)
							.setTitle(getText(R.string.delete))
							.setMessage(getText(R.string.delete_q))
							.setPositiveButton(getText(R.string.yes),
									new DialogInterface.OnClickListener() {
										
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Deletes the table row, removes the image file, then
											// re-queries; the order lets the fresh list omit the
											// deleted entry.
											productid = item.s_productid;
											delete_productid(productid);
											Delete(productid);
											display();
										}
									})
							.setNegativeButton(getText(R.string.cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();

							
				

				// Consumes the event so a plain click is not also delivered.
				return true;

			}

		});

		// Prevents an opaque cache color from showing behind rows while scrolling.
		listView.setCacheColorHint(Color.TRANSPARENT);

	}

	// DB削除
	public void delete_productid(String productid1) {

		// Each delete opens a writable database and closes it at the end.
		db = helper.getWritableDatabase();

		try {
			// delete処理（Data)
			db.beginTransaction();
			// Deletes all rows matching the bound id; zero matches is not an error.
			db.delete(DB_TABLE, "productid=?", new String[] { productid1 });
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
		}

		db.close();

	}

	// DBの情報を表示
	public void display() {

		// A new list on each call, so rows removed from the table vanish.
		List<DBListItem> tableItems = new ArrayList<DBListItem>();

		db = helper.getWritableDatabase();
		listView = (ListView) mLinearLayout.findViewById(R.id.ListView01);

	

		try {
			// DBの情報を表示
			db = helper.getReadableDatabase();
		
			Cursor c0 = null;

			
			// Column positions 0 to 6 here match the getString calls in the loop.
			final String[] projection2 = { "productid", "title", "writer",
					"publish", "explanation", "kana_index", "category" };

			 
				//頭文字ごとにクエリ発行
				  for(int i =0;initial.length()>i;i++){
				// One LIKE query per character of initial. For example, "kt" runs "k%" then "t%",
				// and each batch is sorted by kana_index and appended in turn. A duplicated
				// character shows its rows twice.
				// One UTF-16 unit, so a surrogate pair would be split.
				String searchWord = initial.substring(i, i + 1) + "%";

				String whereClause = "kana_index like ?";
				// テーブルを選択して問い合わせします
				c0 = db.query(DB_TABLE, // テーブル名
						projection2, // 取り出したいカラムを指定
						whereClause, // レコードを選択するためのWHERE句
						new String[] { searchWord }, // 上記のWHERE句に指定する条件値
						null, // グループ化しない
						null, // HAVING化しない
						"kana_index"); // 並び順

				//tableを一行ずつすべて取得していく
				while (c0.moveToNext()) {
					DBListItem tableItem = new DBListItem();

					// When the file exists it is decoded twice, once to test and once to keep;
					// otherwise the no_image resource is used.
					if (imageCreate(c0.getString(0)) != null) {
						tableItem.image = imageCreate(c0.getString(0));
					} else {
						tableItem.image = BitmapFactory.decodeResource(
								getResources(), R.drawable.no_image);
					}

					tableItem.s_productid = c0.getString(0);
					tableItem.s_title = c0.getString(1);
					tableItem.s_writer = c0.getString(2);
					tableItem.s_publish = c0.getString(3);
					tableItem.s_explanation = c0.getString(4);
					// kana_index is kept as s_index and sent to Details as "INDEX".
					tableItem.s_index = c0.getString(5);
					tableItem.s_category = c0.getString(6);
					//productは一行目から順番にリストに入る
					tableItems.add(tableItem);
				}
				// Closed per prefix before the next query reuses c0.
				c0.close();
			}

			// アダプタを設定します
			adapter = new DBListItemAdapter(this, 0, tableItems);

			// リスト表示設定

			listView.setAdapter(adapter);

		} catch (Exception e) {

		}

		// dbのクローズ
		db.close();
	}

    //外部ストレージに保存されたjpgイメージを読み込む
	public Bitmap imageCreate(String productid1) {

		// Buffers the whole file, sized by available(), then decodes it. Exceptions and
		// OutOfMemoryError both yield null.
		FileInputStream fis = null;
		try {

			fis = new FileInputStream(
					getApplicationContext().getExternalFilesDir(
							Environment.DIRECTORY_DCIM).getPath()
							+ SOFT_NAME_DIRECTORY + productid1 + ".jpg");

			byte[] bjpg = new byte[fis.available()];

			fis.read(bjpg);

			InputStream is = new ByteArrayInputStream(bjpg);

			// Yields null for non-image bytes; callers fall back to the placeholder.
			return BitmapFactory.decodeStream(is);

		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			try {
				// Closes the stream whether decoding succeeded or not.
				if (fis != null) fis.close();
			} catch (IOException e) {
			}
		}

	}

	public void Delete(String product_id) {
		File file;
		// Builds the same path as imageCreate; a failed or missing delete is ignored.
		file = new File(getApplicationContext().getExternalFilesDir(
				Environment.DIRECTORY_DCIM).getPath()
				+ SOFT_NAME_DIRECTORY + product_id + ".jpg");
		try {
			file.delete();
		} catch (Exception e) {

		}

	}

	// 次の画面から戻った場合の処理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code from Details triggers a rebuild.
		if (requestCode == 0) {

			// DBの情報を表示
			display();

		}
	}

	// アプリが再開する際の処理
	@Override
	protected void onResume() {
		// Reapplies INITIAL and re-queries every time the screen comes back to the foreground.
		super.onResume();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// ここで前のViewから送られてきたデータを受けとる
			initial = extras.getString("INITIAL");
		}
		// DBの情報表示
		display();
	}

	// アプリが停止する際の処理
	@Override
	protected void onPause() {
		// Only defers to the superclass; no connection is left open here.
		super.onPause();
		
	}
}
