/*
 * Returns a device identifier that stays the same for the life of the process. It comes from
 * ANDROID_ID, or from a random value kept in private preferences.
 */
package com.ralnevio.yuewuhe.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceInfo {

	private static final String PREF_NAME = "APP_DEVICE_INFO";
	private static final String KEY_DEVICE_ID = "device_id";

	private static String sDeviceId;

	/**
	 * 设备唯一标识：优先用 ANDROID_ID，取不到时生成一个 UUID 并保存，之后一直使用同一个
	 */
	public static synchronized String getDeviceId(Context context) {
		// Cached for the rest of the process after the first lookup. Because the method is
		// synchronized, concurrent first calls resolve only once.
		if (sDeviceId != null) {
			return sDeviceId;
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Null, empty, and this one fixed value are rejected, and the method falls through to the
		// stored id.
		if (androidId != null && androidId.length() > 0 && !"9774d56d682e549c".equals(androidId)) {
			sDeviceId = androidId;
			return sDeviceId;
		}
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String saved = preferences.getString(KEY_DEVICE_ID, null);
		if (saved == null) {
			// A random UUID without dashes, 32 hex characters. It is written asynchronously with
			// apply and reused on later launches.
			saved = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(KEY_DEVICE_ID, saved).apply();
		}
		sDeviceId = saved;
		return sDeviceId;
	}

	/**
	 * 设备描述：厂商_型号_设备标识，同一台设备上不变
	 */
	public static String getDeviceInfo(Context context) {
		return Build.MANUFACTURER + "_" + Build.MODEL + "_" + getDeviceId(context);
	}
}
