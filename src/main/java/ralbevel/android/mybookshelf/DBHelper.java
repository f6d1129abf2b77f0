/*
 * Creates and upgrades the bookshelf.db SQLite file, which holds one product table of seven
 * required text columns. Raising DB_VERSION makes onUpgrade drop that table and recreate it.
 */
package ralbevel.android.mybookshelf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DBHelper extends SQLiteOpenHelper {
	
	// データベース定数
	private static final String DB_NAME = "bookshelf.db";
	private static final String DB_TABLE = "product";
	private static final int DB_VERSION = 1;

// コンストラクタ
public DBHelper(Context context) {
super(context, DB_NAME, null, DB_VERSION);
}

@Override
public void onCreate(SQLiteDatabase db) {
 String sql = "create table if not exists " + DB_TABLE + "(" +
  "productid text not null, " +
  "title text not null, " +
  "writer text not null, " +
  "publish text not null, " +
  "explanation text not null, " +
  "kana_index text not null, " +
  "category text not null" +
  ")";
 // SQLの実行
 db.execSQL(sql);
}

/**
 * Existing rows are not migrated; the table is rebuilt empty, so every stored book is lost.
 */
@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 // テーブルの削除（テーブルのアップデート時に呼び出される）
 db.execSQL("drop table if exists " + DB_TABLE) ;
 // テーブルの再作成
 onCreate(db);
}
}
