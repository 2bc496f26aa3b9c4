/*
 * Holds mutable static app settings, and at class load sets AppSettings.displayMode from
 * accountId.
 */
package com.ralnevio.yuewuhe.config;

/**
 * Contains the values for application-wide configuration.
 *
 */
public final class AppConfig {
	public static int accountId = 165;
	public static long lastTime;
	public static int limit = 300;
	static {
		// accountId is already 165 when this runs, so displayMode becomes 1 unless the literal
		// changes.
		if (accountId == 124) {
			AppSettings.displayMode = 2;
		} else {
			AppSettings.displayMode = 1;
		}
	}

	public static int counter = 0;

	/** 工作台(WorkIndexActivity)的参数 */
	public static final class WorkIndex {
		/** extra：服务号(平台账号)id，int */
		public static final String WEIHUI_FUWEHUIID = "weihui_fuwuhui_id";
	}
}
