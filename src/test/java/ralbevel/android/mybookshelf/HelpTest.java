/*
 * Opens the help screen from the launcher's Button04 and checks which bundled guide page its web
 * view loads, both by default and under the ja-rJP locale.
 */
package ralbevel.android.mybookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private static String openHelp() throws IOException {
		MyBookShelf menu = Books.menu();
		menu.findViewById(R.id.Button04).performClick();
		Help help = Books.follow(menu, Help.class);
		String url = shadowOf(help.webView).getLastLoadedUrl();
		// Strips the asset URL prefix and opens the same file from assets, then reads one byte, so
		// a URL naming a missing or empty page fails.
		try (InputStream page = help.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(page.read() >= 0);
		}
		return url;
	}

	@Test
	public void helpShowsTheEnglishGuideOutsideJapan() throws IOException {
		assertEquals("file:///android_asset/guide_en.html", openHelp());
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void helpShowsTheJapaneseGuideForJaJp() throws IOException {
		// Confirms the qualifier also set the JVM default locale, not only the resource
		// configuration.
		assertEquals(Locale.JAPAN, Locale.getDefault());
		assertEquals("file:///android_asset/guide.html", openHelp());
	}
}
