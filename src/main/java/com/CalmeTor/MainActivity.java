/*
 * Runs the camera or flashlight screen chosen by the static curUrl and cameraNum, which
 * JsInterface sets before starting the activity. onCreate loads the ads, the optional web page and
 * the buttons, then opens the camera; the surface callback starts a portrait preview once the
 * surface exists. The zoom, flash and photo buttons act on the shared camera field. The code's own
 * autoFocus calls run only while isAutoBool shows that no continuous focus mode was set. onPause
 * releases the camera and onResume reopens it, with isReleased carrying that state between them
 * and to the flash refocus thread.
 */
package com.CalmeTor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.AndroidLibProject.WebViewSetter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainActivity extends myTrackedActivity {
	private AdView adView;
	private SurfaceView preview = null;
	private SurfaceHolder previewHolder = null;
	private Camera camera = null;
	private volatile boolean isReleased = false;
	/**
	 * This is the zoom index for setZoom. The buttons move it in steps of 2 from 1 until it is
	 * clamped to 0 or to the maximum.
	 */
	private int zoom = 1;
	private boolean flashBool = false;
	/**
	 * Set by startContinuousAutoFocus. While it is true, every manual autoFocus call in this class
	 * is skipped.
	 */
	private boolean isAutoBool = false;
	private Activity curAct = this;
	/**
	 * These are static so that JsInterface can set them before the activity starts, and they keep
	 * their values across instances. cameraNum is the Camera.open id and curUrl is the page loaded
	 * into the web view.
	 */
	static int cameraNum=0;
	static String curUrl="";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_CAMERA_APP_ID"); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);          

		// Only the camera page gets full window brightness, 1 being the top of the 0 to 1 range.
		if(curUrl.contains("/camera.html")==true)
    	{
    		getWindow().getAttributes().screenBrightness = 1;  
    	}
		setContentView(R.layout.activity_main);

		// The flashlight page hides the camera control row.
		if(curUrl.contains("/flashlight.html")==true)
    	{
    		LinearLayout controls=(LinearLayout)findViewById(R.id.linearLayout4);
			 controls.setVisibility(View.GONE);
    	}
		
		InterstitialAdmob.LoadInt(this);
		AddAdMob();
		
		// An empty curUrl skips the web view setup.
		if(curUrl.length()!=0)
		{
			JsInterfaceCam jsInterface=new JsInterfaceCam(this);
			WebViewSetter.setWebview(R.id.webview, this, curUrl, jsInterface);
		}
		
		ImageView flashImg=(ImageView)findViewById(R.id.flash);

		flashImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FlashlightClick();
			}
		});

		ImageView ZoomOut = (ImageView) findViewById(R.id.zoomOut);

		ZoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Parameters params = camera.getParameters();
					// Example: from 1, one press gives -1, which is clamped to 0.
					zoom -= 2;
					if (zoom <= 0)
						zoom = 0;
					params.setZoom(zoom);
					camera.setParameters(params);
					if (isAutoBool == false)
						camera.autoFocus(myAutoFocusCallback);
				} catch (Exception ex) {
				}
			}
		});

		ImageView ZoomIn = (ImageView) findViewById(R.id.zoomIn);

		ZoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Parameters params = camera.getParameters();
					// Example with a maximum of 10: 9 becomes 11 and is clamped to 10.
					zoom += 2;
					if (zoom >= params.getMaxZoom())
						zoom = params.getMaxZoom();
					params.setZoom(zoom);
					camera.setParameters(params);
					if (isAutoBool == false)
						camera.autoFocus(myAutoFocusCallback);
				} catch (Exception ex) {
				}
			}
		});

		ImageView takePicture = (ImageView) findViewById(R.id.takePicture);

		takePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The photo is taken from the focus callback, so each shot waits for a focus
					// pass; exceptions, such as those from a null camera, are ignored.
					camera.autoFocus(myAutoFocusCallbackForPicture);
				} catch (Exception ex) {
				}
			}
		});

		ImageView openFolder = (ImageView) findViewById(R.id.openFolder);

		openFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent imageGallery = new Intent(
							curAct.getApplicationContext(),
							GalleryActivity.class);
					startActivity(imageGallery);
				} catch (Exception ex) {
				}
			}
		});

		preview = (SurfaceView) findViewById(R.id.preview);
		previewHolder = preview.getHolder();
		previewHolder.addCallback(surfaceCallback);
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// A failed open is retried once with the same id. If both attempts fail, camera stays null
		// and the toast below reports it.
		try {
			camera = Camera.open(cameraNum);
		} catch (Exception ex) {
			try {
				camera = Camera.open(cameraNum);
			} catch (Exception ex2) {
			}
		}

		if (camera == null)
			Toast.makeText(this, "Camera connection error!",
					Toast.LENGTH_SHORT).show();
		else
			startContinuousAutoFocus();

	}

	/**
	 * Called by the flash button and by JsInterfaceCam, and swallows exceptions such as those from
	 * a null or released camera.
	 */
	void FlashlightClick()
	{
		try{
			FlashlightClickTryCatch();
		}
		catch(Exception ex)
		{}
	}

	void FlashlightClickTryCatch()
	{
		flashBool = !flashBool;
		if (flashBool) {
			Camera.Parameters p = camera.getParameters();
			p.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(p);
		} else {
			Camera.Parameters p = camera.getParameters();
			p.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(p);
		}

		// Refocuses at about 10, 510 and 1310 ms after the toggle, unless onPause has released the
		// camera by then. Each focus callback reapplies the flash mode from flashBool.
		Thread runT = new Thread() {
			public void run() {
				try {
					sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isAutoBool == false && isReleased == false)
					camera.autoFocus(myAutoFocusCallback);

				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isAutoBool == false && isReleased == false)
					camera.autoFocus(myAutoFocusCallback);

				try {
					sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isAutoBool == false && isReleased == false)
					camera.autoFocus(myAutoFocusCallback);
			}
		};

		runT.start();
	}
	
	/**
	 * Adds a large banner to linearLayoutAdMob and starts loading it.
	 */
	private void AddAdMob() {
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_ADMOB_LARGE_BANNER_UNIT_ID");
		adView.setAdSize(AdSize.LARGE_BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutAdMob);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Runs after each manual focus pass and reapplies the torch setting from flashBool, so the
	 * light follows the last toggle.
	 */
	AutoFocusCallback myAutoFocusCallback = new AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera focusedCamera) {
			if (flashBool) 
			{
				Camera.Parameters p = camera.getParameters();
				p.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(p);
			} 
			else 
			{
				Camera.Parameters p = camera.getParameters();
				p.setFlashMode(Parameters.FLASH_MODE_OFF);
				camera.setParameters(p);
			}
		}
	};

	/**
	 * Takes the photo whether or not focus succeeded. If the call throws, it shows a toast and
	 * restarts the preview.
	 */
	AutoFocusCallback myAutoFocusCallbackForPicture = new AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera focusedCamera) {
			try 
			{
				camera.takePicture(myShutterCallback, myPictureCallback_RAW,
						myPictureCallback_JPG);
			} 
			catch (Exception ex) 
			{
				Toast.makeText(getApplicationContext(),
						"Failed to take photo, try again.", Toast.LENGTH_SHORT)
						.show();
				camera.startPreview();
			}
		}
	};

	/**
	 * Only surfaceCreated acts: it binds the camera to the new surface and starts the preview.
	 */
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder,
				int format, int width, int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (camera != null) 
			{
				try 
				{
					// Turns the preview 90 degrees for a portrait screen; myPictureCallback_JPG
					// rotates the saved image by the same amount.
					camera.setDisplayOrientation(90);
					camera.setPreviewDisplay(holder);
					// Sizes the view to the camera's aspect ratio before the preview starts.
					previewSize(1);
					camera.startPreview();
					if (isAutoBool == false)
						camera.autoFocus(myAutoFocusCallback);
				} 
				catch (IOException e) 
				{
				}
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	};

	ShutterCallback myShutterCallback = new ShutterCallback() {
		@Override
		public void onShutter() {
		}
	};

	/**
	 * The raw callback is empty; only the JPEG callback writes data.
	 */
	PictureCallback myPictureCallback_RAW = new PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};
	PictureCallback myPictureCallback_JPG = new PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			String TAG = "logTag";

			// The file name comes from the current time and goes under Pictures/TravelApps, so
			// each shot made in a different second gets its own file.
			SimpleDateFormat dtf = new SimpleDateFormat("yyyyy-MM-dd-HH-mm-ss");
			String filename = "Zoom Pictures - " + dtf.format(new Date());
			FileOutputStream outStream = null;
			try {
				File path = new File(
						Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						"TravelApps");
				path.mkdir();
				File imageFileName = new File(path, filename + ".jpg");
				imageFileName.createNewFile();

				// BitmapFactory.Options used to determine appropriate
				// sampling sizes
				final BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
				sizeOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length,
						sizeOptions);
				Log.d(TAG, "Bitmap is " + sizeOptions.outWidth + "x"
						+ sizeOptions.outHeight);
				float width = 640;
				// Example: a 3264-pixel-wide photo gives 3264 / 640 = 5.1, truncated to an
				// inSampleSize of 5. A photo narrower than 640 gives 0, which the decoder treats
				// as full size.
				float widthSampling = sizeOptions.outWidth / width;
				sizeOptions.inJustDecodeBounds = false;
				// sampleSize == 2 means dimensions are halved etc.
				sizeOptions.inSampleSize = (int) widthSampling;
				Log.d(TAG, "Sample size = " + sizeOptions.inSampleSize);
				// Load bitmap and rotate it by 90 degrees
				Matrix mat = new Matrix();
				mat.preRotate(90);

				Bitmap orgPicture = BitmapFactory.decodeByteArray(data, 0,
						data.length, sizeOptions);
				Bitmap rotateBitmap = Bitmap.createBitmap(orgPicture, 0, 0,
						orgPicture.getWidth(), orgPicture.getHeight(), mat,
						true);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Re-encodes at quality 100, so the file holds the rotated, downsampled image
				// rather than the camera's original bytes.
				rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] byteArray = stream.toByteArray();

				outStream = new FileOutputStream(imageFileName);
				try {
					outStream.write(byteArray);
				} finally {
					outStream.close();
				}
				Log.d(TAG, "onPictureTaken - SUCCESS! - wrote bytes: "
						+ byteArray.length);
				// Asks the media scanner to index the new file so that gallery apps list it.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(imageFileName)));
				Toast.makeText(getApplicationContext(),
						"Image saved in gallery!", Toast.LENGTH_SHORT).show();
			} catch (FileNotFoundException e) {
				Log.d(TAG, "onPictureTaken - FAILURE - FileNotFound");
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.d(TAG, "onPictureTaken - JPEG");
			// The camera preview stops after takePicture, so it is restarted here after both
			// success and I/O failure.
			camera.startPreview();
		}
	};

	/**
	 * Picks continuous-picture focus if supported, otherwise continuous-video. The result is both
	 * returned and stored in isAutoBool; an empty mode means neither is supported and the camera
	 * is left unchanged.
	 */
	boolean startContinuousAutoFocus() {
		Parameters params = camera.getParameters();

		List<String> focusModes = params.getSupportedFocusModes();
		String mode = "";
		if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			mode = Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
		else if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
			mode = Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
		if (!mode.equals("")) {
			params.setFocusMode(mode);
			camera.setParameters(params);
			isAutoBool = true;
			return true;
		}

		isAutoBool = false;
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String title = item.getTitle().toString();
		// Only the item titled "Close" acts, and it ends the whole process; every item is reported
		// as handled.
		if (title.equals("Close"))
			android.os.Process.killProcess(android.os.Process.myPid());
		return (true);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True whenever there is an active network, even one that is not yet connected.
		return activeNetworkInfo != null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here frees the camera for other apps. isReleased tells onResume to reopen it.
		// camera is null when it could not be opened.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
		}
		isReleased = true;
	}

	/**
	 * Built with this as a field initializer; onResume forwards to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	
	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		// This reopens only after onPause; the first resume keeps the camera opened in onCreate.
		// If the camera is still busy, camera stays null and the next resume tries again.
		if (isReleased == true) {
			try {
				camera = Camera.open(cameraNum);
				isReleased = false;
			} catch (Exception ex) {
				camera = null;
			}
			if (camera != null && startContinuousAutoFocus() == false)
				camera.autoFocus(myAutoFocusCallback);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Fits the view to the preview's aspect ratio. Example: a 1280x720 preview (ratio 1.78) on a
	 * 720x1280 screen gives a width of 1280 / 1.78 = 720 and a height of 720 × 1.78 = 1280,
	 * filling the screen. The width is capped at the screen width.
	 */
	void previewSize(int ZoomSize) {
		Camera.Size previewSize = camera.getParameters().getPreviewSize();
		double previewRatio = previewSize.width / (double) previewSize.height;

		Display display = getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		int new_width = 0;
		int new_height = 0;

		new_width = (int) (height / previewRatio);
		new_height = (int) (width * previewRatio);
		if (new_width > width) {
			new_width = width;
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				new_width, new_height);
		preview.setLayoutParams(params);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
