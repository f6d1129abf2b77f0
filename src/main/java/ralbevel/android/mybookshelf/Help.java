/*
 * Shows the help guide full-screen in a WebView, choosing the HTML asset by the device's default
 * locale.
 */
package ralbevel.android.mybookshelf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.Locale;

//ヘルプを表示するアクティビティ
//Webviewを使ってアセットの中のHTMLを表示

public class Help extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
setContentView(webView);
Locale currentLocale = Locale.getDefault();

// Locale.JAPAN is language ja with country JP, and equals compares language, country and variant,
// so a plain "ja" locale with no country gets the English guide.
if(Locale.JAPAN.equals(currentLocale)){
	webView.loadUrl("file:///android_asset/guide.html");
}else{
	webView.loadUrl("file:///android_asset/guide_en.html");
}
	}

}
