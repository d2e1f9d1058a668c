/*
 * Checks the map, weather and translator screens that the start screen's bridge opens, and the
 * MapAndCompass bridge they get. Tests feed Robolectric's location, sensor, radio and settings
 * services. They then read positions, azimuth, GPS status, country, saved text and device switches
 * back through the bridge and ControlsUtil. They also check that pausing removes every location
 * and sensor listener. mapScreen always opens the maps page index.html; assertShows builds
 * whichever screen the start screen launched last.
 */
package com.CalmeTor.MapAndCompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.CalmeTor.Screens;
import com.CalmeTor.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MapsCompassActivityTest {

	private static ActivityController<MapsCompassActivity> mapScreen() {
		StartActivity start = Screens.launch();
		((com.CalmeTor.JsInterface) Screens.bridge(start)).goToMapsAct("index.html");
		return Screens.next(start, MapsCompassActivity.class);
	}

	private static Location fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
	}

	/**
	 * Consumes the next started intent, so each call sees a different one.
	 */
	private static String settingsOpened(MapsCompassActivity act) {
		return shadowOf(act).getNextStartedActivity().getAction();
	}

	private static void assertShows(StartActivity start, String folder) {
		MapsCompassActivity act = Screens.next(start, MapsCompassActivity.class).get();
		// The page name goes under a folder per screen, so goToMapsAct("index.html") loads
		// maps/index.html.
		assertEquals("file:///android_asset/" + folder + "/index.html", Screens.page(act).getLastLoadedUrl());
		assertEquals(JsInterface.class, Screens.bridge(act).getClass());
	}

	@Test
	public void startScreenOpensEachPageWithBridge() {
		StartActivity start = Screens.launch();
		com.CalmeTor.JsInterface bridge = (com.CalmeTor.JsInterface) Screens.bridge(start);
		bridge.goToMapsAct("index.html");
		assertShows(start, "maps");
		bridge.goToWeatherAct("index.html");
		assertShows(start, "weather");
		bridge.goToTranslatorAct("index.html");
		assertShows(start, "translator");
	}

	@Test
	public void fixesFeedPositionAndMoveOrRecentre() {
		ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		// GPS is off before the screen opens, so the bridge answers "-1" for both coordinates and
		// opens the location settings screen.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ActivityController<MapsCompassActivity> screen = mapScreen();
		MapsCompassActivity act = screen.get();
		JsInterface bridge = (JsInterface) Screens.bridge(act);
		assertEquals("-1", bridge.getLon());
		assertEquals("-1", bridge.getLat());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settingsOpened(act));

		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The first fix after GPS is back sets the coordinates the bridge returns, printed as
		// given.
		locations.simulateLocation(fix(48.8584, 2.2945));
		shadowOf(act.getMainLooper()).idle();
		assertEquals("48.8584", bridge.getLat());
		assertEquals("2.2945", bridge.getLon());
		// About 50 m north of the first fix (0.00045 degrees of latitude at about 111 km per
		// degree), so the page is told to move the marker.
		locations.simulateLocation(fix(48.85885, 2.2945));
		shadowOf(act.getMainLooper()).idle();
		assertEquals("javascript:moveToMarker();", Screens.page(act).getLastLoadedUrl());
		// About 950 m north of the previous fix, so the page is told to recentre on the user
		// instead.
		locations.simulateLocation(fix(48.86739, 2.2945));
		shadowOf(act.getMainLooper()).idle();
		assertEquals("javascript:centerOnMeMarker();", Screens.page(act).getLastLoadedUrl());

		screen.pause();
		// pause must leave no location listener registered.
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void compassGivesRoundedAzimuth() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// The orientation sensor is added before the screen opens, so onResume finds one to
		// register with.
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		ActivityController<MapsCompassActivity> screen = mapScreen();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(orientation, new float[] { 123.6f, 0, 0 }).build());
		// The activity rounds 123.6 to 124 before the bridge hands it out.
		assertEquals(124, ((JsInterface) Screens.bridge(screen.get())).getAzimt(), 0);
		screen.pause();
		// pause must also unregister the compass listener.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void gpsStatusSettingsCountryAndSavedList() {
		MapsCompassActivity act = mapScreen().get();
		JsInterface bridge = (JsInterface) Screens.bridge(act);
		shadowOf((LocationManager) act.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertEquals("false", bridge.getGPSStatus());
		bridge.openGPSWindow();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settingsOpened(act));

		assertEquals(java.util.Locale.FRANCE.getDisplayCountry(), bridge.getCountry());

		// What the bridge returns before anything has been saved.
		assertEquals("{id: 10, title: \" list\", limit: 2000, items : []}", bridge.getFromDevice());
		bridge.saveInDevice("{items: [\"bonjour\nhello\"]}");
		// A raw newline in the saved text comes back written as backslash n.
		assertEquals("{items: [\"bonjour\\nhello\"]}", bridge.getFromDevice());
	}

	@Test
	public void deviceControls() {
		MapsCompassActivity act = mapScreen().get();
		boolean wifi = ControlsUtil.IsWifiOn();
		ControlsUtil.toggleWifi();
		assertEquals(!wifi, ControlsUtil.IsWifiOn());

		// Bluetooth starts off, so two toggles switch it on and then off.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
		ControlsUtil.toggleBluetooth();
		assertTrue(ControlsUtil.IsBluetoothOn());
		ControlsUtil.toggleBluetooth();
		assertFalse(ControlsUtil.IsBluetoothOn());

		shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE))
				.setDataState(TelephonyManager.DATA_CONNECTED);
		assertTrue(ControlsUtil.IsDataNetworkOn());
		ControlsUtil.toggleDataNetwork();
		assertTrue(ControlsUtil.IsDataNetworkOn());

		assertFalse(ControlsUtil.isAirplaneModeOn());
		ControlsUtil.toggleAirplaneMode();
		// Airplane mode is not switched directly; the toggle opens its settings screen.
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, settingsOpened(act));

		ControlsUtil.setScreenLockTimeout(30000);
		assertEquals(30000, ControlsUtil.getScreenLockTimeout());

		assertEquals(1, ControlsUtil.GetScreenLevel());
		Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		// A brightness of 255 reads as level 100, the top of the level scale.
		assertEquals(100, ControlsUtil.GetScreenLevel());
	}
}
