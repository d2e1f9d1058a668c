/*
 * Reads and flips device radio and system settings (Wi-Fi, GPS, Bluetooth, mobile data, airplane
 * mode, screen timeout and brightness) through static methods. Every method except the two
 * Bluetooth ones goes through the shared static activity, so it must be assigned first, and
 * JsInterface's constructor does this. Toggles read the current state and then request the
 * opposite. GPS, and airplane mode from API 17, open a system settings screen instead of changing
 * the setting in code.
 */
package com.CalmeTor.MapAndCompass;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ControlsUtil {

	/**
	 * Activity shared by all callers; until it is assigned, every method that reaches for a system
	 * service or content resolver through it throws a NullPointerException.
	 */
	public static Activity context;

	/**
	 * Counts only WIFI_STATE_ENABLED as on; enabling, disabling and unknown states all read as
	 * off.
	 */
	public static boolean IsWifiOn() {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
	}

	public static void toggleWifi() {
		// Because of that, toggling while Wi-Fi is still enabling asks to enable it again rather
		// than turning it off.
		boolean wifiStatus = IsWifiOn();
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(!wifiStatus);
	}

	// ------gps-------------//

	public static void openGPSSettingsIntent() {
		// Request code 100 is shared with the airplane-mode settings screen opened by
		// toggleAirplaneMode.
		context.startActivityForResult(new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100);

	}

	/**
	 * Reports whether the GPS provider is enabled in settings, not whether a fix is available.
	 */
	public static boolean IsGPSOn() {
		boolean gps_on = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gps_on;
	}

	// ---------bluetooth---------//

	public static boolean IsBluetoothOn() {
		boolean hasBluetooth = false;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		// A device with no adapter gives false here and makes toggleBluetooth do nothing.
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				hasBluetooth = true;
			}
		}
		return hasBluetooth;
	}

	public static void toggleBluetooth() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			// Only the settled STATE_ON and STATE_OFF states lead to a change; while the adapter
			// is turning on or off the call does nothing.
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				mBluetoothAdapter.disable();
			} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
				mBluetoothAdapter.enable();
			}
		}
	}

	// ------3G----------------//

	public static boolean IsDataNetworkOn() {
		TelephonyManager telephonyManager = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
		// Only DATA_CONNECTED counts, so connecting or suspended data reads as off.
		boolean cellNetwork = telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED;
		return cellNetwork;
	}

	public static void toggleDataNetwork() {
		try {
			ConnectivityManager dataManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Reaches the hidden service object behind ConnectivityManager through its private
			// mService field, then looks up its setMobileDataEnabled and getMobileDataEnabled
			// methods by name.
			Field serviceField = Class.forName(dataManager.getClass().getName())
					.getDeclaredField("mService");
			serviceField.setAccessible(true);
			Object dataService = serviceField.get(dataManager);
			Class<?> dataClass = Class.forName(dataService.getClass()
					.getName());
			Method setMobileDataEnabledMethod = dataClass.getDeclaredMethod(
					"setMobileDataEnabled", boolean.class);
			setMobileDataEnabledMethod.setAccessible(true);
			// Whether mobile data is switched on, even while Wi-Fi carries the traffic.
			Method getMobileDataEnabledMethod = dataClass.getDeclaredMethod("getMobileDataEnabled");
			getMobileDataEnabledMethod.setAccessible(true);
			boolean enabled = (Boolean) getMobileDataEnabledMethod.invoke(dataService);
			// Writes the inverse of the value just read, so two calls return mobile data to its
			// starting setting. Any reflection failure lands in the empty catches and leaves the
			// setting as it was.
			setMobileDataEnabledMethod.invoke(dataService, !enabled);
		} catch (ClassNotFoundException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchMethodException e) {
		} catch (NoSuchFieldException e) {
		} catch (InvocationTargetException e) {
		}

	}

	public static boolean isAirplaneModeOn() {
		// Any nonzero value counts as on; a missing setting defaults to 0 and reads as off.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static void toggleAirplaneMode() {
		// From API 17 the user is sent to the airplane-mode settings screen instead of the setting
		// being written here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			context.startActivityForResult(new Intent(
					Settings.ACTION_AIRPLANE_MODE_SETTINGS), 100);
		} else {
			// A stored 1 means on; the written value and the broadcast's state extra are both the
			// inverse, e.g. 0 becomes 1 and state is true.
			boolean mode = Settings.System.getInt(
					context.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
			Settings.System.putInt(context.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, mode ? 0 : 1);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", !mode);
			context.sendBroadcast(intent);
		}
	}

	public static int getScreenLockTimeout() {
		int ret = 0;

		try {
			// Returns the timeout in milliseconds, or 0 when the setting is missing.
			ret = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (SettingNotFoundException e) {

			e.printStackTrace();
		}

		return ret;
	}

	public static void setScreenLockTimeout(int timeOut) {
		// Writes the given value in milliseconds as is, with no range check.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, timeOut);

	}

	public static int GetScreenLevel() {
		// Starts at 1 so that a missing setting falls through to the minimum level below.
		int curBrightnessValue = 1;
		int ret = 0;
		try {
			curBrightnessValue = android.provider.Settings.System.getInt(
					context.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);

		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		// percentage rounded down to a multiple of ten
		ret = (int) java.lang.Math.ceil(curBrightnessValue / 2.55) / 10 * 10;
		// Worked example: brightness 128 gives 128/2.55 ≈ 50.2, ceil 51, integer division gives 5,
		// times 10 is 50; brightness 20 gives ceil(7.84) = 8, 8/10 = 0, so the floor of 1 applies.
		if (ret < 1) {
			ret = 1;
		}
		return ret;
	}

}
