/*
 * Start screen: it shows index.html in R.id.webview with a JsInterface bound to this activity,
 * keeps the screen on, and passes resume and back events to the StartApp ad object.
 */
package com.CalmeTor;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.AndroidLibProject.WebViewSetter;
import com.startapp.android.publish.StartAppAd;

public class StartActivity extends myTrackedActivity {

	private WebView webView;
	Activity act=this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_START_APP_ID");
		setContentView(R.layout.activity_start);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);          
        
		JsInterface jsInterface=new JsInterface(this);
		WebViewSetter.setWebview(R.id.webview, this, curUrl, jsInterface);
	}

	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Field initializers run before onCreate, so curUrl is already set when onCreate uses it.
	 */
	private String curUrl="file:///android_asset/index.html";
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shows an interstitial only if one has finished loading; before any load, the call does
		// nothing.
		InterstitialAdmob.ShowInt();
		startAppAd.onResume();
	}
	
	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
	
}
