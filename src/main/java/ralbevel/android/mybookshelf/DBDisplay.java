/*
 * Lists every row of the product table with a cover image, lets the user search one field at a
 * time, and deletes an entry on long press after a confirmation dialog. display() and
 * abstraction(int) both open the database, read rows into DBListItem objects and, on success,
 * install a fresh DBListItemAdapter on the list. Tapping a row copies its values into the edit
 * fields and into the selection fields, which the details button forwards to Details. Returning
 * from Details with request code 0 reloads the full list. Cover images are JPEG files named after
 * the product id under the app's external DCIM directory.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DBDisplay extends Activity {

	/**
	 * The edit fields serve both as search inputs and as a display of the tapped row; each search
	 * button reads the field beside it.
	 */
	EditText edit_title;
	EditText edit_writer;
	EditText edit_publish;
	EditText edit_explanation;
	EditText edit_category;	
	
	// データベース用変数
	private static final String DB_TABLE = "product";
	/**
	 * The helper is created in onCreate, while db is reopened and closed by each database method,
	 * so it is only usable inside one call.
	 */
	DBHelper helper = null;
	SQLiteDatabase db = null;	
	
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button_undo;
	private Button button_details;
	private ListView listView;
	
	// ListView用アダプタ
	private DBListItemAdapter adapter;

	// ツール名をセット
	public static final String SOFT_NAME = "MyBookShelf";
	public static final String SOFT_NAME_DIRECTORY = "/MyBookShelf/";
	// プリファレンスファイル名
	public static final String PREFERENCES_FILE_NAME = "PreferencesFile";

	Boolean flag = false;
	float screenAspectRatio;
	int screenWidth;
	int screenHeight;
	Boolean fstock = false;

	/**
	 * These hold the values of the last tapped or deleted row; an empty productid means nothing is
	 * selected, and the details button then does nothing.
	 */
	String productid = "";
	String title = "";
	String writer = "";
	String publish = "";
	String explanation = "";
	String category = "";
	String index = "";

	TextView text;

    private FrameLayout mFrameLayout;
    private LinearLayout mLinearLayout;
    private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The inflated layout is wrapped in a FrameLayout, and every view is looked up through
		// mLinearLayout rather than through the activity.
		mFrameLayout = new FrameLayout(this);

		mInflater = (LayoutInflater) getApplicationContext()
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLinearLayout = (LinearLayout) mInflater.inflate(R.layout.dbdisplay,
				null, true);
		mFrameLayout.addView(mLinearLayout);

		// requestWindowFeature has to come before setContentView, or Android throws; the left icon
		// is set afterwards.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);

				setContentView(mFrameLayout);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.ic_launcher);

		edit_title = (EditText) mLinearLayout.findViewById(R.id.e_title);
		edit_writer = (EditText) mLinearLayout.findViewById(R.id.e_writer);
		edit_publish = (EditText) mLinearLayout
				.findViewById(R.id.e_publish);
		edit_explanation = (EditText) mLinearLayout
				.findViewById(R.id.e_explanation);
		edit_category = (EditText) mLinearLayout
				.findViewById(R.id.e_category);
		text = (TextView) mLinearLayout.findViewById(R.id.text);

		helper = new DBHelper(this);

		mLinearLayout.setBackgroundColor(Color.LTGRAY);

		// 一覧
		display();

		// 抽象検索
		button1 = (Button) mLinearLayout.findViewById(R.id.b_title);
		// The search buttons pass column indexes 0 to 4 (title, writer, publish, explanation,
		// category) to abstraction. An empty field is skipped because abstraction reads its first
		// character.
		button1.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edit_title.getText().toString().length() > 0) {
					abstraction(0);
				}
			}
		});

		button2 = (Button) mLinearLayout.findViewById(R.id.b_writer);
		button2.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edit_writer.getText().toString().length() > 0) {
					abstraction(1);
				}
			}
		});

		button3 = (Button) mLinearLayout.findViewById(R.id.b_publish);
		button3.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edit_publish.getText().toString().length() > 0) {
					abstraction(2);
				}
			}
		});

		button4 = (Button) mLinearLayout.findViewById(R.id.b_explanation);
		button4.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edit_explanation.getText().toString().length() > 0) {
					abstraction(3);
				}
			}
		});

		button5 = (Button) mLinearLayout.findViewById(R.id.b_category);
		button5.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edit_category.getText().toString().length() > 0) {
					abstraction(4);
				}
			}
		});

		// Clears the inputs and the selection, then reloads the unfiltered list.
		button_undo = (Button) mLinearLayout.findViewById(R.id.undo);
		button_undo.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				edit_title.setText("");
				edit_writer.setText("");
				edit_publish.setText("");
				edit_explanation.setText("");
				edit_category.setText("");
				productid = "";
				// 一覧
				display();
			}
		});

		// Details is started with request code 0, so onActivityResult refreshes the list when it
		// returns.
		button_details = (Button) mLinearLayout.findViewById(R.id.details);
		button_details.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DBDisplay.this, Details.class);
				if (productid.length() != 0) {
					intent.putExtra("PRODUCTID", productid);
					intent.putExtra("TITLE", title);
					intent.putExtra("WRITER", writer);
					intent.putExtra("PUBLISH", publish);
					intent.putExtra("EXPLANATION", explanation);
					intent.putExtra("CATEGORY", category);
					intent.putExtra("INDEX", index);
					startActivityForResult(intent, 0);
				}
			}
		});

		// クリック処理
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Loads the tapped row into the edit fields and into the selection fields that the
			// details button sends on.
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				ListView listView = (ListView) parent;
				// クリックされたアイテムを取得します
				DBListItem item = (DBListItem) listView
						.getItemAtPosition(position);

				productid = item.s_productid;
				title = item.s_title;
				writer = item.s_writer;
				publish = item.s_publish;
				explanation = item.s_explanation;
				category = item.s_category;
				index = item.s_index;

				edit_title.setText(title);
				edit_writer.setText(writer);
				edit_publish.setText(publish);
				edit_explanation.setText(explanation);
				edit_category.setText(category);
			}
		});
		
		// 長押しの処理
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// On confirmation, the row is removed from the table, then its image file is deleted,
			// then the list is reloaded. Returning true consumes the long press so the normal item
			// click does not also fire.
			@Override
			public boolean onItemLongClick(AdapterView parent, View view,
					int position, long id) {
				final ListView listView = (ListView) parent;
				// クリックされたアイテムを取得します
				final DBListItem item = (DBListItem) listView
						.getItemAtPosition(position);

				// アラートを出す処理
				new AlertDialog.Builder(DBDisplay.this)
							.setTitle(getText(R.string.delete))
							.setMessage(getText(R.string.delete_q))
							.setPositiveButton(getText(R.string.yes),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// データ削除
											productid = item.s_productid;
											delete_productid(productid);
											Delete(productid);
											display();
										}
									})
							.setNegativeButton(getText(R.string.cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 何も処理しない
										}
									}).show();
				return true;
			}
		});
	
		// A transparent cache hint keeps the list background from being painted over with a solid
		// colour while scrolling.
		listView.setCacheColorHint(Color.TRANSPARENT);
	}

	// 指定IDのデータ削除
	public void delete_productid(String id) {
		// Deletes every row whose productid equals id inside a transaction, then clears the edit
		// fields. Exceptions are swallowed, and the database is closed either way.
		db = helper.getWritableDatabase();
		try {
			db.beginTransaction();

			// データ削除
			db.delete(DB_TABLE, "productid=?", new String[] { id });

			// Marking the transaction successful is what makes endTransaction commit the delete
			// instead of rolling it back.
			db.setTransactionSuccessful();
			db.endTransaction();

			edit_title.setText("");
			edit_writer.setText("");
			edit_publish.setText("");
			edit_explanation.setText("");
			edit_category.setText("");
		} catch (Exception e) {

		}
		db.close();
	}

	/**
	 * Rebuilds the list from every row in table order with no filter. Each row uses its stored
	 * JPEG, or the bundled no_image picture when none decodes.
	 */
	public void display() {
		List<DBListItem> objects;
		db = helper.getWritableDatabase();
		try {
			db = helper.getReadableDatabase();

			// データ参照
			Cursor cursor = db.query(DB_TABLE, new String[] { "productid",
					"title", "writer", "publish", "explanation", "kana_index",
					"category" }, null, null, null, null, null);

			objects = new ArrayList<DBListItem>();
			while (cursor.moveToNext()) {
				DBListItem item = new DBListItem();
				// imageCreate runs twice per row, so the file is read and decoded again for the
				// assignment.
				if (imageCreate(cursor.getString(0)) != null) {
					item.image = imageCreate(cursor.getString(0));
				} else {
					item.image = BitmapFactory.decodeResource(getResources(),
							R.drawable.no_image);
				}
				// Cursor indexes follow the column array: index 5 is kana_index, which is stored
				// as s_index, and index 6 is category.
				item.s_productid = cursor.getString(0);
				item.s_title = cursor.getString(1);
				item.s_writer = cursor.getString(2);
				item.s_publish = cursor.getString(3);
				item.s_explanation = cursor.getString(4);
				item.s_index = cursor.getString(5);
				item.s_category = cursor.getString(6);
				objects.add(item);
			}
			cursor.close();

			// ArrayAdapter<String>の代わりに作成したAdapterを指定
			adapter = new DBListItemAdapter(this, 0, objects);

			// listView is first assigned here; onCreate calls display() before it attaches the
			// click listeners that use this reference.
			listView = (ListView) mLinearLayout.findViewById(R.id.ListView01);
			listView.setAdapter(adapter);
		} catch (Exception e) {

		}
		db.close();
	}

	// 抽象検索
	public void abstraction(int i) {
		// Queries the single column chosen by i and shows the matches sorted by kana_index. A
		// value that starts and ends with % is matched with LIKE, otherwise exactly: "%cat%"
		// matches any value containing cat, while "cat" matches only cat. The text is passed as a
		// bound argument, not spliced into the SQL.
		List<DBListItem> objects;
		db = helper.getWritableDatabase();
		try {
			db = helper.getReadableDatabase();

			// データ参照
			String column[] = new String[] { "productid", "title", "writer",
					"publish", "explanation", "kana_index", "category" };
			// The title branch keeps this default for exact matches, and the default case also
			// uses it with the title text.
			String selection = "title = ?";
			String[] selectionArgs;
			switch (i) {
			case 0:
				// The caller guarantees non-empty text. A lone "%" is both the first and the last
				// character, so it becomes LIKE '%' and matches every row.
				if ((edit_title.getText().toString().substring(0, 1)
						.equals("%")
						&& (edit_title
								.getText()
								.toString()
								.substring(
										edit_title.getText().toString().length() - 1,
										edit_title.getText().toString().length())
								.equals("%")))) {
					selection = "title like ?";
				}
				selectionArgs = new String[] { edit_title.getText().toString() };
				break;
			case 1:
				if ((edit_writer.getText().toString().substring(0, 1)
						.equals("%")
						&& (edit_writer
								.getText()
								.toString()
								.substring(
										edit_writer.getText().toString().length() - 1,
										edit_writer.getText().toString().length())
								.equals("%")))) {
					selection = "writer like ?";
				} else {
					selection = "writer = ?";
				}
				selectionArgs = new String[] { edit_writer.getText().toString() };
				break;
			case 2:
				if ((edit_publish.getText().toString().substring(0, 1)
						.equals("%")
						&& (edit_publish
								.getText()
								.toString()
								.substring(
										edit_publish.getText().toString().length() - 1,
										edit_publish.getText().toString().length())
								.equals("%")))) {
					selection = "publish like ?";
				} else {
					selection = "publish = ?";
				}
				selectionArgs = new String[] { edit_publish
						.getText().toString() };
				break;
			case 3:
				if ((edit_explanation.getText().toString().substring(0, 1)
						.equals("%")
						&& (edit_explanation
								.getText()
								.toString()
								.substring(
										edit_explanation.getText().toString().length() - 1,
										edit_explanation.getText().toString().length())
								.equals("%")))) {
				selection = "explanation like ?";
				} else {
					selection = "explanation = ?";
				}
				selectionArgs = new String[] { edit_explanation
						.getText().toString() };
				break;
			case 4:
				if ((edit_category.getText().toString().substring(0, 1)
						.equals("%")
						&& (edit_category
								.getText()
								.toString()
								.substring(
										edit_category.getText().toString().length() - 1,
										edit_category.getText().toString().length())
								.equals("%")))) {
					selection = "category like ?";
				} else {
					selection = "category = ?";
				}
				selectionArgs = new String[] { edit_category
						.getText().toString() };
				break;
			default:
				selectionArgs = new String[] { edit_title.getText().toString() };
				break;
			}
			// Unlike display(), results here are ordered by kana_index.
			Cursor cursor = db.query(DB_TABLE, column, selection, selectionArgs,
					null, null, "kana_index");

			objects = new ArrayList<DBListItem>();
			while (cursor.moveToNext()) {
				DBListItem item = new DBListItem();
				// Here item.image is whatever imageCreate returns, which is null when no file
				// decodes.
				item.image = imageCreate(cursor.getString(0));
				item.s_productid = cursor.getString(0);
				item.s_title = cursor.getString(1);
				item.s_writer = cursor.getString(2);
				item.s_publish = cursor.getString(3);
				item.s_explanation = cursor.getString(4);
				item.s_index = cursor.getString(5);
				item.s_category = cursor.getString(6);
				objects.add(item);
			}
			cursor.close();

			// ArrayAdapter<String>の代わりに作成したAdapterを指定
			adapter = new DBListItemAdapter(this, 0, objects);

			listView = (ListView) mLinearLayout.findViewById(R.id.ListView01);
			listView.setAdapter(adapter);
		} catch (Exception e) {

		}
		db.close();
	}

	// イメージ作成
	public Bitmap imageCreate(String str) {
		// Reads the whole file at DCIM directory + /MyBookShelf/ + str + .jpg into memory and
		// decodes it; for str "42" the file is 42.jpg. Any exception or OutOfMemoryError yields
		// null, and the stream is closed in finally.
		Bitmap bitmap = null;
		FileInputStream in = null;
		try {
			// ファイル読み出し
			in = new FileInputStream(getApplicationContext().
					getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath()+
					SOFT_NAME_DIRECTORY + str + ".jpg");
			// available() is taken as the file size, and a single read fills the buffer.
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					buffer);
			// decodeStream returns null for data it cannot decode, and callers treat that like a
			// missing file.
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

	// 画像削除
	public void Delete(String str) {
		// Removes the cover file for the given id. File.delete signals failure by returning false,
		// so a missing file is left as it is.
		File file = new File(getApplicationContext().
				getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath()+
				SOFT_NAME_DIRECTORY + str + ".jpg");
		try {
			file.delete();
		} catch (Exception e) {
		}
	}

	// サブアクティビティからの戻り
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0, from the details button, triggers a reload, whatever the
		// resultCode, so edits made from Details appear in the list.
		switch (requestCode) {
		case 0:
			// 一覧
			display();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
