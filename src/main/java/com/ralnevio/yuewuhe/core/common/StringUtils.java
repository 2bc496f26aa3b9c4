/*
 * Adds mobile-number validation and timestamp formatting to the inherited string helpers.
 */
package com.ralnevio.yuewuhe.core.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 * <p>
 * isBlank/isEmpty/buildBuyNumSpannable 继承自 utils.StringUtils，这里补充手机号校验和时间格式化。
 */
public class StringUtils extends com.ralnevio.yuewuhe.utils.StringUtils {

	/**
	 * 手机号：1开头的11位数字
	 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 判断是否为手机号
	 */
	public static boolean isMobile(CharSequence mobile) {
		if (mobile == null) {
			return false;
		}
		// The input is trimmed before matching, so surrounding spaces are accepted; the second
		// digit must be 3 to 9.
		return MOBILE_PATTERN.matcher(mobile.toString().trim()).matches();
	}

	/**
	 * 判断是否为手机号
	 */
	public static boolean isMobileNumber(String mobile) {
		return isMobile(mobile);
	}

	/**
	 * 把服务端返回的时间戳(秒，或毫秒)格式化为"yyyy-MM-dd HH:mm"；
	 * 不是数字时原样返回，空时返回""。
	 */
	public static String formatTime(String time) {
		if (isBlank(time)) {
			return "";
		}
		long value;
		try {
			value = Long.parseLong(time.trim());
		} catch (NumberFormatException e) {
			return time;
		}
		// 13位及以上当作毫秒，否则是秒
		if (value < 100000000000L) {
			value = value * 1000L;
		}
		// A new formatter is made per call, which avoids sharing a SimpleDateFormat, a class that
		// is not thread-safe. The device's default time zone applies.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date(value));
	}
}
