/*
 * Turns each DBListItem into a list row showing its image, title, writer, publisher, category and
 * a shortened explanation.
 */
package ralbevel.android.mybookshelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class DBListItemAdapter extends ArrayAdapter<DBListItem> {
	private LayoutInflater mInflater;

	public DBListItemAdapter(Context context, int textViewResourceId, List<DBListItem> objects) {
		super(context, textViewResourceId, objects);
		// LayoutInflaterの取得
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so each scroll
		// builds fresh views.
		final DBListItem item = getItem(position);

		// 行レイアウトを毎回生成する
		View view = mInflater.inflate(R.layout.db_list_item, null);
    	// ImageViewの取得
		ImageView imageView = (ImageView) view.findViewById(R.id.image);

		// 画像設定
		imageView.setImageBitmap(item.image);
		// テキストビュー
		TextView textView =(TextView) view.findViewById(R.id.t_title);
		textView.setText(item.s_title);
		textView =(TextView) view.findViewById(R.id.t_writer);
		textView.setText(item.s_writer);
		textView =(TextView) view.findViewById(R.id.t_publish);
		textView.setText(item.s_publish);
		textView =(TextView) view.findViewById(R.id.t_explanation);
		String txt = item.s_explanation;
		// Explanations longer than 10 characters are cut to the first 10 plus "...". A
		// 14-character text shows 10 characters and the ellipsis; a text of exactly 10 characters
		// is shown unchanged.
		if(txt.length() > 10){
			textView.setText(txt.substring(0, 10)+"...");
		}else{
			textView.setText(txt);
		}
		textView =(TextView) view.findViewById(R.id.t_category);
		textView.setText(item.s_category);

		return view;
	}
}
