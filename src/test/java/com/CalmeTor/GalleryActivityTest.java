/*
 * Checks the gallery screen reached from the camera screen's folder button: the page and bridge it
 * loads, the photo list the bridge returns, how a photo is opened, and how the password hides or
 * shows the list. Each test builds a new screen through gallery(), which goes from the start
 * screen to the camera screen and then to the gallery.
 */
package com.CalmeTor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	/**
	 * Goes the way a user does: camera number 0, then a click on openFolder, whose started intent
	 * Screens.next checks and builds.
	 */
	private static GalleryActivity gallery() {
		MainActivity camera = MainActivityTest.cameraScreen(0).get();
		camera.findViewById(R.id.openFolder).performClick();
		return Screens.next(camera, GalleryActivity.class).get();
	}

	@Test
	public void openFolderShowsGalleryPage() {
		GalleryActivity act = gallery();
		assertEquals("file:///android_asset/gallery.html", Screens.page(act).getLastLoadedUrl());
		assertEquals(JsInterface.class, Screens.bridge(act).getClass());
	}

	@Test
	public void fileListIsNewestFirstAndPictureOpensInViewer() throws Exception {
		JsInterface bridge = (JsInterface) Screens.bridge(gallery());
		// No photo folder exists yet, so the list is an empty JSON array.
		assertEquals("[]", bridge.getFileList());

		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "TravelApps");
		dir.mkdirs();
		File older = new File(dir, "Zoom Pictures - 02026-01-05-09-00-00.jpg");
		File newer = new File(dir, "Zoom Pictures - 02026-12-16-18-30-00.jpg");
		// Created newer first, so the expected order comes from the names and not from creation
		// order: the later timestamp is listed first.
		newer.createNewFile();
		older.createNewFile();
		assertEquals("[\"" + newer.getAbsolutePath() + "\",\"" + older.getAbsolutePath() + "\"]",
				bridge.getFileList());

		bridge.ShowPicture(newer.getAbsolutePath());
		Intent view = shadowOf(bridge.act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(newer), view.getData());
		assertEquals("image/*", view.getType());
	}

	@Test
	public void passwordGuardsTheList() {
		GalleryActivity act = gallery();
		JsInterface bridge = (JsInterface) Screens.bridge(act);
		View list = act.findViewById(R.id.linearLayout4);
		// Empty until a password is set, then the stored password itself.
		assertEquals("", bridge.isPasswordExist());
		bridge.setPassword("secret");
		assertEquals("secret", bridge.isPasswordExist());

		assertEquals("", bridge.isPasswordCorrect("guess"));
		// Idling the main looper runs any view change the bridge posted there before visibility is
		// read. A wrong guess answers "" and leaves the list GONE; the right one answers "1" and
		// shows it.
		shadowOf(act.getMainLooper()).idle();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("1", bridge.isPasswordCorrect("secret"));
		shadowOf(act.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.getVisibility());
	}
}
