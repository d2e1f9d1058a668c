// Stand-in for the StartApp ad SDK (not served by Maven Central): every call does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String appId) {
	}

	public void onResume() {
	}

	public void onBackPressed() {
	}
}
