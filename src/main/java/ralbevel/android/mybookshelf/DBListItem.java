package ralbevel.android.mybookshelf;

import android.graphics.Bitmap;

/**
 * One row of the product table together with its cover bitmap.
 */
public class DBListItem {
	public Bitmap image;
	public String s_productid;// 識別キー
	public String s_title;// 題名
	public String s_writer;// 著者
	public String s_publish;// 出版社
	public String s_explanation;// 説明
	public String s_index;// 五十音インデックス
	public String s_category;// 分類
}
