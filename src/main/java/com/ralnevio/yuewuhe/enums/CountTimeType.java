/*
 * Names each kind of countdown; getValue hands out the string prefix that belongs to that kind.
 */
package com.ralnevio.yuewuhe.enums;

/**
 * 倒计时类型。倒计时缓存（BaseApplication.numberCache）的键为“类型值_对象id”。
 */
public enum CountTimeType {

	/**
	 * 红包倒计时
	 */
	REDPACKET("redpacket");

	private final String value;

	CountTimeType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
