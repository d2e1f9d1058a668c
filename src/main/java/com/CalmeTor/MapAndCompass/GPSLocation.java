/*
 * Starts location tracking for the map activity and keeps its curLocation current, telling its web
 * view to recentre or move the marker on each fix. getLocation stores the LocationManager and
 * listener in static fields, which RemoveLocationmanager later uses to unregister updates.
 * GPsToMeter supplies the distance test that picks between the two JavaScript calls.
 */
package com.CalmeTor.MapAndCompass;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

public class GPSLocation {

	static LocationManager locationManager = null;
	static LocationListener loc_listener = null;

	public static Location getLocation(final MapsCompassActivity curActivity) {

		try {
			locationManager = (LocationManager) curActivity
					.getSystemService(Context.LOCATION_SERVICE);

			Criteria criteria = new Criteria();
			// An empty Criteria together with false allows a disabled provider to be picked as
			// best.
			String bestProvider = locationManager.getBestProvider(criteria,
					false);
			loc_listener = new LocationListener() {

				@Override
				public void onLocationChanged(Location location) {
					// On the first fix the stored location is the fix itself, so the distance is 0
					// and the marker is moved.
					if (curActivity.curLocation == null) {
						curActivity.curLocation = location;
					}
					// A jump of more than 300 meters recentres the map on the user; smaller ones
					// only move the marker.
					if (GPsToMeter(curActivity.curLocation.getLatitude(),
							curActivity.curLocation.getLongitude(),
							location.getLatitude(), location.getLongitude()) > 300) {
						curActivity.webView
								.loadUrl("javascript:centerOnMeMarker();");
					} else {
						curActivity.webView
								.loadUrl("javascript:moveToMarker();");
					}
					curActivity.curLocation = location;
				}

				@Override
				public void onProviderDisabled(String provider) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}
			};
			// A minimum time and distance of zero ask for every update the provider delivers.
			locationManager.requestLocationUpdates(bestProvider, 0, 0,
					loc_listener);
			List<String> providers = locationManager.getProviders(false);

			// Each provider with a last known fix overwrites the previous result, so the last such
			// provider in the list wins.
			for (String provider : providers) {
				Location lastKnown = locationManager.getLastKnownLocation(provider);
				if (lastKnown != null)
					curActivity.curLocation = lastKnown;
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return null;
	}

	public static void RemoveLocationmanager() {
		// Does nothing if getLocation never ran; errors while unregistering are ignored.
		if (locationManager != null) {

			try {

				if (loc_listener != null) {
					locationManager.removeUpdates(loc_listener);
				}
			} catch (Exception f) {

			}
		}

	}

	public static double GPsToMeter(double latitudePrev, double longitudePrev,
			double latitudeCur, double longitudeCur) {

		double RadianFactor = 57.32484;
		// Converts degrees to radians by dividing by RadianFactor.
		double lat_rad = (latitudePrev / RadianFactor);
		double lon_rad = (longitudePrev / RadianFactor);
		double curlat_rad = (latitudeCur / RadianFactor);
		double curlon_rad = (longitudeCur / RadianFactor);
		// v1 + v2 equals cos(lat1)·cos(lat2)·cos(lon1 − lon2), so acos of the sum is the spherical
		// law of cosines angle between the points, scaled by the constant into the meters compared
		// against 300.
		double v1 = Math.cos(lat_rad) * Math.cos(lon_rad)
				* Math.cos(curlat_rad) * Math.cos(curlon_rad);
		double v2 = Math.cos(lat_rad) * Math.sin(lon_rad)
				* Math.cos(curlat_rad) * Math.sin(curlon_rad);
		double v3 = Math.sin(lat_rad) * Math.sin(curlat_rad);
		double dist = Math.acos(v1 + v2 + v3) * 6366000;
		return dist;

	}
}
