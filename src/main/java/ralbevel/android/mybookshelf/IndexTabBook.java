/*
 * Shows a tabbed index with twenty-six tabs labelled a to z, each tab hosting its own
 * IndexDBDisplay activity. onCreate builds every tab the same way: a new TabSpec with a distinct
 * tag, a text-only label, and a fresh Intent carrying that tab's letter under the INITIAL key. The
 * window's left icon is requested before the layout is set and filled in after it. The first tab
 * is selected once all tabs are added.
 */
package ralbevel.android.mybookshelf;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class IndexTabBook extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and Android throws if this
		// comes after the content is set, so the order of these two lines matters.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.activity_tab_layout);
		// The drawable can only be attached once the feature has been requested and the content
		// installed.
		this.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
											R.drawable.ic_launcher);
		// getTabHost needs the layout set above to contain a TabHost with the id
		// android:id/tabhost. The local variable shadows the TabHost type name, so the calls below
		// are instance calls on this activity's host.
		final TabHost TabHost= getTabHost();
	    // Tags run from tab1 to tab26 and differ from the labels; tab1 carries the letter a.
	    final TabSpec tabSpec = TabHost.newTabSpec("tab1");
	    // Every tab gets a fresh Intent, so reassigning the variable for the next tab leaves the
	    // extras of earlier tabs untouched.
	    Intent intent = new Intent().setClass(this,IndexDBDisplay.class);
	    // A null icon makes the indicator text only, showing just the lowercase letter.
	    tabSpec.setIndicator("a", null).setContent(intent);
	    // The extra is one lowercase letter, the same as the label, and IndexDBDisplay receives it
	    // under the key INITIAL.
	    intent.putExtra("INITIAL", "a");
	    // Tabs take indexes in the order they are added, so this one is index 0.
	    TabHost.addTab(tabSpec);
	    
	    // Each block below repeats the same four steps with the next tag number and the next
	    // letter: tab2 with b, and so on up to tab26 with z.
	    final TabSpec tabSpec2 = TabHost.newTabSpec("tab2");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec2.setIndicator("b", null).setContent(intent);
	    intent.putExtra("INITIAL", "b");
	    TabHost.addTab(tabSpec2);

	    final TabSpec tabSpec3 = TabHost.newTabSpec("tab3");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec3.setIndicator("c", null).setContent(intent);
	    intent.putExtra("INITIAL", "c");
	    TabHost.addTab(tabSpec3);

	    final TabSpec tabSpec4 = TabHost.newTabSpec("tab4");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec4.setIndicator("d", null).setContent(intent);
	    intent.putExtra("INITIAL", "d");
	    TabHost.addTab(tabSpec4);
	    
	    final TabSpec tabSpec5 = TabHost.newTabSpec("tab5");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec5.setIndicator("e", null).setContent(intent);
	    intent.putExtra("INITIAL", "e");
	    TabHost.addTab(tabSpec5);

	    final TabSpec tabSpec6 = TabHost.newTabSpec("tab6");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec6.setIndicator("f", null).setContent(intent);
	    intent.putExtra("INITIAL", "f");
	    TabHost.addTab(tabSpec6);

	    // Tab number n always pairs with the n-th letter of the alphabet; for example, tab7 gets g
	    // and sits at index 6.
	    final TabSpec tabSpec7 = TabHost.newTabSpec("tab7");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec7.setIndicator("g", null).setContent(intent);
	    intent.putExtra("INITIAL", "g");
	    TabHost.addTab(tabSpec7);

	    final TabSpec tabSpec8 = TabHost.newTabSpec("tab8");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec8.setIndicator("h", null).setContent(intent);
	    intent.putExtra("INITIAL", "h");
	    TabHost.addTab(tabSpec8);

	    final TabSpec tabSpec9 = TabHost.newTabSpec("tab9");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec9.setIndicator("i", null).setContent(intent);
	    intent.putExtra("INITIAL", "i");
	    TabHost.addTab(tabSpec9);

	    final TabSpec tabSpec10 = TabHost.newTabSpec("tab10");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec10.setIndicator("j", null).setContent(intent);
	    intent.putExtra("INITIAL", "j");
	    TabHost.addTab(tabSpec10);

	    final TabSpec tabSpec11 = TabHost.newTabSpec("tab11");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec11.setIndicator("k", null).setContent(intent);
	    intent.putExtra("INITIAL", "k");
	    TabHost.addTab(tabSpec11);

	    final TabSpec tabSpec12 = TabHost.newTabSpec("tab12");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec12.setIndicator("l", null).setContent(intent);
	    intent.putExtra("INITIAL", "l");
	    TabHost.addTab(tabSpec12);

	    final TabSpec tabSpec13 = TabHost.newTabSpec("tab13");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec13.setIndicator("m", null).setContent(intent);
	    intent.putExtra("INITIAL", "m");
	    TabHost.addTab(tabSpec13);

	    // Inserting a tab between blocks shifts every later tab's index by one, which changes what
	    // the index passed to setCurrentTab below points at.
	    final TabSpec tabSpec14 = TabHost.newTabSpec("tab14");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec14.setIndicator("n", null).setContent(intent);
	    intent.putExtra("INITIAL", "n");
	    TabHost.addTab(tabSpec14);

	    final TabSpec tabSpec15 = TabHost.newTabSpec("tab15");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec15.setIndicator("o", null).setContent(intent);
	    intent.putExtra("INITIAL", "o");
	    TabHost.addTab(tabSpec15);

	    final TabSpec tabSpec16 = TabHost.newTabSpec("tab16");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec16.setIndicator("p", null).setContent(intent);
	    intent.putExtra("INITIAL", "p");
	    TabHost.addTab(tabSpec16);

	    final TabSpec tabSpec17 = TabHost.newTabSpec("tab17");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec17.setIndicator("q", null).setContent(intent);
	    intent.putExtra("INITIAL", "q");
	    TabHost.addTab(tabSpec17);

	    final TabSpec tabSpec18 = TabHost.newTabSpec("tab18");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec18.setIndicator("r", null).setContent(intent);
	    intent.putExtra("INITIAL", "r");
	    TabHost.addTab(tabSpec18);

	    final TabSpec tabSpec19 = TabHost.newTabSpec("tab19");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec19.setIndicator("s", null).setContent(intent);
	    intent.putExtra("INITIAL", "s");
	    TabHost.addTab(tabSpec19);

	    final TabSpec tabSpec20 = TabHost.newTabSpec("tab20");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec20.setIndicator("t", null).setContent(intent);
	    intent.putExtra("INITIAL", "t");
	    TabHost.addTab(tabSpec20);

	    // tab21 pairs with u; the letter in setIndicator and the letter in putExtra must be
	    // changed together to keep the label and the data in step.
	    final TabSpec tabSpec21 = TabHost.newTabSpec("tab21");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec21.setIndicator("u", null).setContent(intent);
	    intent.putExtra("INITIAL", "u");
	    TabHost.addTab(tabSpec21);

	    final TabSpec tabSpec22 = TabHost.newTabSpec("tab22");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec22.setIndicator("v", null).setContent(intent);
	    intent.putExtra("INITIAL", "v");
	    TabHost.addTab(tabSpec22);

	    final TabSpec tabSpec23 = TabHost.newTabSpec("tab23");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec23.setIndicator("w", null).setContent(intent);
	    intent.putExtra("INITIAL", "w");
	    TabHost.addTab(tabSpec23);

	    final TabSpec tabSpec24 = TabHost.newTabSpec("tab24");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec24.setIndicator("x", null).setContent(intent);
	    intent.putExtra("INITIAL", "x");
	    TabHost.addTab(tabSpec24);

	    final TabSpec tabSpec25 = TabHost.newTabSpec("tab25");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec25.setIndicator("y", null).setContent(intent);
	    intent.putExtra("INITIAL", "y");
	    TabHost.addTab(tabSpec25);
	    
	    final TabSpec tabSpec26 = TabHost.newTabSpec("tab26");
	    intent = new Intent().setClass(this,IndexDBDisplay.class);
	    tabSpec26.setIndicator("z", null).setContent(intent);
	    intent.putExtra("INITIAL", "z");
	    // The last tab, tab26 with z, ends up at index 25.
	    TabHost.addTab(tabSpec26);


	    // Selects index 0, the a tab, so its IndexDBDisplay is the first one shown when the screen
	    // opens.
	    TabHost.setCurrentTab(0);
	}
}
