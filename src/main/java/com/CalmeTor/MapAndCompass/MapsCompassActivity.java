/*
 * Shows the page whose URL was put in the static curUrl, in the layout's WebView with a JavaScript
 * bridge, and follows location and compass only while the screen is in front. onCreate loads the
 * page and fetches the sensor service. onResume starts GPSLocation and registers for orientation
 * events at UI rate, and onPause undoes both. Each orientation event leaves its azimuth, rounded
 * to whole degrees, in azimuthRounded.
 */
package com.CalmeTor.MapAndCompass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.webkit.WebView;

import com.AndroidLibProject.WebViewSetter;
import com.CalmeTor.R;
import com.CalmeTor.myTrackedActivity;

/**
 * Map, weather and translator screen. The page URL comes from curUrl, which the caller sets before
 * launch; while the screen is in front it follows the location and the compass heading.
 */
public class MapsCompassActivity extends myTrackedActivity implements SensorEventListener {

	/**
	 * Read once in onCreate, so it must be set before the screen starts; a later change does not
	 * reload the page.
	 */
	public static String curUrl = "";
	Location curLocation;
	WebView webView;
	int azimuthRounded;
	private SensorManager sensorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		webView = WebViewSetter.setWebview(R.id.webview, this, curUrl, new JsInterface(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		GPSLocation.getLocation(this);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GPSLocation.RemoveLocationmanager();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] of an orientation event is the azimuth in degrees; Math.round turns 123.6 into
		// 124.
		azimuthRounded = Math.round(event.values[0]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
