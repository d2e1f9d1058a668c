package com.CalmeTor;

import android.os.Bundle;

import com.AndroidLibProject.WebViewSetter;

/**
 * Password-protected list of the photos taken by the camera screen.
 */
public class GalleryActivity extends myTrackedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		WebViewSetter.setWebview(R.id.webview, this, "file:///android_asset/gallery.html", new JsInterface(this));
	}
}
