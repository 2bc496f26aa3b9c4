/*
 * Masks a nickname that is a mobile number, keeping its first three and last four digits.
 */
package com.ralnevio.yuewuhe.core.common;

/**
 * 昵称显示格式化：用手机号注册而未改昵称的用户，昵称就是手机号，显示时隐藏中间四位
 */
public class NameFormatUtils {

	/**
	 * 昵称为空(null或全空白)
	 */
	public static boolean isEmpty(String name) {
		return name == null || name.trim().length() == 0;
	}

	/**
	 * 手机号昵称显示为"138****5678"，其它昵称原样返回，null返回""
	 */
	public static String format(String name) {
		if (name == null) {
			return "";
		}
		String trimmed = name.trim();
		if (StringUtils.isMobile(trimmed)) {
			// Works on the trimmed text: " 13812345678 " becomes "138****5678", while a name that
			// is not a mobile number is returned untrimmed.
			return trimmed.substring(0, 3) + "****" + trimmed.substring(7);
		}
		return name;
	}

	/**
	 * 同 {@link #format(String)}
	 */
	public static String formatName(String name) {
		return format(name);
	}
}
