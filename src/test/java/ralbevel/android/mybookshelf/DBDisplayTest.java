/*
 * Drives the book list screen end to end. Each test stores rows with Books.insert, opens the list
 * from the launcher's Button02 and reads back what ListView01 holds. The first test checks titles,
 * cover bitmaps, how explanations are cut, the Details button doing nothing until a row is chosen,
 * the reload when Details returns, and long-press deletion of both the row and its cover. The
 * second test checks how the title search treats percent signs, that an empty field keeps the last
 * result, that the other four fields each search their own column, and that undo clears the fields
 * and restores the full list.
 */
package ralbevel.android.mybookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DBDisplayTest {
	/**
	 * The application context. The Books helpers write to the same database and external files
	 * folder that the screens read.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Reaches the list the way a user does. Books.menu grants the permissions first, Button02 asks
	 * for the list, and follow starts it and checks that it is DBDisplay.
	 */
	private DBDisplay openList() {
		MyBookShelf menu = Books.menu();
		menu.findViewById(R.id.Button02).performClick();
		return Books.follow(menu, DBDisplay.class);
	}

	/**
	 * Titles of the shown rows in list order, so assertions compare whole ordered lists rather
	 * than single rows.
	 */
	private static List<String> titles(DBDisplay list) {
		return Books.items(list).stream().map(item -> item.s_title).collect(Collectors.toList());
	}

	@Test
	public void listShowsBooksAndTapDetailsAndLongPressDeleteWork() throws Exception {
		// The two explanations sit either side of the cut checked below: "Exactly10!" has ten
		// characters and is shown whole, while "Eleven char" has eleven and becomes its first ten
		// plus "...".
		Books.insert(context, "1", "Alpha", "Ann", "Pub A", "Exactly10!", "alpha", "novel");
		Books.insert(context, "2", "Beta", "Bob", "Pub B", "Eleven char", "beta", "essay");
		// Only book 1 gets a cover, so row 0 shows the bitmap from writeCover and row 1 falls back
		// to no_image.
		File cover = Books.writeCover(context, "1");
		DBDisplay list = openList();
		ListView listView = list.findViewById(R.id.ListView01);

		assertEquals(Arrays.asList("Alpha", "Beta"), titles(list));
		// 40 is the width of the 40 by 60 bitmap that writeCover saves, so this row carries the
		// stored cover.
		assertEquals(40, ((DBListItem) listView.getItemAtPosition(0)).image.getWidth());
		// sameAs compares pixels against a fresh decode of the no_image resource.
		assertTrue(((DBListItem) listView.getItemAtPosition(1)).image
				.sameAs(BitmapFactory.decodeResource(list.getResources(), R.drawable.no_image)));
		// Builds each row's view straight from the adapter, so its text views can be read without
		// laying out the list.
		View first = listView.getAdapter().getView(0, null, listView);
		View second = listView.getAdapter().getView(1, null, listView);
		assertEquals("Exactly10!", ((TextView) first.findViewById(R.id.t_explanation)).getText().toString());
		assertEquals("Eleven cha...", ((TextView) second.findViewById(R.id.t_explanation)).getText().toString());

		// Details does nothing before a row is tapped.
		list.findViewById(R.id.details).performClick();
		// peekNextStartedActivity returns null when nothing has been started.
		assertNull(shadowOf(list).peekNextStartedActivity());

		// Tapping row 1, Beta, selects it and fills the search fields from it, which is why
		// e_writer now reads Bob.
		listView.performItemClick(second, 1, 1);
		assertEquals("Bob", ((EditText) list.findViewById(R.id.e_writer)).getText().toString());
		list.findViewById(R.id.details).performClick();
		// Peeked before follow takes it off the queue, because receiveResult below needs the same
		// intent that started Details.
		Intent toDetails = shadowOf(list).peekNextStartedActivity();
		Details details = Books.follow(list, Details.class);
		assertEquals("Beta", ((TextView) details.findViewById(R.id.TextView0)).getText().toString());

		// The list reloads when Details returns.
		Books.insert(context, "3", "Gamma", "Gil", "Pub C", "x", "gamma", "novel");
		// Gamma was stored behind the screen's back, so only the result delivery can make it
		// appear. RESULT_CANCELED shows the reload does not depend on the result code.
		shadowOf(list).receiveResult(toDetails, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), titles(list));

		// Calls the long-click listener directly at position 0, which is Alpha, the book that has
		// a cover.
		listView.getOnItemLongClickListener().onItemLongClick(listView, first, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so any work posted by the dialog click runs before the database
		// and file are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(Books.find(context, "1"));
		assertFalse(cover.exists());
		assertEquals(Arrays.asList("Beta", "Gamma"), titles(list));
	}

	@Test
	public void searchIsExactUnlessTextStartsAndEndsWithPercent() {
		// Three titles contain Cat in different ways: after a word, after a literal percent sign,
		// and on its own.
		Books.insert(context, "1", "The Cat", "Ann", "Pub A", "about cats", "cat", "novel");
		Books.insert(context, "2", "%Cat", "Bob", "Pub B", "about dogs", "dog", "essay");
		Books.insert(context, "3", "Cat", "Cy", "Pub B", "about birds", "bird", "novel");
		DBDisplay list = openList();
		EditText title = list.findViewById(R.id.e_title);

		title.setText("Cat");
		list.findViewById(R.id.b_title).performClick();
		// Plain text matches only the exact title, not The Cat or %Cat.
		assertEquals(Arrays.asList("Cat"), titles(list));

		title.setText("%Cat");
		list.findViewById(R.id.b_title).performClick();
		// A leading percent sign with no trailing one is still taken literally, so only the title
		// %Cat matches.
		assertEquals(Arrays.asList("%Cat"), titles(list));

		title.setText("%cat%");
		list.findViewById(R.id.b_title).performClick();
		// Wrapped in percent signs, the text becomes a contains match, and lowercase cat still
		// finds all three titles.
		assertEquals(Arrays.asList("Cat", "The Cat", "%Cat"), titles(list));

		title.setText("%");
		list.findViewById(R.id.b_title).performClick();
		// A lone "%" both starts and ends with a percent sign, so it matches every title.
		assertEquals(3, titles(list).size());

		// An empty field leaves the last result as it is.
		title.setText("Cat");
		list.findViewById(R.id.b_title).performClick();
		title.setText("");
		list.findViewById(R.id.b_title).performClick();
		assertEquals(Arrays.asList("Cat"), titles(list));

		// Each other button searches its own column.
		int[][] fieldAndButton = { { R.id.e_writer, R.id.b_writer }, { R.id.e_publish, R.id.b_publish },
				{ R.id.e_explanation, R.id.b_explanation }, { R.id.e_category, R.id.b_category } };
		// Worked cases: Bob wrote %Cat. "%B" has no closing percent sign, so it is taken literally
		// and matches no publisher. "%dog%" finds "about dogs". The category novel holds books 3
		// and 1.
		String[] text = { "Bob", "%B", "%dog%", "novel" };
		String[][] expected = { { "%Cat" }, {}, { "%Cat" }, { "Cat", "The Cat" } };
		for (int i = 0; i < text.length; i++) {
			((EditText) list.findViewById(fieldAndButton[i][0])).setText(text[i]);
			list.findViewById(fieldAndButton[i][1]).performClick();
			// The search text is the failure message, so a failing case names its field.
			assertEquals(text[i], Arrays.asList(expected[i]), titles(list));
		}

		// Undo clears every search field and brings back all three books.
		list.findViewById(R.id.undo).performClick();
		assertEquals("", title.getText().toString());
		assertEquals("", ((EditText) list.findViewById(R.id.e_category)).getText().toString());
		assertEquals(3, titles(list).size());
	}
}
