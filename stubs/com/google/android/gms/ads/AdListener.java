// Stand-in for Google Mobile Ads (not served by Maven Central): no ads are shown, only the called members exist.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
