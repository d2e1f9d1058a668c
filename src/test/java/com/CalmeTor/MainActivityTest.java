/*
 * Drives the camera screen through Robolectric's camera shadows. It covers opening a chosen camera
 * with its page, bridge, full brightness and banner; zoom and focus modes; saving a shot; the
 * torch; the flashlight variant; the Close item; and release and reopening across pause and
 * resume. cameraScreen reaches the screen from the launcher's bridge. camera() reads the Camera
 * the activity currently holds, which changes after each resume. BusyCamera, enabled by one test's
 * Config, makes Camera.open throw while its static busy flag is set.
 */
package com.CalmeTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Process;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/**
	 * cameraNum goes to the start screen bridge's goToCamAct. The returned controller is already
	 * set up, and callers drive pause and resume on it.
	 */
	static ActivityController<MainActivity> cameraScreen(int cameraNum) {
		JsInterface bridge = (JsInterface) Screens.bridge(Screens.launch());
		bridge.goToCamAct(cameraNum);
		return Screens.next(bridge.act, MainActivity.class);
	}

	private static Camera camera(MainActivity act) {
		// Reads the private field by name, so renaming camera in MainActivity breaks every test
		// that calls this.
		return ReflectionHelpers.getField(act, "camera");
	}

	/** A camera that another app holds while busy is true. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		/**
		 * Static and shared across tests in the JVM; the test that sets it true clears it again
		 * before it ends.
		 */
		static boolean busy;

		@Implementation
		protected static Camera open(int cameraId) {
			if (busy)
				throw new RuntimeException("Fail to connect to camera service");
			return ShadowCamera.open(cameraId);
		}
	}

	@Test
	public void cameraOpensWithPageAndTurnedPreview() {
		MainActivity act = cameraScreen(1).get();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals("file:///android_asset/camera.html", Screens.page(act).getLastLoadedUrl());
		assertEquals(JsInterfaceCam.class, Screens.bridge(act).getClass());
		// 1f is the highest screen brightness a window can ask for.
		assertEquals(1f, act.getWindow().getAttributes().screenBrightness, 0f);
		assertEquals(AdView.class, ((ViewGroup) act.findViewById(R.id.linearLayoutAdMob)).getChildAt(0).getClass());

		SurfaceView preview = (SurfaceView) act.findViewById(R.id.preview);
		SurfaceHolder holder = preview.getHolder();
		// The shadow surface never reports creation on its own, so the test calls every registered
		// callback. Only then is the preview expected to be turned 90 degrees and running.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
		assertEquals(90, shadowOf(camera(act)).getDisplayOrientation());
		assertTrue(shadowOf(camera(act)).isPreviewing());
	}

	@Test
	public void zoomStepsByTwoWithinRange() {
		MainActivity act = cameraScreen(0).get();
		Camera camera = camera(act);
		Camera.Parameters params = camera.getParameters();
		// Caps zoom at 4. One zoomIn gives 3, and the next gives 3 + 2 = 5, held to 4. Two
		// zoomOuts go from 4 to 2 to 0, so zoom stays within 0 to max-zoom.
		params.set("max-zoom", 4);
		camera.setParameters(params);
		View zoomIn = act.findViewById(R.id.zoomIn), zoomOut = act.findViewById(R.id.zoomOut);

		zoomIn.performClick();
		assertEquals(3, camera.getParameters().getZoom());
		zoomIn.performClick();
		assertEquals(4, camera.getParameters().getZoom());
		zoomOut.performClick();
		zoomOut.performClick();
		assertEquals(0, camera.getParameters().getZoom());
		// In the default focus mode, a zoom change asks for autofocus.
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
	}

	@Test
	public void continuousFocusIsChosenWhenOffered() {
		// Focus modes are set on camera 0's parameters before the screen opens that camera, so the
		// activity sees them when it picks a mode.
		shadowOf(Camera.open(0).getParameters()).setSupportedFocusModes("auto", "continuous-video");
		ActivityController<MainActivity> screen = cameraScreen(0);
		MainActivity act = screen.get();
		assertEquals("continuous-video", camera(act).getParameters().getFocusMode());
		act.findViewById(R.id.zoomIn).performClick();
		// With continuous-video chosen, zooming asks for no autofocus.
		assertFalse(shadowOf(camera(act)).hasRequestedAutoFocus());
		screen.pause();
		// Robolectric keeps the parameters per camera id; a camera opened again starts in "auto".
		camera(act).getParameters().setFocusMode("auto");
		screen.resume();
		assertEquals("continuous-video", camera(act).getParameters().getFocusMode());
	}

	@Test
	public void pictureIsSavedTurnedAndScaled() throws Exception {
		MainActivity act = cameraScreen(0).get();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A black 1280 by 960 JPEG, wider than tall.
		ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);

		act.myPictureCallback_JPG.onPictureTaken(jpeg.toByteArray(), camera(act));

		File[] saved = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "TravelApps").listFiles();
		assertEquals(1, saved.length);
		// Five y's give the five-digit year used in the file names. Checking only up to the month
		// keeps the test from depending on the day or time.
		String month = new SimpleDateFormat("yyyyy-MM-").format(new Date());
		assertTrue(saved[0].getName(), saved[0].getName().startsWith("Zoom Pictures - " + month));
		assertTrue(saved[0].getName().endsWith(".jpg"));
		byte[] bytes = Files.readAllBytes(saved[0].toPath());
		Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// 1280 x 960 turned a quarter gives 960 x 1280, and halving that gives 480 x 640.
		assertEquals(480, picture.getWidth());
		assertEquals(640, picture.getHeight());
		assertEquals("Image saved in gallery!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shotWithoutPictureAsksToTryAgain() {
		MainActivity act = cameraScreen(0).get();
		// The click starts autofocus; firing its callback then takes the picture.
		act.findViewById(R.id.takePicture).performClick();
		// Robolectric's camera hands the picture callbacks an empty array.
		shadowOf(camera(act)).invokeAutoFocusCallback(true, camera(act));
		assertEquals("Failed to take photo, try again.", ShadowToast.getTextOfLatestToast());
		// After the failure the preview is running again, so another shot can be tried.
		assertTrue(shadowOf(camera(act)).isPreviewing());
	}

	@Test
	public void flashImageAndBridgeSwitchTorch() throws Exception {
		ActivityController<MainActivity> screen = cameraScreen(0);
		MainActivity act = screen.get();
		act.findViewById(R.id.flash).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(act).getParameters().getFlashMode());
		((JsInterfaceCam) Screens.bridge(act)).TurnOnOffFlashlight();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(act).getParameters().getFlashMode());

		// The refocusing that each toggle starts must not reach the camera once it is released.
		Camera first = camera(act);
		screen.pause();
		// Forgets any refocus that came before the release.
		ReflectionHelpers.setField(shadowOf(first), "autoFocusing", false);
		// Gives any delayed refocus started by the toggles time to run; none may reach the
		// released camera.
		Thread.sleep(1500);
		assertFalse(shadowOf(first).hasRequestedAutoFocus());
	}

	@Test
	public void flashlightUsesBackCameraWithoutControls() {
		JsInterface bridge = (JsInterface) Screens.bridge(Screens.launch());
		bridge.goToCamAct(1);
		// Camera 1 was asked for first, yet the flashlight screen opens camera 0 and hides
		// linearLayout4.
		bridge.goToCamFlashlightAct();
		MainActivity act = Screens.next(bridge.act, MainActivity.class).get();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals("file:///android_asset/flashlight.html", Screens.page(act).getLastLoadedUrl());
		assertEquals(View.GONE, act.findViewById(R.id.linearLayout4).getVisibility());
	}

	@Test
	public void closeEndsTheProcess() {
		MainActivity act = cameraScreen(0).get();
		RoboMenu menu = new RoboMenu(act);
		act.onCreateOptionsMenu(menu);
		MenuItem close = menu.findItem(R.id.close);
		assertEquals("Close", close.getTitle().toString());
		act.onOptionsItemSelected(close);
		// Close kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void busyCameraIsReportedAndRetriedOnResume() {
		BusyCamera.busy = true;
		// The first open throws, so the screen starts without a camera and reports the error in a
		// toast.
		ActivityController<MainActivity> screen = cameraScreen(0);
		assertEquals("Camera connection error!", ShadowToast.getTextOfLatestToast());
		// A resume while the camera is still busy retries and fails again without crashing. After
		// busy is cleared, the next resume opens a camera that is not released.
		screen.pause().resume();
		BusyCamera.busy = false;
		screen.pause().resume();
		assertFalse(shadowOf(camera(screen.get())).isReleased());
	}

	@Test
	public void pauseReleasesAndResumeReopensCamera() {
		ActivityController<MainActivity> screen = cameraScreen(0);
		Camera first = camera(screen.get());
		screen.pause();
		// pause releases the camera, and resume opens a new Camera object instead of reusing the
		// released one.
		assertTrue(shadowOf(first).isReleased());
		screen.resume();
		assertNotSame(first, camera(screen.get()));
		assertFalse(shadowOf(camera(screen.get())).isReleased());
	}
}
