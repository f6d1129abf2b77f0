/*
 * Checks the launcher screen: its logo, title-bar icon and ad view, the permission request it
 * makes on first open, the four buttons that start the reader, the list, the index and help, and
 * the one-time copy of an old external MyBookShelf folder into the app's own DCIM folder the first
 * time help is opened. Books.menu is used wherever both permissions must already be granted.
 */
package ralbevel.android.mybookshelf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MyBookShelfTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void mainMenuShowsLogoIconAndAdAsksPermissionsAndOpensEachScreen() {
		// Opened directly instead of through Books.menu, so nothing is granted and the permission
		// request is recorded.
		MyBookShelf menu = Robolectric.setupActivity(MyBookShelf.class);

		assertTrue(menu.findViewById(R.id.ad_view) instanceof AdView);
		ImageView logo = menu.findViewById(R.id.ImageView01);
		assertEquals(R.drawable.mybookshelf, shadowOf(logo.getDrawable()).getCreatedFromResId());
		// The icon lives in the platform window decor, so its id is looked up by name in the
		// android package.
		ImageView icon = menu.getWindow().getDecorView().findViewById(
				menu.getResources().getIdentifier("left_icon", "id", "android"));
		assertEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());

		ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
		// One request, code 200, asks for both permissions in this order.
		assertEquals(200, request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

		menu.findViewById(R.id.Button01).performClick();
		Books.follow(menu, Reader.class);
		menu.findViewById(R.id.Button02).performClick();
		Books.follow(menu, DBDisplay.class);
		menu.findViewById(R.id.Button03).performClick();
		Books.follow(menu, IndexTabBook.class);
		menu.findViewById(R.id.Button04).performClick();
		Books.follow(menu, Help.class);
	}

	@Test
	public void grantedPermissionsAreNotAskedAgain() {
		// With both permissions granted beforehand, no request is made.
		assertNull(shadowOf(Books.menu()).getLastRequestedPermission());
	}

	/**
	 * Writes 3000 zero bytes and creates any missing parent folders, so a copy can be checked by
	 * its length.
	 */
	private static void write(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[3000]);
		}
	}

	@Test
	public void theFirstHelpVisitCopiesTheOldFolderOnceWithAProgressDialog() throws Exception {
		// The source sits at the root of external storage, and the target is the DCIM folder that
		// Books.cover reads covers from.
		File old = new File(Environment.getExternalStorageDirectory(), "MyBookShelf");
		write(new File(old, "1.jpg"));
		// A file in a subfolder checks that the copy goes below the top level.
		write(new File(old, "sub/2.jpg"));
		File copied = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "MyBookShelf");

		MyBookShelf menu = Books.menu();
		menu.findViewById(R.id.Button04).performClick();
		// The progress dialog is already showing straight after the click, before Help is
		// followed.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		Books.follow(menu, Help.class);
		// The copy goes on behind Help and closes the dialog when it ends.
		for (int i = 0; i < 100 && progress.isShowing(); i++) {
			// Polls up to 100 times at 50 ms, about five seconds, idling the main looper each time
			// so posted work such as closing the dialog can run.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		assertEquals(3000, new File(copied, "1.jpg").length());
		assertEquals(3000, new File(copied, "sub/2.jpg").length());
		// The source file stays in place, so this is a copy, not a move.
		assertTrue(new File(old, "1.jpg").exists());

		// Never again, not even on a later launch.
		new File(copied, "1.jpg").delete();
		// A second click on the same launcher and a click on a new one both leave the deleted file
		// absent, so the once-only state outlives the activity.
		menu.findViewById(R.id.Button04).performClick();
		Books.menu().findViewById(R.id.Button04).performClick();
		assertFalse(new File(copied, "1.jpg").exists());
	}
}
