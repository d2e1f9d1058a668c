// Replacement for the maker's AndroidLibProject library, which no registry serves: sets up a page's WebView.
package com.AndroidLibProject;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewSetter {

	/**
	 * Finds the WebView, enables JavaScript, keeps navigation inside it, registers bridge as
	 * "Android" and loads url.
	 */
	public static WebView setWebview(int webViewId, Activity act, String url, Object bridge) {
		WebView webView = (WebView) act.findViewById(webViewId);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(bridge, "Android");
		webView.loadUrl(url);
		return webView;
	}
}
