package com.CalmeTor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Starts the app's screens the way the app itself does. */
public class Screens {

	/** Starts the activity named by the manifest's launcher intent. */
	public static StartActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
	}

	public static ShadowWebView page(Activity act) {
		return shadowOf((WebView) act.findViewById(R.id.webview));
	}

	public static Object bridge(Activity act) {
		return page(act).getJavascriptInterface("Android");
	}

	/** Builds the activity that act started last, checking that it is of the given type. */
	public static <T extends Activity> ActivityController<T> next(Activity act, Class<T> type) {
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}
}
