/*
 * Drives the barcode reader screen through Robolectric's camera shadow. openReader starts it from
 * the launcher, takes its camera from the mCamera field and fires the preview surface callbacks.
 * press clicks a button and then completes autofocus, and preview feeds one synthetic NV21 frame
 * and idles the main looper so results reach the views. Frames come from ZXing writers, so the
 * reader decodes real barcode pixels. The tests cover a stored book filling every field with its
 * cover and a sound, registering an unknown code only with all fields filled and a photo, the No
 * and Cancel paths, how decoding treats non-numeric and empty frames, and closing on a camera
 * without a 640 by 480 preview.
 */
package ralbevel.android.mybookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	/**
	 * A 13-digit code that EAN13Writer encodes, and also the productid of the stored rows.
	 */
	private static final String CODE = "9784003101018";
	/**
	 * Entry 0 is the id field, which the scan fills. The register loop therefore fills only
	 * entries 1 to 6.
	 */
	private static final int[] FIELDS = { R.id.e_id, R.id.e_title, R.id.e_writer, R.id.e_publish,
			R.id.e_explanation, R.id.e_index, R.id.e_category };

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Set by openReader and shared by the helpers. Calling openReader again within a test replaces
	 * both reader and camera.
	 */
	private Reader reader;
	private Camera camera;

	/** Opens the reader from the main menu and brings up its camera preview. */
	private void openReader() {
		MyBookShelf menu = Books.menu();
		menu.findViewById(R.id.Button01).performClick();
		reader = Books.follow(menu, Reader.class);
		// Read by reflection because the camera shadow must act on the very instance the reader
		// opened.
		camera = ReflectionHelpers.getField(reader, "mCamera");
		showSurface();
	}

	/** Tells the reader that its preview surface is there, as the system does. */
	private void showSurface() {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(
				(SurfaceView) reader.findViewById(R.id.preview)).getFakeSurfaceHolder();
		// Iterates a copy, so a callback that adds or removes callbacks during the call does not
		// disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			// Reports a 640 by 480 surface, the size the frames below are built for.
			callback.surfaceChanged(holder, 0, 640, 480);
		}
	}

	/** A 640 x 480 NV21 preview frame whose centre strip, turned as the app turns it, shows the code. */
	private static byte[] frame(BitMatrix code) {
		// NV21 holds 640 × 480 = 307200 luma bytes plus half as many chroma bytes, 460800 bytes in
		// all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// 128 gives mid-grey luma and neutral chroma everywhere outside the strip.
		Arrays.fill(frame, (byte) 128);
		// For the 452 by 120 EAN-13 matrix, left = (480 − 452) / 2 = 14 and top = (200 − 120) / 2
		// = 40, which centres the code in a 480 by 200 area.
		int left = (480 - code.getWidth()) / 2;
		int top = (200 - code.getHeight()) / 2;
		for (int k = 0; k < 480; k++) {
			for (int l = 0; l < 200; l++) {
				// Frame row k carries code column 479 − k − left, so the bars run down the frame
				// in reverse, and a quarter turn lays them left to right. Column 0 lands at row
				// 479 − 14 = 465.
				int x = 479 - k - left;
				int y = l - top;
				boolean black = x >= 0 && y >= 0 && x < code.getWidth() && y < code.getHeight() && code.get(x, y);
				// Luma 16 is video black and 235 video white. The strip spans frame columns 220 to
				// 419, centred since (640 − 200) / 2 = 220.
				frame[k * 640 + 220 + l] = (byte) (black ? 16 : 235);
			}
		}
		return frame;
	}

	private static byte[] ean13(String code) {
		// 452 by 120 fits inside the 480 by 200 strip that frame fills.
		return frame(new EAN13Writer().encode(code, BarcodeFormat.EAN_13, 452, 120));
	}

	private void press(int button) {
		reader.findViewById(button).performClick();
		// After the click, fires the camera's autofocus callback with success, so code waiting on
		// focus can go on.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
	}

	private void preview(byte[] frame) {
		// Delivers one frame, then idles the main looper so anything posted from the decode
		// updates the views before assertions.
		shadowOf(camera).invokePreviewCallback(frame);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((EditText) reader.findViewById(id)).getText().toString();
	}

	private void clickDialog(int which) {
		// The latest dialog is the one raised by the last scan or click.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scanningAStoredBookFillsEveryFieldAndShowsItsCover() throws Exception {
		// The stored row and its cover share the scanned code as productid.
		Books.insert(context, CODE, "Title", "Writer", "Publisher", "Explanation", "index", "Category");
		Books.writeCover(context, CODE);
		openReader();

		press(R.id.reading);
		preview(ean13(CODE));

		assertEquals(CODE, text(R.id.e_code));
		String[] expected = { CODE, "Title", "Writer", "Publisher", "Explanation", "index", "Category" };
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(expected[i], text(FIELDS[i]));
		}
		SoundPool sounds = ReflectionHelpers.getField(reader, "soundpool");
		// The information2 sound marks a book found in the database.
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.information2));
		ImageView cover = reader.findViewById(R.id.ImageView02);
		// 40 is the width of the bitmap writeCover saved, so the stored cover is shown.
		assertEquals(40, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void anUnknownCodeIsRegisteredWithItsPhotoOnlyWhenEveryFieldIsFilled() {
		openReader();
		press(R.id.reading);
		preview(ean13(CODE));
		// Register stays disabled until the question about the unknown code is answered.
		assertFalse(reader.findViewById(R.id.register).isEnabled());

		// A positive answer starts registration: the id takes the code, the other fields stay
		// empty, and take and cancel become usable.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(CODE, text(R.id.e_id));
		assertEquals("", text(R.id.e_title));
		assertTrue(reader.findViewById(R.id.take).isEnabled());
		assertTrue(reader.findViewById(R.id.cancel).isEnabled());

		// A photo is taken, but with empty fields register only shows a toast and stores nothing.
		press(R.id.take);
		reader.findViewById(R.id.register).performClick();
		assertEquals(reader.getString(R.string.please_input_all), ShadowToast.getTextOfLatestToast());
		assertNull(Books.find(context, CODE));

		// The back key does nothing while registering.
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(reader.isFinishing());

		// Fills entries 1 to 6 with v1 to v6, leaving the scanned id as it is.
		for (int i = 1; i < FIELDS.length; i++) {
			((EditText) reader.findViewById(FIELDS[i])).setText("v" + i);
		}
		reader.findViewById(R.id.register).performClick();
		assertTrue(reader.isFinishing());
		String[] row = Books.find(context, CODE);
		assertEquals(CODE, row[0]);
		// Column 6 is category, filled from e_category, the last entry in FIELDS.
		assertEquals("v6", row[6]);
		// The photo is saved where the list screens read covers.
		assertTrue(Books.cover(context, CODE).exists());
	}

	@Test
	public void answeringNoClearsTheFieldsAndCancelClosesWithoutSaving() {
		openReader();
		((EditText) reader.findViewById(R.id.e_title)).setText("typed");
		press(R.id.reading);
		preview(ean13(CODE));
		// No clears all seven fields, including the title typed before scanning, and registration
		// does not start.
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		for (int id : FIELDS) {
			assertEquals("", text(id));
		}
		assertFalse(reader.findViewById(R.id.take).isEnabled());
		assertFalse(reader.isFinishing());

		// Not registering, the back key closes the reader.
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(reader.isFinishing());
	}

	@Test
	public void cancelWhileRegisteringClosesWithoutSaving() {
		openReader();
		press(R.id.reading);
		preview(ean13(CODE));
		// Cancel after a positive answer finishes the reader, and the typed title is not stored.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		((EditText) reader.findViewById(R.id.e_title)).setText("Title");
		reader.findViewById(R.id.cancel).performClick();
		assertTrue(reader.isFinishing());
		assertNull(Books.find(context, CODE));
	}

	@Test
	public void aDecodeWaitsOutNonNumericCodesButEndsOnAFrameWithNoCode() {
		openReader();
		press(R.id.reading);
		// A Code 128 frame holding BOOK is not numeric. The field stays empty and decoding keeps
		// waiting, so the next EAN-13 frame from the same press is read.
		preview(frame(new Code128Writer().encode("BOOK", BarcodeFormat.CODE_128, 300, 120)));
		assertEquals("", text(R.id.e_code));
		preview(ean13(CODE));
		assertEquals(CODE, text(R.id.e_code));

		// A fresh reader and camera, so the second case starts from a clean decode.
		openReader();
		press(R.id.reading);
		// An empty 1 by 1 matrix leaves a plain white strip with no code. That ends the decode, so
		// the EAN-13 frame after it is ignored.
		preview(frame(new BitMatrix(1, 1)));
		preview(ean13(CODE));
		assertEquals("", text(R.id.e_code));
	}

	@Test
	public void aCameraWithNo640x480PreviewEndsTheReader() {
		openReader();
		Camera.Parameters parameters = camera.getParameters();
		// Starts a fresh list of supported sizes, so 320 by 240 becomes the only one.
		shadowOf(parameters).initSupportedPreviewSizes();
		shadowOf(parameters).addSupportedPreviewSize(320, 240);
		camera.setParameters(parameters);
		// Firing the surface callbacks again makes the reader set up the preview with the new
		// parameters, which lack 640 by 480.
		showSurface();
		assertEquals(reader.getString(R.string.unsupported), ShadowToast.getTextOfLatestToast());
		assertTrue(reader.isFinishing());
	}
}
