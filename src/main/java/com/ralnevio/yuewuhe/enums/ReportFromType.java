/*
 * Holds the source kind sent with a report; forum posts, value 1, are the only kind.
 */
package com.ralnevio.yuewuhe.enums;

/**
 * 举报对象的来源类型，随举报一起提交
 */
public enum ReportFromType {

	/**
	 * 论坛帖子
	 */
	FORUM(1);

	private final int value;

	ReportFromType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
