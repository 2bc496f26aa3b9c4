/*
 * Shared mutable display settings: labels, mode flags, a query suffix and the server URL.
 */
package com.ralnevio.yuewuhe.config;

/**
 * Contains the values for application-wide settings.
 *
 */
public final class AppSettings {
	public static String pointsLabel = "积分"; // 积分
	public static String cityCoinLabel = "同城币"; // 同城币
	public static int pointsMode = 0;
	public static int cityMode = 0;
	public static int layoutMode = 1;
	public static int displayMode = 1;

	public static String chanceAppParam = "&chanceapp=1";
	/**
	 * Copied once when this class loads, so later changes to ServerUrls.baseUrl do not reach this
	 * field.
	 */
	public static String serverUrl = ServerUrls.baseUrl;

}
