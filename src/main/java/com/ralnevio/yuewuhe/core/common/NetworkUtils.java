/*
 * Reports whether an active network is connected, using the ConnectivityManager from the
 * application context. A null context or a missing service gives false. The other two methods are
 * aliases.
 */
package com.ralnevio.yuewuhe.core.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, which also gives false.
		return info != null && info.isConnected();
	}

	/**
	 * 同 {@link #isNetworkAvailable(Context)}
	 */
	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * 同 {@link #isNetworkAvailable(Context)}
	 */
	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}
}
