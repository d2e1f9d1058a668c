/*
 * Checks the launcher screen: it loads index.html with a JsInterface bridge, and back finishes it.
 * It also checks that the bridge's rate action opens the market URI when some app handles it, and
 * the web store page otherwise. handle registers a resolver for one URI, so each test chooses
 * which intent can be resolved.
 */
package com.CalmeTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void launcherShowsIndexWithBridge() {
		StartActivity start = Screens.launch();
		assertEquals("file:///android_asset/index.html", Screens.page(start).getLastLoadedUrl());
		assertEquals(JsInterface.class, Screens.bridge(start).getClass());
		start.onBackPressed();
		assertTrue(start.isFinishing());
	}

	@Test
	public void rateOpensMarketOrElseWebStore() {
		StartActivity start = Screens.launch();
		JsInterface bridge = (JsInterface) Screens.bridge(start);
		String market = "market://details?id=com.CalmeTor";
		String web = "http://play.google.com/store/apps/details?id=com.CalmeTor";
		// With activity checking on, starting an intent that nothing resolves fails, which makes
		// the choice between the two URIs visible.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Only the web URI resolves, so openMarket falls back to it.
		handle(web);
		bridge.openMarket(bridge.getPackName());
		assertEquals(web, shadowOf(start).getNextStartedActivity().getDataString());

		// Once the market URI resolves too, openMarket prefers it.
		handle(market);
		bridge.openMarket(bridge.getPackName());
		assertEquals(market, shadowOf(start).getNextStartedActivity().getDataString());
	}

	private static void handle(String uri) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "store";
		info.activityInfo.name = "store.Viewer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
	}
}
