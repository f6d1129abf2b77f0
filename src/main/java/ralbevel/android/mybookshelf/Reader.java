/*
 * Scans a barcode from the camera preview, looks it up in a SQLite product table, and lets the
 * user register an unknown item with a cropped photo. onResume opens the camera; the surface
 * callbacks start a 640x480 preview. Each preview frame is cut to a central 200-pixel strip,
 * converted to RGB, rotated and shown with guide lines. The reading button starts autofocus, and
 * onAutoFocus sets decodeRequested so that the next frame is passed to ZXing. A numeric result
 * goes into the code field and check() either fills the form from the database or offers to start
 * registering, which enables the photo, register and cancel buttons.
 */
package ralbevel.android.mybookshelf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Reader extends Activity implements SurfaceHolder.Callback,
		AutoFocusCallback, PreviewCallback {
	private FrameLayout mFrameLayout, mPreviewLayout;
	private LinearLayout mLinearLayout2;
	private ImageView mImageView, mImageView2;
	private LayoutInflater mInflater;
	private SurfaceView mSurfaceView;
	private Camera mCamera;
	/**
	 * Width of the central column strip kept from each 640-wide frame; after rotation it becomes
	 * the height of the displayed image.
	 */
	private static int clipping_width = 200;
	/**
	 * Preview size requested in surfaceChanged; clipping() assumes frames of exactly this size.
	 */
	private static int frameWidth = 640;
	private static int frameHeight = 480;
	float screenAspectRatio;
	int screenWidth, screenHeight;
	private Button button1, button2, button3, button4;
	TextView text;
	/**
	 * Set in onAutoFocus and read on the next preview frame; cameraLoop clears it after a decode
	 * attempt that ends without an early return.
	 */
	Boolean decodeRequested = false;
	private SoundPool soundpool;
	/**
	 * Index 0 is played after a successful read, index 1 when the photo button is pressed.
	 */
	private int[] SOUND = new int[2];
	EditText editId, editTitle, editWriter, editPublish, editExplanation,
			editCategory, editIndex, editCode;
	DBHelper helper = null;
	SQLiteDatabase db = null;
	/**
	 * True between accepting the register dialog and a successful register(); while set, the
	 * reading button and the back key do nothing.
	 */
	Boolean registering = false;
	/**
	 * photoRequested sends the next autofocus result down the photo branch; photoSaved tells the
	 * register button that a temporary image exists to copy.
	 */
	Boolean photoRequested = false, photoSaved = false;
	public static final String SOFT_NAME = "MyBookShelf";
	public static final String SOFT_NAME_DIRECTORY = "/" + SOFT_NAME + "/";
	private static final String DB_TABLE = "product";
	/**
	 * Holds the RGB pixels of the current strip, 200x480 before rotation and 480x200 after; it is
	 * replaced by a new array on every frame.
	 */
	int[] mIntImage = null;
	/**
	 * Limits decodes to one per second: onAutoFocus sets it, and message 0 clears it again after a
	 * sleep.
	 */
	Boolean focusLocked = false;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 一定時間後にfocus再開
				new Thread(new Runnable() {
					public void run() {
						// 1000 ms
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						focusLocked = false;
					}
				}).start();
			}
		};
	};

	// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	// create
	// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mFrameLayout = new FrameLayout(this);

		// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
		// Viewファイル読み込
		// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－

		// 画面設定
		mInflater = (LayoutInflater) getApplicationContext().getSystemService(
				LAYOUT_INFLATER_SERVICE);
		mPreviewLayout = (FrameLayout) mInflater.inflate(R.layout.reader, null,
				true);
		// コントローラ設定
		mLinearLayout2 = (LinearLayout) mInflater.inflate(
				R.layout.reader_controller, null, true);
		// Bitmapを表示するImageView
		mImageView = (ImageView) mLinearLayout2.findViewById(R.id.ImageView01);

		// The controller layout is added second, so it is drawn on top of the camera preview.
		mFrameLayout.addView(mPreviewLayout);
		mFrameLayout.addView(mLinearLayout2);
		setContentView(mFrameLayout);

		// Only registers the surface callbacks; the camera itself is opened in onResume.
		initCamera();

		// 音の設定
		soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		SOUND[0] = soundpool.load(this, R.raw.information2, 1);
		SOUND[1] = soundpool.load(this, R.raw.shutter, 1);

		// 200 x 480 = 96000 pixels, one for each pixel of the clipped strip.
		mIntImage = new int[clipping_width * frameHeight];

		editCode = (EditText) mLinearLayout2.findViewById(R.id.e_code);
		editId = (EditText) mLinearLayout2.findViewById(R.id.e_id);
		editTitle = (EditText) mLinearLayout2.findViewById(R.id.e_title);
		editWriter = (EditText) mLinearLayout2.findViewById(R.id.e_writer);
		editPublish = (EditText) mLinearLayout2.findViewById(R.id.e_publish);
		editExplanation = (EditText) mLinearLayout2
				.findViewById(R.id.e_explanation);
		editIndex = (EditText) mLinearLayout2.findViewById(R.id.e_index);
		editCategory = (EditText) mLinearLayout2.findViewById(R.id.e_category);

		text = (TextView) mLinearLayout2.findViewById(R.id.text);

		mImageView2 = (ImageView) mLinearLayout2.findViewById(R.id.ImageView02);
		mImageView2.setImageResource(R.drawable.no_image);

		helper = new DBHelper(this);

		// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
		// 読み込みボタン
		// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
		button1 = (Button) findViewById(R.id.reading);
		button1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// While registering, a press is ignored so that a new scan cannot overwrite the
				// form being filled in.
				if (!registering) {
					if (mCamera != null) {
						mCamera.autoFocus(Reader.this);
					}
				}
			}
		});

		// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
		// 撮影ボタン
		// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
		button2 = (Button) findViewById(R.id.take);
		button2.setEnabled(false);
		button2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				soundpool.play(SOUND[1], 1.0f, 1.0f, 0, 0, 1.0f);

				// The flag makes the autofocus callback crop and save a photo instead of
				// requesting a decode.
				photoRequested = true;
				if (mCamera != null) {
					mCamera.autoFocus(Reader.this);
				}
			}
		});

		// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
		// 登録ボタン
		// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
		button3 = (Button) findViewById(R.id.register);
		button3.setEnabled(false);
		button3.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// register() returns false only when a field is empty; in that case the user is
				// asked to fill in every field.
				Boolean result = register();
				if (result) {
					registering = false;
					button1.setText(R.string.reading);
					text.requestFocus();

					// 画像保存
					File path = new File(getApplicationContext().getExternalFilesDir(
							Environment.DIRECTORY_DCIM).getPath()
							+ SOFT_NAME_DIRECTORY);
					// The temporary microscope.jpg is copied to "<id>.jpg" so that check() can
					// later load it through imageCreate using the product id.
					if (photoSaved) {
						try {
							byte[] bytes = file2data(path.getPath()
									+ "/microscope.jpg");
							String fName = path.getPath() + "/"
									+ editId.getText().toString() + ".jpg";
							data2file(bytes, fName);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					pausePreview();

					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.please_input_all, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
		// キャンセルボタン
		// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
		button4 = (Button) findViewById(R.id.cancel);
		button4.setEnabled(false);
		button4.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				pausePreview();
				finish();
			}
		});

		mLinearLayout2.setBackgroundColor(Color.LTGRAY);

	}

	// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	// SQLite
	// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－

	public void check() {
		try {
			db = helper.getReadableDatabase();
			String[] str = { "productid", "title", "writer", "publish",
					"explanation", "kana_index", "category" };

			// 読み込み
			String[] param = { editCode.getText().toString() };
			// Selects the row whose productid equals the scanned code; the result columns come
			// back in the order of str, which the getString indexes below depend on.
			Cursor c = db.query(DB_TABLE, str, "productid = ?", param, null,
					null, null);

			if (c.getCount() != 0) {
				c.moveToNext();

				editId.setText(c.getString(0));
				editTitle.setText(c.getString(1));
				editWriter.setText(c.getString(2));
				editPublish.setText(c.getString(3));
				editExplanation.setText(c.getString(4));
				editIndex.setText(c.getString(5));
				editCategory.setText(c.getString(6));

				// bitmapデータの表示
				if (imageCreate(c.getString(0)) != null) {
					mImageView2
							.setImageBitmap(imageCreate(c.getString(0)));
				} else {
					mImageView2.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.no_image));
				}

			} else {
				// 登録ダイアログ
				AlertDialog.Builder alertDlg = new AlertDialog.Builder(Reader.this);
				alertDlg.setTitle(R.string.new_item);
				alertDlg.setMessage(R.string.it_register);
				alertDlg.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The scanned code becomes the new product id; the other fields
								// are cleared for the user to fill in.
								editId.setText(editCode.getText().toString());
								editTitle.setText("");
								editWriter.setText("");
								editPublish.setText("");
								editExplanation.setText("");
								editIndex.setText("");
								editCategory.setText("");
								editTitle.requestFocus();
								button2.setEnabled(true); // 撮影ボタン
								button3.setEnabled(true); // 登録ボタン
								button4.setEnabled(true); // キャンセルボタン

								mImageView2
										.setImageResource(R.drawable.no_image);

								// registering状態に
								registering = true;

								dialog.dismiss();
							}
						});

				// NO
				alertDlg.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								editId.setText("");
								editTitle.setText("");
								editWriter.setText("");
								editPublish.setText("");
								editExplanation.setText("");
								editIndex.setText("");
								editCategory.setText("");
								mImageView2
										.setImageResource(R.drawable.no_image);

								dialog.dismiss();
							}
						});

				// キャンセルを不可にする
				alertDlg.setCancelable(false);

				// 表示
				alertDlg.show();

			}
			c.close();

		} catch (Exception e) {

		}

	}

	// data insert
	public Boolean register() {
		db = helper.getWritableDatabase();
		try {
			db.beginTransaction();

			ContentValues values = new ContentValues();

			// If any one of the seven fields is empty, the transaction is ended without being
			// marked successful, so nothing is written.
			if (editId.getText().toString().length() == 0
					|| editTitle.getText().toString().length() == 0
					|| editWriter.getText().toString().length() == 0
					|| editPublish.getText().toString().length() == 0
					|| editExplanation.getText().toString().length() == 0
					|| editIndex.getText().toString().length() == 0
					|| editCategory.getText().toString().length() == 0) {

				// トランザクションの終了
				db.endTransaction();

				// データベースのクローズ
				db.close();

				return false;

			} else {

				values.put("productid", editId.getText().toString());
				values.put("title", editTitle.getText().toString());
				values.put("writer", editWriter.getText().toString());
				values.put("publish", editPublish.getText()
						.toString());
				values.put("explanation", editExplanation.getText()
						.toString());
				values.put("kana_index", editIndex.getText().toString());
				values.put("category", editCategory.getText()
						.toString());

				// Column names must match the table that DBHelper creates; the same names are used
				// in the query in check().
				db.insert(DB_TABLE, null, values);

				// トランザクション処理の終了
				db.setTransactionSuccessful();

				db.endTransaction();

			}

		} catch (Exception e) {

		}
		// データベースのクローズ
		db.close();
		return true;
	}

	// data delete
	public void delete() {
		db = helper.getWritableDatabase();
		try {
			db.beginTransaction();

			// Removes every row whose productid equals the id field; afterwards the id, title,
			// writer, publish, explanation and code fields are cleared.
			db.delete(DB_TABLE, "productid=?",
					new String[] { editId.getText().toString() });

			// トランザクション処理の終了
			db.setTransactionSuccessful();
			db.endTransaction();

			editId.setText("");
			editTitle.setText("");
			editWriter.setText("");
			editPublish.setText("");
			editExplanation.setText("");
			editCode.setText("");

		} catch (Exception e) {

		}
		// データベースのクローズ
		db.close();

	}

	// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	// camera
	// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	@Override
	protected void onResume() {

		super.onResume();

		// Camera.open() returns null when the device has no back-facing camera; in that case the
		// activity closes.
		mCamera = Camera.open();
		if (mCamera == null) {
			Toast.makeText(this, R.string.not_connectable, Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The camera is released here so that other apps can use it; onResume opens it again.
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundpool.release();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (mCamera != null) {
				// The preview display is attached only if onResume has already opened the camera.
				mCamera.setPreviewDisplay(holder);
				mCamera.setPreviewCallback(Reader.this);
			}
		} catch (IOException exception) {
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();

			// The requested size is kept only if the device lists it; otherwise the activity shows
			// a message and closes, because clipping() and the decoders assume 640x480.
			parameters.setPreviewSize(frameWidth, frameHeight);

			if (!parameters.getSupportedPreviewSizes().contains(parameters.getPreviewSize())) {

				Toast.makeText(getApplicationContext(), R.string.unsupported,
						Toast.LENGTH_SHORT).show();
				finish();
				return;
			}

			mCamera.setParameters(parameters);
			mCamera.startPreview();

		}

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}

	private void initCamera() {
		mSurfaceView = (SurfaceView) mPreviewLayout.findViewById(R.id.preview);
		SurfaceHolder holder = mSurfaceView.getHolder();
		holder.addCallback(this);
		// Push buffers are required for a camera preview surface on older Android versions.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void onPreviewFrame(byte[] data, Camera camera) {

		// The callback is detached while this frame is processed and attached again afterwards.
		pausePreview();
		byte[] bData = clipping(data);
		cameraLoop(bData);
		restartPreview();

	}

	void cameraLoop(byte[] data) {
		// Converts the 200x480 strip to ARGB, and int_data2data then rotates it into 480x200 for
		// display.
		decodeYUV420SP(data, clipping_width, frameHeight, mIntImage);
		mIntImage = int_data2data(mIntImage, clipping_width, frameHeight);

		mImageView.setImageBitmap(createBase(createBitmap()));

		// デコードの実行
		if (decodeRequested) {

			// Rotates the luminance plane the same way: i=480, j=200 turn 480 rows of 200 bytes
			// into 200 rows of 480. Only the first 96000 bytes, the Y plane, are used as ZXing
			// input.
			byte[] rotatedData = data2data(data, frameHeight, clipping_width);
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotatedData,
					frameHeight, clipping_width, 0, 0, frameHeight,
					clipping_width, false);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			MultiFormatReader reader = new MultiFormatReader();
			try {
				Result result = reader.decode(bitmap);

				String text = result.getText();
				try {
					// Non-numeric results are rejected. Returning here leaves decodeRequested set,
					// so the next frame is decoded again.
					long l = Long.parseLong(text);
					Log.d("position", String.valueOf(l));
				} catch (Exception e) {
					return;
				}

				editCode.setText(result.getText());

				soundpool.play(SOUND[0], 1.0f, 1.0f, 0, 0, 1.0f);
				check();
			} catch (ReaderException re) {
			}
			decodeRequested = false;
		}
	}

	void photo_save(Bitmap mBitmap) {
		// 保存場所のファイルクラス
		File path = new File(getApplicationContext().getExternalFilesDir(
				Environment.DIRECTORY_DCIM).getPath() + SOFT_NAME_DIRECTORY);
		// ディレクトリを作成
		try {
			if (!path.exists()) {
				// Creates only the last directory level under the app's external DCIM folder.
				path.mkdir();
			}
		} catch (SecurityException se) {
		}

		// 保存するファイルクラス
		String fName = path.getAbsolutePath() + "/microscope.jpg";

		// 画像を保存
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(fName);

			// 保存
			mBitmap.compress(CompressFormat.JPEG, 100, fileOutputStream);
			// クローズ
			fileOutputStream.flush();
			fileOutputStream.close();

			photoSaved = true;

		} catch (Exception e) {
		}

	}

	public static Bitmap cutBitmap(Bitmap bitmap, int x, int y, int width,
			int height) {
		try {
			// 新しいBitmapでメモリが確保されるため、OutOfMemoryErrorが発生する可能性がある。
			Bitmap outBitmap = Bitmap
					.createBitmap(width, height, Config.ARGB_8888);
			Canvas canvas = new Canvas(outBitmap);
			// Drawing at (-x, -y) shifts the region that starts at (x, y) to the origin, so the
			// output holds exactly the width-by-height window.
			canvas.drawBitmap(bitmap, -x, -y, null);
			return outBitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public Bitmap createBitmap() {
		Bitmap bitmap;
		try {
			// 新しいBitmapでメモリが確保されるため、OutOfMemoryErrorが発生する可能性がある。
			bitmap = Bitmap.createBitmap(frameHeight, clipping_width,
					Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			return null;
		}

		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		// Stride is frameHeight (480) because mIntImage already holds the rotated 480x200 image.
		canvas.drawBitmap(mIntImage, 0, frameHeight, 0, 0, frameHeight,
				clipping_width, false, paint);
		return bitmap;
	}

	public byte[] clipping(byte[] data) {

		// An NV21 frame has H rows of Y plus H/2 rows of interleaved VU, so 480 x 1.5 = 720 rows.
		// 720 x 200 = 144000 bytes are kept.
		byte[] bData = new byte[(int) (frameHeight * clipping_width * 1.5)];
		int count = 0;

		for (int row = 0; row < frameHeight * 1.5; row++) {

			for (int col = 0; col < clipping_width; col++) {
				// Skips (640 - 200) / 2 = 220 bytes on each row, keeping columns 220 to 419.
				// Because 220 is even, the V/U byte pairs stay aligned.
				bData[count] = data[row * frameWidth
						+ ((frameWidth - clipping_width) / 2 + col)];
				count += 1;
			}
		}
		return bData;
	}

	public void pausePreview() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
		}
	}

	public void restartPreview() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(Reader.this);
		}
	}

	public Bitmap imageCreate(String gazouCode) {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(getApplicationContext()
					.getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath()
					+ SOFT_NAME_DIRECTORY + gazouCode + ".jpg");
			// Reads the whole file in one call, sizing the buffer from available(); any exception
			// or out-of-memory error yields null.
			byte[] buffer = new byte[fileInputStream.available()];
			fileInputStream.read(buffer);
			return BitmapFactory.decodeStream(new ByteArrayInputStream(buffer));

		} catch (Exception ie) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			try {
				if (fileInputStream != null) fileInputStream.close();
			} catch (IOException e) {
			}
		}
	}

	// data->file
	public static void data2file(byte[] data, String fileName) throws Exception {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			fos.write(data);
			fos.close();

		} catch (Exception e) {
			if (fos != null) {
				fos.close();
			}
			throw e;
		}
	}

	// path->byte[]
	public static byte[] file2data(String path) throws Exception {
		FileInputStream fis = null;
		ByteArrayOutputStream result = null;
		int size = 1024;

		byte[] data;
		byte[] buff = new byte[size];
		int readSize;
		try {
			fis = new FileInputStream(path);
			result = new ByteArrayOutputStream();
			readSize = 0;
			// Copies the file in chunks of 1024 bytes until read() returns -1.
			while ((readSize = fis.read(buff)) > 0) {
				result.write(buff, 0, readSize);
			}
			fis.close();
			result.close();
			data = result.toByteArray();
			return data;

		} catch (Exception e) {
			try {
				if (fis != null) {
					fis.close();
				}
				if (result != null) {
					result.close();
				}
			} catch (Exception closeError) {
			}
			throw e;
		}
	}

	public static int[] int_data2data(int src[], int i, int j) {
		int[] dst = new int[src.length];
		// Source pixel (row k, col l) of an i-wide, j-tall image goes to (row l, col j-k-1) of a
		// j-wide image, which is a clockwise quarter turn. With i=200 and j=480, pixel (0, 0)
		// lands at index 479.
		for (int k = 0; j > k; k++)
			for (int l = 0; i > l; l++)
				dst[l * j + j - k - 1] = src[k * i + l];

		return dst;

	}

	// 左を上に回転
	public static byte[] data2data(byte src[], int i, int j) {
		byte[] dst = new byte[src.length];
		for (int k = 0; i > k; k++)
			for (int l = 0; j > l; l++)
				dst[l * i + i - k - 1] = src[k * j + l];

		return dst;

	}

	public static void decodeYUV420SP(final byte[] yuv420sp, int width,
			int height, int outRGB[]) {
		final int frameSize = width * height;
		for (int j = 0, yp = 0; j < height; j++) {
			// Rows j and j+1 share one chroma row, so uvp starts at frameSize + (j/2)*width. V is
			// read before U, which matches NV21 order.
			int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
			for (int i = 0; i < width; i++, yp++) {
				int y = ((yuv420sp[yp]) & 0xff) - 16;
				if (y < 0)
					y = 0;
				if ((i & 1) == 0) {
					v = (0xff & yuv420sp[uvp++]) - 128;
					u = (0xff & yuv420sp[uvp++]) - 128;
				}
				// Fixed-point conversion scaled by 1024. For example, Y=235 and U=V=128 give y =
				// 219 x 1192 = 261048 for all three channels, and the shifts below take its top 8
				// of 18 bits, giving 254 each, which is near white.
				y = 1192 * y;
				int r = (y + 1634 * v);
				int g = (y - 833 * v - 400 * u);
				int b = (y + 2066 * u);

				// 262143 is 2^18 - 1, so every channel keeps 18 bits before the shifts select bits
				// 10 to 17.
				r = (r < 0) ? 0 : ((r > 262143) ? 262143 : r);
				g = (g < 0) ? 0 : ((g > 262143) ? 262143 : g);
				b = (b < 0) ? 0 : ((b > 262143) ? 262143 : b);

				outRGB[yp] = 0xff000000 | ((r << 6) & 0xff0000)
						| ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
	}

	// モノクロ版
	public static void yuv2monochrome(final byte[] yuv420sp, int width,
			int height, int outGrey[]) {
		for (int j = 0; j < width * height; j++) {
			int yuv = ((yuv420sp[j]) & 0xff);
			// Copies the Y byte into R, G and B; for example, Y=200 gives 0xFFC8C8C8.
			outGrey[j] = 0xff000000 | yuv << 16 | yuv << 8 | yuv;
		}

	}

	public Bitmap createBase(Bitmap mBitmap) {

		Canvas canvas = new Canvas(mBitmap);
		Paint p1 = new Paint();
		Paint p2 = new Paint();
		Paint p3 = new Paint();
		p1.setColor(Color.RED);
		p2.setColor(Color.GREEN);
		p3.setColor(Color.BLUE);

		// 太さ
		p1.setStrokeWidth(1.0f);
		p2.setStrokeWidth(1.0f);

		// 中を透明にする
		p1.setStyle(Style.STROKE);
		p2.setStyle(Style.STROKE);
		p3.setStyle(Style.STROKE);

		// セットするウィンドウを描画
		canvas.drawLine(40, mBitmap.getHeight() / 2, mBitmap.getWidth() - 40,
				mBitmap.getHeight() / 2, p1);

		canvas.drawRect(100, mBitmap.getHeight() / 5,
				mBitmap.getWidth() - 100, mBitmap.getHeight() - mBitmap.getHeight()
						/ 5, p2);

		canvas.drawRect(140, 1,
				mBitmap.getWidth() - 140, mBitmap.getHeight()-1, p3);

		return mBitmap;
	}

	public static Bitmap rotateBitmap90(Bitmap source) {

		final int width = source.getWidth();
		final int height = source.getHeight();

		final Bitmap rotateBitmap = Bitmap.createBitmap(height, width,
				Config.ARGB_8888);

		final Canvas canvas = new Canvas(rotateBitmap);
		// After a 90-degree rotation about the origin, drawing at (0, -height) places the rotated
		// image in the visible area of the height-by-width bitmap.
		canvas.rotate(90, 0, 0);
		canvas.drawBitmap(source, 0, -height, null);

		return rotateBitmap;
	}

	public void onAutoFocus(boolean success, Camera camera) {
		if (photoRequested) {
			// トリミング
			mImageView2.setImageBitmap(cutBitmap(createBitmap(), 140, 0, 200,
					200));
			photo_save(cutBitmap(createBitmap(), 140, 0, 200, 200));
		} else {
			// 一定時間後にfocus再開
			if (focusLocked) return;
			focusLocked = true;
			mHandler.sendEmptyMessage(0);

			decodeRequested = true;
		}
		photoRequested = false;
	}
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        boolean isBack = ev.getKeyCode() == KeyEvent.KEYCODE_BACK;
        // The back key is always consumed; it closes the activity only when not registering, so
        // during registration it does nothing.
        if (isBack && onKeyEventBack(ev)) {
            return true;
        } 

        return super.dispatchKeyEvent(ev);
    }

    // 戻るキー
    private boolean onKeyEventBack(KeyEvent ev) {
    	if (!registering){
    		pausePreview();
    		finish();
    	}
        
        return true;
    }
	
}
