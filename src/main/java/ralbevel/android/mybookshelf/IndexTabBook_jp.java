/*
 * Shows a Japanese kana index as ten tabs, one per row of the syllabary from あ to わ, each tab
 * hosting its own IndexDBDisplay. Each tab is built like the Latin index. The difference is that
 * the label is a single kana, while the INITIAL extra lists every kana of that row, with voiced
 * and half-voiced forms included.
 */
package ralbevel.android.mybookshelf;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class IndexTabBook_jp extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.activity_tab_layout);
		this.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
											R.drawable.ic_launcher);
		// getTabHost relies on the shared tab layout set just above.
		final TabHost TabHost= getTabHost();
	    final TabSpec tabSpec = TabHost.newTabSpec("tab1");
	    Intent intent = new Intent().setClass(this,IndexDBDisplay.class);
	    // The label shows only the row's first kana, but the data sent is the whole row.
	    tabSpec.setIndicator("あ", null).setContent(intent);
	    // IndexDBDisplay receives the row as one string, here the five vowel kana.
	    intent.putExtra("INITIAL", "あいうえお");
	    TabHost.addTab(tabSpec);
	    
	    final TabSpec tabSpec2 = TabHost.newTabSpec("tab2");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec2.setIndicator("か", null).setContent(intent);
	    // Voiced forms come after the plain ones, so the か tab sends ten kana: かきくけこ, then がぎぐげご.
	    intent.putExtra("INITIAL", "かきくけこがぎぐげご");
	    TabHost.addTab(tabSpec2);

	    final TabSpec tabSpec3 = TabHost.newTabSpec("tab3");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec3.setIndicator("さ", null).setContent(intent);
	    intent.putExtra("INITIAL", "さしすせそざじずぜぞ");
	    TabHost.addTab(tabSpec3);

	    final TabSpec tabSpec4 = TabHost.newTabSpec("tab4");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec4.setIndicator("た", null).setContent(intent);
	    intent.putExtra("INITIAL", "たちつてとだぢづでど");
	    TabHost.addTab(tabSpec4);
	    
	    final TabSpec tabSpec5 = TabHost.newTabSpec("tab5");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec5.setIndicator("な", null).setContent(intent);
	    intent.putExtra("INITIAL", "なにぬねの");
	    TabHost.addTab(tabSpec5);

	    final TabSpec tabSpec6 = TabHost.newTabSpec("tab6");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec6.setIndicator("は", null).setContent(intent);
	    // The は row is the longest, at fifteen kana: plain, voiced and half-voiced forms.
	    intent.putExtra("INITIAL", "はひふへほばびぶべぼぱぴぷぺぽ");
	    TabHost.addTab(tabSpec6);

	    final TabSpec tabSpec7 = TabHost.newTabSpec("tab7");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec7.setIndicator("ま", null).setContent(intent);
	    intent.putExtra("INITIAL", "まみむめも");
	    TabHost.addTab(tabSpec7);

	    final TabSpec tabSpec8 = TabHost.newTabSpec("tab8");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec8.setIndicator("や", null).setContent(intent);
	    // The や row has only three kana.
	    intent.putExtra("INITIAL", "やゆよ");
	    TabHost.addTab(tabSpec8);

	    final TabSpec tabSpec9 = TabHost.newTabSpec("tab9");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec9.setIndicator("ら", null).setContent(intent);
	    intent.putExtra("INITIAL", "らりるれろ");
	    TabHost.addTab(tabSpec9);

	    final TabSpec tabSpec10 = TabHost.newTabSpec("tab10");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec10.setIndicator("わ", null).setContent(intent);
	    // The わ tab sends only わ itself, so its extra is a single character, like the Latin tabs.
	    intent.putExtra("INITIAL", "わ");
	    TabHost.addTab(tabSpec10);
	    
	    // Selects the あ tab, index 0, as the first tab shown.
	    TabHost.setCurrentTab(0);
	}
}
