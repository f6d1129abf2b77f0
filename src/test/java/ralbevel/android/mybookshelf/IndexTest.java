/*
 * Tests the index screens reached from the launcher's Button03: a tab host with one tab per
 * initial, where each tab holds a list of the books whose index starts with it. Tabs are found by
 * the tags tab1, tab2 and so on, and each list is built from the intent in its tab spec, as the
 * tab host would start it. The default locale gets a 26-letter alphabet, and ja-rJP gets ten kana
 * rows whose lists also take voiced forms. The last test checks that the kana list leaves no
 * descriptor open on a cover file.
 */
package ralbevel.android.mybookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Generic so each locale's test gets its own tab class back, which follow also checks.
	 */
	private static <T extends TabActivity> T openIndex(Class<T> expected) {
		MyBookShelf menu = Books.menu();
		menu.findViewById(R.id.Button03).performClick();
		return Books.follow(menu, expected);
	}

	/**
	 * Reads the indicator text of the tab tagged "tab" plus its number.
	 */
	private static String label(TabActivity index, int tab) {
		return shadowOf(shadowOf(index.getTabHost()).getSpecByTag("tab" + tab)).getIndicatorLabel();
	}

	/** Starts the list that a tab holds, as the tab host would. */
	private static IndexDBDisplay openTab(TabActivity index, int tab) {
		// The tab spec's content intent is what the tab host would start for this tab.
		TabHost.TabSpec spec = shadowOf(index.getTabHost()).getSpecByTag("tab" + tab);
		return Robolectric.buildActivity(IndexDBDisplay.class, shadowOf(spec).getContentAsIntent())
				.setup().get();
	}

	/**
	 * Index values of the shown rows in order, which decide which tab a book appears in.
	 */
	private static List<String> indexes(IndexDBDisplay list) {
		return Books.items(list).stream().map(item -> item.s_index).collect(Collectors.toList());
	}

	@Test
	public void alphabetIndexListsBooksByFirstLetterAndOpensOrDeletesThem() {
		// Two indexes start with a and one with b, so tab 1 must list two books and tab 2 one.
		Books.insert(context, "1", "Apple pie", "Ann", "Pub", "x", "apple", "food");
		Books.insert(context, "2", "Bread", "Bob", "Pub", "x", "bread", "food");
		Books.insert(context, "3", "Almond", "Al", "Pub", "x", "almond", "food");
		IndexTabBook index = openIndex(IndexTabBook.class);
		for (int tab = 1; tab <= 26; tab++) {
			// Tab n is labelled 'a' + n − 1, so tab 1 is a and tab 26 is z.
			assertEquals(String.valueOf((char) ('a' + tab - 1)), label(index, tab));
		}
		// There is no 27th tab.
		assertNull(shadowOf(index.getTabHost()).getSpecByTag("tab27"));
		assertEquals(Arrays.asList("bread"), indexes(openTab(index, 2)));

		IndexDBDisplay a = openTab(index, 1);
		// almond comes before apple even though Apple pie was stored first.
		assertEquals(Arrays.asList("almond", "apple"), indexes(a));
		ListView listView = a.findViewById(R.id.ListView01);
		// Position 1 is apple, so Details must show Apple pie.
		listView.performItemClick(null, 1, 1);
		Details details = Books.follow(a, Details.class);
		assertEquals("Apple pie", ((TextView) details.findViewById(R.id.TextView0)).getText().toString());

		// Position 0 is almond, book 3, which the positive answer deletes.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(Books.find(context, "3"));
		assertEquals(Arrays.asList("apple"), indexes(a));
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void kanaIndexHasTenRowsAndARowListsItsVoicedForms() {
		// がっこう starts with the voiced が, which belongs to the か row, while さくら belongs to the さ
		// row.
		Books.insert(context, "1", "学校", "A", "P", "x", "がっこう", "c");
		Books.insert(context, "2", "傘", "B", "P", "x", "かさ", "c");
		Books.insert(context, "3", "桜", "C", "P", "x", "さくら", "c");
		IndexTabBook_jp index = openIndex(IndexTabBook_jp.class);
		String rows = "";
		for (int tab = 1; tab <= 10; tab++) {
			rows += label(index, tab);
		}
		// The ten row labels joined in tab order.
		assertEquals("あかさたなはまやらわ", rows);
		assertNull(shadowOf(index.getTabHost()).getSpecByTag("tab11"));
		// The か tab lists かさ and the voiced がっこう, and leaves out さくら.
		assertEquals(Arrays.asList("かさ", "がっこう"), indexes(openTab(index, 2)));
	}

	@Test
	public void theKanaListClosesEachCoverFileItReads() throws IOException {
		Books.insert(context, "1", "傘", "B", "P", "x", "かさ", "c");
		File cover = Books.writeCover(context, "1");
		// The か list is built directly from an intent whose INITIAL extra names the row.
		IndexDBDisplay_jp list = Robolectric.buildActivity(IndexDBDisplay_jp.class,
				new Intent(context, IndexDBDisplay_jp.class).putExtra("INITIAL", "か")).setup().get();
		// Runs display explicitly, so the cover is read at least once before the descriptors are
		// counted.
		list.display();
		// Only descriptors on the cover count: other threads open and close files meanwhile.
		int open = 0;
		// On Linux, /proc/self/fd lists the process's open descriptors as links, and a canonical
		// path resolves each one to the file it points at.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalPath().equals(cover.getCanonicalPath())) open++;
		}
		assertEquals(0, open);
	}
}
