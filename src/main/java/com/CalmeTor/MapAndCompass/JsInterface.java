/*
 * Hands the activity's location, heading, locale and a saved text blob to its caller as strings or
 * numbers, and can open the GPS settings screen.
 */
package com.CalmeTor.MapAndCompass;

import android.content.Context;
import android.content.SharedPreferences;

public class JsInterface {
	private MapsCompassActivity context;

	public JsInterface(MapsCompassActivity activity) {
		context = activity;
		// Constructing this object is what makes ControlsUtil usable.
		ControlsUtil.context = context;
	}

	public String getLat() {
		// "-1" stands for no fix yet; only getLat also opens the GPS settings when GPS is off.
		String ret = "-1";
		if (context.curLocation != null) {
			ret = "" + context.curLocation.getLatitude();
		} else {
			if (!ControlsUtil.IsGPSOn()) {
				ControlsUtil.openGPSSettingsIntent();
			}
		}

		return ret;
	}

	public String getLon() {
		String ret = "-1";
		if (context.curLocation != null) {
			ret = "" + context.curLocation.getLongitude();
		}
		return ret;
	}

	public String getCountry() {
		String ret = context.getResources().getConfiguration().locale
				.getDisplayCountry();

		return ret;
	}

	public void saveInDevice(String data) {
		android.content.SharedPreferences sharedPref = context
				.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// Newlines are stored as a backslash followed by n, and getFromDevice returns them in that
		// escaped form.
		editor.putString("html", data.replace("\n", "\\n"));
		editor.commit();
	}

	public String getFromDevice() {

		android.content.SharedPreferences sharedPref = context
				.getPreferences(Context.MODE_PRIVATE);
		// With nothing saved under "html", the default list text is returned.
		String data = sharedPref
				.getString(
						"html",
						"{id: 10, title: \" list\", limit: 2000, items : []}");
		return data;
	}

	public String getGPSStatus() {
		return String.valueOf(ControlsUtil.IsGPSOn());
	}

	public void openGPSWindow() {
		ControlsUtil.openGPSSettingsIntent();
	}

	public double getAzimt() {

		return context.azimuthRounded;
	}
}
