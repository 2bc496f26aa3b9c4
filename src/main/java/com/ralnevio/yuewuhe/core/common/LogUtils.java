/*
 * Every method funnels into d, log or logError. Each of these checks isDebug before calling
 * android.util.Log at debug, info or error level. String.valueOf turns a null message into the
 * text "null".
 */
package com.ralnevio.yuewuhe.core.common;

import android.util.Log;

/**
 * 日志工具类，统一的TAG，可整体关闭
 */
public class LogUtils {

	private static final String DEFAULT_TAG = "yuewuhe";

	/**
	 * 是否输出日志
	 */
	public static boolean isDebug = true;

	public static void d(String msg) {
		d(DEFAULT_TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void debug(String msg) {
		d(DEFAULT_TAG, msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void log(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void logDebug(String tag, String msg) {
		d(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		log(tag, msg);
	}

	public static void logError(String msg) {
		logError(DEFAULT_TAG, msg);
	}

	public static void logError(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
