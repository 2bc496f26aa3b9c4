/*
 * Splits a count of seconds into hours, minutes and seconds; for example, 3725 seconds gives 1, 2
 * and 5.
 */
package com.ralnevio.yuewuhe.core.common;

/**
 * 把剩余秒数拆成时、分、秒，用于倒计时显示
 */
public class TimeSplitter {

	/**
	 * 整小时数，可以超过24
	 */
	public static int getHours(int totalSeconds) {
		return totalSeconds / 3600;
	}

	/**
	 * 去掉整小时后的分钟数(0-59)
	 */
	public static int getMinutes(int totalSeconds) {
		return totalSeconds % 3600 / 60;
	}

	/**
	 * 去掉整分钟后的秒数(0-59)
	 */
	public static int getSeconds(int totalSeconds) {
		return totalSeconds % 60;
	}
}
