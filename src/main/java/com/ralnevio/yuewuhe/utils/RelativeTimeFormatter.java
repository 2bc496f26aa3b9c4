/*
 * Turns a Date into a short Chinese label relative to the current clock. The steps are: just now,
 * minutes, hours, yesterday, the day before, month and day within 30 days, and then month and day
 * with the year added for earlier years. The private helpers convert milliseconds with integer
 * division, so partial units are truncated.
 */
package com.ralnevio.yuewuhe.utils;

import java.util.Date;

/**
 * 从现在开始算起连接对应时间的相对时间文本
 * 
 */
public class RelativeTimeFormatter {

	/**
	 * 59,999 ms gives 59 seconds; the remainder is dropped.
	 */
	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	/**
	 * 从现在开始算起连接对应时间的相对时间文本
	 * <p>
	 * <br>
	 * 1分钟以内,显示"刚刚" <br>
	 * 2.1分钟以上-45分钟 ，显示"x分钟前" <br>
	 * 3.45分钟-1小时,显示"1小时前"<br>
	 * 4.1小时以上-24小时,显示"x小时前"<br>
	 * 5.一天以上-两天"昨天" <br>
	 * 6.两天以上-三天"前天" <br>
	 * 7.三天以上-一月内 ，显示"MM月dd日"<br>
	 * 8.一月以上跨年后，显示"yyyy年MM月dd日"<br>
	 * 9.当年一月以上 ，显示"MM月dd日"
	 * </p>
	 * 
	 * @param time
	 *            对应时间
	 * @return 符合上述要求到相对时间文本
	 */
	public static String formatRelativeTime(Date time) {
		if (time == null) {
			return null;
		}
		// 定义最终返回的结果字符串。
		String relativeTime = null;
		Date sysDate = new Date(); // 系统当前时间

		long sysTime = sysDate.getTime();
		long dateTime = time.getTime();

		long diffTime = sysTime - dateTime;
		// A future date gives a negative difference and also lands here as "刚刚".
		if (diffTime < (60 * 1000L)) { // 1分钟以内,显示"刚刚"
			toSeconds(diffTime);
			relativeTime = "刚刚";
		} else if (diffTime < (45 * 60 * 1000L)) { // 45分钟以内,显示"x分钟前"
			long minute = toMinutes(diffTime);
			// 1 minute 30 seconds truncates to 1; values of 0 are raised to 1.
			minute = minute > 0 ? minute : 1L;
			relativeTime = minute + "分钟前";
		} else if (diffTime < (24 * 60 * 60 * 1000L)) { // 1天以内,显示"x小时前"
			// Between 45 and 59 minutes, toHours gives 0, which is raised to 1, so the result
			// reads "1小时前".
			long hour = toHours(diffTime);
			hour = hour > 0 ? hour : 1L;
			relativeTime = hour + "小时前";
		} else if (diffTime < (2 * 24 * 60 * 60 * 1000L)) { // 1天以上-两天
			relativeTime = "昨天";
		} else if (diffTime < (3 * 24 * 60 * 60 * 1000L)) { // 2天以上-三天
			relativeTime = "前天";
		} else if (diffTime < (30 * 24 * 60 * 60 * 1000L)) { // 1月之内 ，显示"MM月dd日"
			relativeTime = DateUtils
					.formatDate(time, "MM月dd日");
		} else {
			// Past 30 days the deprecated getYear is used only to compare the two years, which
			// decides whether the year is shown.
			if (time.getYear() < sysDate.getYear()) { // 以前年份，显示年份
				relativeTime = DateUtils
						.formatDate(time, "yyyy年MM月dd日");
			} else if (time.getYear() == sysDate.getYear()) {
				relativeTime = DateUtils
						.formatDate(time, "MM月dd日");
			}

		}

		return relativeTime;
	}

}
