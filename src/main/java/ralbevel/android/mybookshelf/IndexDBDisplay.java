/*
 * Lists the product rows whose kana_index starts with any character of the "INITIAL" extra, and
 * shows a thumbnail for each row. The thumbnail is read from a JPEG in the app's external DCIM
 * folder, or is a fallback drawable. display() rebuilds the whole list from the database each
 * time. It runs from onCreate, onResume, after a confirmed delete, and when the Details screen
 * started with request code 0 returns. A tap passes the row's fields to Details as extras, and a
 * long press confirms and then removes both the row and its JPEG, keyed by productid. The helper,
 * db, listView and initial fields are shared by these methods, and each database use opens and
 * then closes its own connection.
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

public class IndexDBDisplay extends Activity {

	public static final String SOFT_NAME = "MyBookShelf";
	/**
	 * Joined between the external DCIM path and productid + ".jpg" by both imageCreate and Delete,
	 * so both resolve the same file, e.g. <DCIM dir>/MyBookShelf/123.jpg.
	 */
	final public static String SOFT_NAME_DIRECTORY = "/MyBookShelf/";

	/**
	 * The only table this screen reads from and deletes from.
	 */
	private static final String DB_TABLE = "product"; // DB表名（テーブル)

	// 宣言
	DBHelper helper = null;
	SQLiteDatabase db = null;
	Boolean fstock = false;
	Boolean t = false;
	/**
	 * Holds the productid of the row last tapped or confirmed for deletion; both listeners
	 * overwrite it.
	 */
	String productid = "";
	public static final String PREFERENCES_FILE_NAME = "PreferencesFile";
	float screenAspectRatio;
	int screenHeight;
	int screenWidth;
	/**
	 * Prefix characters for display(); an empty string runs no query and yields an empty list.
	 */
	String initial = "";

	/**
	 * A new adapter replaces this on every display() call.
	 */
	private DBListItemAdapter adapter;

	/**
	 * Assigned inside display(), not onCreate, which is why onCreate calls display() before
	 * attaching listeners.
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
		mInflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// 紙面レイアウトをxmlファイルより読み込み
		mLinearLayout = (LinearLayout) mInflater.inflate(
				R.layout.indexdbdisplay, null, true);
		// メインUI画面（xmlファイル）をメインフレームへ追加
		mFrameLayout.addView(mLinearLayout);
		// Window titlebar icon
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		// Window features must be requested before content is set, so requestWindowFeature
		// precedes this and the icon is set after it.
		setContentView(mFrameLayout);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.ic_launcher); // アイコン指定

		// 直前のViewからのデータを保持
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// onResume reads this extra again, so both lifecycle paths use the same prefix set.
			initial = extras.getString("INITIAL");
		}

		text = (TextView) mLinearLayout.findViewById(R.id.text);

		// Kept for the activity's lifetime; the database is opened per operation from it.
		helper = new DBHelper(this); // DB作成（product)

		// バックグランドカラー
		mLinearLayout.setBackgroundColor(Color.LTGRAY);

		// DBの情報を表示
		display();

		// DB一覧リストをクリックした時の処理（修正画面へ飛ぶ）
		listView.setOnItemClickListener(new OnItemClickListener() {

			// Reads the tapped row from the adapter and copies its fields into extras for Details.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 選択されたアイテムを取得します
				ListView listView = (ListView) parent;

				DBListItem item = (DBListItem) listView
						.getItemAtPosition(position);

				productid = item.s_productid;

				// Request code 0 is what onActivityResult checks to rebuild the list after
				// returning.
				Intent it = new Intent(IndexDBDisplay.this, Details.class);
				// A row with an empty productid opens nothing.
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

					// UI移動（修正画面へ）

					startActivityForResult(it, 0);
				}

			}
		});

		// DB一覧リストをロングクリックした時の処理 （削除確認ダイアログを表示）
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			// Opens a yes/cancel dialog; the row is captured as final so the button callback can
			// use it.
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 選択されたアイテムを取得します
				ListView listView = (ListView) parent;
				final DBListItem item = (DBListItem) listView
						.getItemAtPosition(position);

				new AlertDialog.Builder(IndexDBDisplay.this)
						.setTitle(getText(R.string.delete))
						.setMessage(getText(R.string.delete_q))
						.setPositiveButton(getText(R.string.yes),
								new DialogInterface.OnClickListener() {
									// DBと画像を削除

									public void onClick(DialogInterface dialog,
											int which) {
										// The database row goes first, then the JPEG, then
										// display() re-queries so the removed row disappears from
										// the list.
										productid = item.s_productid;
										delete_productid(productid);
										Delete(productid);
										display();
									}
								}).setNegativeButton(getText(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();

				// Returning true consumes the long press so the tap listener does not also fire.
				return true;

			}

		});

		// A transparent cache hint keeps scrolled rows from being drawn over a solid color on the
		// light gray background.
		listView.setCacheColorHint(Color.TRANSPARENT);

	}

	// DB削除
	public void delete_productid(String productid1) {

		// Opens its own connection and closes it at the end, independently of display().
		db = helper.getWritableDatabase();

		try {
			// delete処理（Data)
			db.beginTransaction();
			// Binding the id via "?" removes every row with that productid; an unknown id deletes
			// zero rows without error.
			db.delete(DB_TABLE, "productid=?", new String[] { productid1 });
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
		}

		db.close();

	}

	// DBの情報を表示(DBをListViewへ表示）
	public void display() {

		// Built fresh on each call, so the list always mirrors the current table.
		List<DBListItem> tableItems = new ArrayList<DBListItem>();

		db = helper.getWritableDatabase();
		listView = (ListView) mLinearLayout.findViewById(R.id.ListView01);

		try {
			// DBの情報を表示
			db = helper.getReadableDatabase();
			Cursor c0 = null;

			// Column order fixes the getString indexes below: 0 productid through 6 category.
			final String[] projection2 = { "productid", "title", "writer",
					"publish", "explanation", "kana_index", "category" };

			 
				//頭文字ごとにクエリ発行
				  for(int i =0;initial.length()>i;i++){
				// Each character of initial is its own prefix query. For example, "abc" runs "a%",
				// "b%" and "c%", and appends the results in that order, each sorted by kana_index.
				// A character repeated in initial lists its rows twice.
				// Takes one UTF-16 unit, so a character outside the BMP would be split.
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

				//productテーブルから情報を取得
				while (c0.moveToNext()) {
					DBListItem tableItem = new DBListItem();

					// A missing, unreadable or undecodable JPEG gives null, and the bundled
					// no_image drawable is used instead; when the file exists it is read and
					// decoded twice.
					if (imageCreate(c0.getString(0)) != null) {
						tableItem.image = imageCreate(c0.getString(0));
					} else {
						tableItem.image = BitmapFactory.decodeResource(
								getResources(), R.drawable.no_image);
					}
                   //リスト作成
					tableItem.s_productid = c0.getString(0);
					// Index 5 is kana_index, stored as s_index and passed on as the "INDEX" extra.
					tableItem.s_title = c0.getString(1);
					tableItem.s_writer = c0.getString(2);
					tableItem.s_publish = c0.getString(3);
					tableItem.s_explanation = c0.getString(4);
					tableItem.s_index = c0.getString(5);
					tableItem.s_category = c0.getString(6);
					// produtは一行目から順番にリストにいれる
					tableItems.add(tableItem);
				}
				// Each prefix query's cursor is closed before the next one is opened.
				c0.close();
			}

			//リストの追加
			adapter = new DBListItemAdapter(this, 0, tableItems);

			// If any query throws, the catch skips this line and the previous adapter stays shown.
			listView.setAdapter(adapter);

		} catch (Exception e) {

		}

		// dbのクローズ
		db.close();
	}
    
	//外部ストレージに保存された画像を読み込む
	public Bitmap imageCreate(String productid1) {

		// Reads the whole JPEG into a byte array sized by available() and decodes it. Any
		// Exception or OutOfMemoryError, including a null external files dir, returns null.
		FileInputStream fis = null;
		try {

			fis = new FileInputStream(
					getApplicationContext().getExternalFilesDir(
							Environment.DIRECTORY_DCIM).getPath()
							+ SOFT_NAME_DIRECTORY + productid1 + ".jpg");

			byte[] bjpg = new byte[fis.available()];

			fis.read(bjpg);

			InputStream is = new ByteArrayInputStream(bjpg);

			// decodeStream returns null for data that is not an image, which display() treats like
			// a missing file.
			return BitmapFactory.decodeStream(is);

		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			try {
				// Runs on every path so the stream is closed even when decoding fails.
				if (fis != null) fis.close();
			} catch (IOException e) {
			}
		}

	}
    //画像ファイル削除
	public void Delete(String product_id) {
		File file;
		// Same path as imageCreate; the boolean from delete is ignored, so a missing file is
		// silently fine.
		file = new File(getApplicationContext().getExternalFilesDir(
				Environment.DIRECTORY_DCIM).getPath()
				+ SOFT_NAME_DIRECTORY + product_id + ".jpg");
		try {
			file.delete();
		} catch (Exception e) {

		}

	}

	// 次のViewから戻った場合の処理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored, so any return from Details refreshes the list.
		if (requestCode == 0) {
			display();
		}
	}
	
	//レジューム
	@Override
	protected void onResume() {
		// Rereads INITIAL from the launching intent and rebuilds the list; on first start this
		// follows the display() in onCreate.
		super.onResume();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			//ここで前のViewから送られてきたデータを受けとる
			initial = extras.getString("INITIAL");
		}
		// DBの情報表示
		display();
	}

	
	@Override
	protected void onPause() {
		// Holds nothing open across pause, since display() and delete close their connections.
		super.onPause();
			
	}
}
