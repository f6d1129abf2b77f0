/*
 * Checks the book details screen and the edit screen it opens, reaching both the way a user does:
 * launcher, list, row tap, details button. A single stored book with fixed values fills six text
 * views, compared through the SHOWN ids, and EDITED lists the matching edit fields. The tests
 * cover the cover scaled to a square as wide as the display, the no_image fallback on both
 * screens, saving with Button01 and the refreshed details after the result comes back, and leaving
 * with Button02 without writing anything.
 */
package ralbevel.android.mybookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
	/**
	 * Ids in the order assertShown takes its values: title, writer, publisher, explanation,
	 * category, then index. The last two are swapped compared with the table's column order.
	 */
	private static final int[] SHOWN = { R.id.TextView0, R.id.TextView1, R.id.TextView2,
			R.id.TextView3, R.id.TextView4, R.id.TextView5 };
	/**
	 * EDITED lines up with SHOWN, so EditText00, which holds the index, comes last.
	 */
	private static final int[] EDITED = { R.id.EditText01, R.id.EditText02, R.id.EditText03,
			R.id.EditText04, R.id.EditText05, R.id.EditText00 };

	private final Context context = RuntimeEnvironment.getApplication();

	/** Opens Details for the one stored book the way a user does: list, tap, details button. */
	private Details openDetails() {
		// The book gets productid 1, which later tests use to find the row and its cover.
		Books.insert(context, "1", "Title", "Writer", "Publisher", "Explanation", "index", "Category");
		MyBookShelf menu = Books.menu();
		menu.findViewById(R.id.Button02).performClick();
		DBDisplay list = Books.follow(menu, DBDisplay.class);
		ListView listView = list.findViewById(R.id.ListView01);
		// A click at position 0 with a null view is enough to choose the only row, and the details
		// button acts only after a row is chosen.
		listView.performItemClick(null, 0, 0);
		list.findViewById(R.id.details).performClick();
		return Books.follow(list, Details.class);
	}

	/**
	 * values must hold at least six entries, given in SHOWN order.
	 */
	private static void assertShown(Activity details, String... values) {
		for (int i = 0; i < SHOWN.length; i++) {
			assertEquals(values[i], ((TextView) details.findViewById(SHOWN[i])).getText().toString());
		}
	}

	@Test
	public void detailsShowsTheBookWithAScreenWideCoverAndOpensEditFromButtonAndMenu() throws Exception {
		// Written before the screen opens, so the file is already there when Details loads the
		// cover.
		Books.writeCover(context, "1");
		Details details = openDetails();

		assertShown(details, "Title", "Writer", "Publisher", "Explanation", "Category", "index");
		Bitmap cover = ((BitmapDrawable) ((ImageView) details.findViewById(R.id.ImageView01))
				.getDrawable()).getBitmap();
		// The 40 by 60 cover must come back as a square whose side equals the display width.
		int width = details.getWindowManager().getDefaultDisplay().getWidth();
		assertEquals(width, cover.getWidth());
		assertEquals(width, cover.getHeight());

		details.findViewById(R.id.Button01).performClick();
		Rewriting rewriting = Books.follow(details, Rewriting.class);
		assertEquals("Publisher", ((EditText) rewriting.findViewById(R.id.EditText03)).getText().toString());

		// Menu item 0 opens the same edit screen as Button01.
		assertTrue(shadowOf(details).clickMenuItem(0));
		Books.follow(details, Rewriting.class);
	}

	@Test
	public void withoutACoverDetailsAndEditShowNoImage() {
		Details details = openDetails();
		ImageView image = details.findViewById(R.id.ImageView01);
		// getCreatedFromResId tells which resource the drawable was built from.
		assertEquals(R.drawable.no_image, shadowOf(image.getDrawable()).getCreatedFromResId());
		details.findViewById(R.id.Button01).performClick();
		image = Books.follow(details, Rewriting.class).findViewById(R.id.ImageView01);
		assertEquals(R.drawable.no_image, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void writeSavesTheEditAndDetailsShowsItOnReturn() {
		Details details = openDetails();
		details.findViewById(R.id.Button01).performClick();
		// Peeked before follow takes it, so receiveResult can answer the same request.
		Intent toRewriting = shadowOf(details).peekNextStartedActivity();
		Rewriting rewriting = Books.follow(details, Rewriting.class);
		assertEquals("index", ((EditText) rewriting.findViewById(R.id.EditText00)).getText().toString());

		// The back key is consumed and leaves the screen open.
		assertTrue(rewriting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(rewriting.isFinishing());

		// New values in SHOWN order, so assertShown can check them directly after the return.
		String[] edited = { "T2", "W2", "P2", "E2", "C2", "i2" };
		for (int i = 0; i < EDITED.length; i++) {
			((EditText) rewriting.findViewById(EDITED[i])).setText(edited[i]);
		}
		rewriting.findViewById(R.id.Button01).performClick();
		assertTrue(rewriting.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(rewriting).getResultCode());
		String[] row = Books.find(context, "1");
		// Table columns 1 to 6 are title, writer, publish, explanation, kana_index and category,
		// so i2 comes before C2 here even though edited lists C2 first.
		assertEquals("T2 W2 P2 E2 i2 C2", String.join(" ", row[1], row[2], row[3], row[4], row[5], row[6]));

		// Hands Details the edit screen's own result code and intent, as the system does when that
		// screen finishes.
		shadowOf(details).receiveResult(toRewriting, shadowOf(rewriting).getResultCode(),
				shadowOf(rewriting).getResultIntent());
		assertShown(details, edited);
		details.findViewById(R.id.Button01).performClick();
		rewriting = Books.follow(details, Rewriting.class);
		// The next edit starts from the saved values, not from the ones shown when Details first
		// opened.
		assertEquals("P2", ((EditText) rewriting.findViewById(R.id.EditText03)).getText().toString());
	}

	@Test
	public void theBackButtonLeavesEditWithoutSaving() {
		Details details = openDetails();
		details.findViewById(R.id.Button01).performClick();
		Intent toRewriting = shadowOf(details).peekNextStartedActivity();
		Rewriting rewriting = Books.follow(details, Rewriting.class);
		((EditText) rewriting.findViewById(R.id.EditText01)).setText("T2");
		// Button02 closes the edit screen, and the stored title stays unchanged.
		rewriting.findViewById(R.id.Button02).performClick();
		assertTrue(rewriting.isFinishing());
		assertEquals("Title", Books.find(context, "1")[1]);

		// With no result intent, Details keeps showing the original values.
		shadowOf(details).receiveResult(toRewriting, shadowOf(rewriting).getResultCode(), null);
		assertShown(details, "Title", "Writer", "Publisher", "Explanation", "Category", "index");
	}
}
