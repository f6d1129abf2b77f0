/*
 * Runs the app's start screen: it loads a banner ad, reads a saved flag and asks for camera and
 * storage permission. It also wires four buttons that open the reader, the database list, a letter
 * index chosen by locale, and the help screen. The Help button additionally starts a one-time copy
 * of a MyBookShelf folder from external storage into the app's DCIM folder on a background thread.
 * A spinner dialog shows during the copy, and a Handler dismisses it on the main thread when the
 * copy ends.
 */
package ralbevel.android.mybookshelf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class MyBookShelf extends Activity {
	/**
	 * Request code sent along with the combined camera and storage permission request.
	 */
	private static final int REQUEST_CAMERA_PERMISSION = 200;

	/**
	 * Mirrors the VERSION_UP preference: false until copy_check has started the copy once, then
	 * true both in memory and on disk.
	 */
	private boolean version_up;
	public static final String PREFERENCES_FILE_NAME = "PreferencesFile";
	private ImageView mImageView;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;

	private AdView mAdView;
	private ProgressDialog mProgressDialog;
    /**
     * Created on the main thread with no Looper argument, so handleMessage runs on that thread,
     * where the dialog can be dismissed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0, sent by the copy thread, closes the dialog; mProgressDialog is
            // assigned before that thread starts.
            if (msg.what == 0)
                mProgressDialog.dismiss();
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.main);
        this.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
											R.drawable.ic_launcher);
        mAdView = (AdView) findViewById(R.id.ad_view);
        // Emulators get test ads; other devices get normal ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
 
        SharedPreferences pre_data = getSharedPreferences(PREFERENCES_FILE_NAME, MODE_PRIVATE);
        // A missing key reads as false, so on a first run the copy is treated as not yet done.
        version_up = pre_data.getBoolean("VERSION_UP", false);


        mImageView = (ImageView) findViewById(R.id.ImageView01);
        mImageView.setImageResource(R.drawable.mybookshelf);

        button1 = (Button)findViewById(R.id.Button01);
        // リスナーの登録
        button1.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
                // IntentのInstance生成
                Intent intent = new Intent(MyBookShelf.this,Reader.class);
                // サブ画面を起動する startActivityForResultの第２引数は任意の値、返り値で判定するのに使う
                MyBookShelf.this.startActivityForResult(intent, 0);
            }
        });

        button2 = (Button)findViewById(R.id.Button02);
        // リスナーの登録
        button2.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
                // IntentのInstance生成
                Intent intent = new Intent(MyBookShelf.this, DBDisplay.class);
                // サブ画面を起動する startActivityForResultの第２引数は任意の値、返り値で判定するのに使う
                MyBookShelf.this.startActivityForResult(intent, 1);
            }
        });

        button3 = (Button)findViewById(R.id.Button03);
        // リスナーの登録
        button3.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
                Locale locale = Locale.getDefault();
                // Only an exact ja_JP match opens the kana index; for example, plain ja or en_US
                // both open the a to z index.
                if(Locale.JAPAN.equals(locale)){
                    Intent intent = new Intent(MyBookShelf.this, IndexTabBook_jp.class);
                    MyBookShelf.this.startActivityForResult(intent, 2);
                }
                else{
                    Intent intent = new Intent(MyBookShelf.this, IndexTabBook.class);
                    MyBookShelf.this.startActivityForResult(intent, 2);
                }
            }
        });

        button4 = (Button)findViewById(R.id.Button04);
        // リスナーの登録
        button4.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
            	// The one-time copy starts before Help opens and goes on behind it.
            	copy_check();
                Intent intent = new Intent(MyBookShelf.this, Help.class);
                MyBookShelf.this.startActivityForResult(intent, 3);
            }
        });

        // If either permission is missing, both are requested together in a single request.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // No explanation needed; request the permission
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CAMERA_PERMISSION);

        }

    }
    /**
     * Empty, so the results from the four screens, request codes 0 to 3, are ignored.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    /**
     * The copy runs on a background thread, which sends message 0 to close the dialog when it ends.
     */
    private void copy_check(){

        // Once the flag is true, pressing Help again shows no dialog and copies nothing.
        if (version_up == false){

        	mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle(getText(R.string.initial_setting));
            mProgressDialog.setMessage(getText(R.string.wait));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.show();
        	// The copy runs off the main thread so that thread stays free to draw the dialog.
        	// Message 0 follows whether or not the copy succeeded, because copy catches its own
        	// IOException.
        	new Thread(new Runnable() {
        		@Override
        		public void run() {
        			copy();
        			mHandler.sendEmptyMessage(0);
        		}
        	}).start();
        	// The flag is set and saved when the copy starts, and even when copy() catches an
        	// IOException or finds no source folder, so the copy is never retried.
        	version_up = true;
        	SharedPreferences pref = getSharedPreferences(PREFERENCES_FILE_NAME, MODE_PRIVATE);
        	// commit writes the flag synchronously before returning.
        	SharedPreferences.Editor editor = pref.edit();
        	editor.putBoolean("VERSION_UP", true);
        	editor.commit();
        }
    }
    /**
     * Copies the MyBookShelf folder at the root of external storage into DCIM/MyBookShelf under
     * the app's external files folder; if the source is absent, nothing happens.
     */
    private void copy(){
        File dir1 = new File(Environment.getExternalStorageDirectory().getPath() + "/MyBookShelf");
        File dir2 = new File (getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + "/MyBookShelf");
        if (dir1.exists()){
            try {
                copyFolder(dir1,dir2);
            } catch (IOException e) {
                // A failure stops the copy partway and leaves the files copied so far in place;
                // the error is only printed.
                e.printStackTrace();
            }
        }
    }
    /**
     * Recursive copy that keeps the tree shape, so src/a/b.jpg becomes dest/a/b.jpg. mkdir makes
     * only one level, which is enough because each folder is created before its children are
     * copied into it.
     */
    public static void copyFolder(File src, File dest) throws IOException
    {
        if(src.isDirectory())
        {
            if(!dest.exists())
            {
                dest.mkdir();
            }
            String files[] = src.list();
            // list returns null when the folder cannot be read; that case is turned into an
            // IOException rather than failing inside the loop.
            if (files == null) throw new IOException("cannot list " + src);
            for (String file : files)
            {
                File srcFile = new File(src, file);
                File destFile = new File(dest, file);
                copyFolder(srcFile, destFile);
            }
        }
        else
        {
            InputStream in = new FileInputStream(src);
            OutputStream out = null;
            try {
                // FileOutputStream replaces the contents of an existing dest file.
                out = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file, which ends the loop; each pass writes only the
                // bytes actually read.
                while ((length = in.read(buffer)) > 0)
                {
                    out.write(buffer, 0, length);
                }
            } finally {
                // If opening dest threw, out is still null, so only in is closed.
                in.close();
                if (out != null) out.close();
            }
        }
    }

    @Override
    protected void onDestroy() {
	// Does nothing beyond the parent's onDestroy.
	super.onDestroy();
    }
}
