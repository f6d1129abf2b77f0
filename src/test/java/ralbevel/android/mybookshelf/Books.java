package ralbevel.android.mybookshelf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: rows in the app's own database, cover files, and following started screens. */
final class Books {
	private Books() {
	}

	/** Stores a book; fields are productid, title, writer, publish, explanation, kana_index, category. */
	static void insert(Context context, String... fields) {
		String[] columns = { "productid", "title", "writer", "publish", "explanation",
				"kana_index", "category" };
		ContentValues values = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			values.put(columns[i], fields[i]);
		}
		SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
		db.insert("product", null, values);
		db.close();
	}

	/** The stored row for productid as its seven fields, or null when there is none. */
	static String[] find(Context context, String productid) {
		SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
		Cursor c = db.query("product", null, "productid = ?", new String[] { productid }, null,
				null, null);
		String[] row = null;
		if (c.moveToNext()) {
			row = new String[c.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = c.getString(i);
			}
		}
		c.close();
		db.close();
		return row;
	}

	/** Where every list screen reads a book's cover. */
	static File cover(Context context, String productid) {
		return new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM),
				"MyBookShelf/" + productid + ".jpg");
	}

	static File writeCover(Context context, String productid) throws IOException {
		File file = cover(context, productid);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** The rows that a list screen's ListView01 shows, in order. */
	static List<DBListItem> items(Activity screen) {
		ListView listView = screen.findViewById(R.id.ListView01);
		List<DBListItem> items = new ArrayList<DBListItem>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			items.add((DBListItem) listView.getItemAtPosition(i));
		}
		return items;
	}

	/** The launcher screen, opened after the user has granted both permissions it asks for. */
	static MyBookShelf menu() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return Robolectric.setupActivity(MyBookShelf.class);
	}

	/** Starts the screen that from asked for last, as the system would, and checks its class. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
