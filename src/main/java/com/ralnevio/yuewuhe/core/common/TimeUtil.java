/*
 * Formats a millisecond timestamp with a new SimpleDateFormat on each call, using the device's
 * default time zone.
 */
package com.ralnevio.yuewuhe.core.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

	/**
	 * 毫秒时间转成"yyyy-MM-dd HH:mm"
	 */
	public static String formatTime(long timeMillis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date(timeMillis));
	}
}
