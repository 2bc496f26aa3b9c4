/*
 * Maps each sender kind to the numeric type carried on chat messages and to a display title;
 * fromType turns a received number back into a constant.
 */
package com.ralnevio.yuewuhe.enums;

/**
 * 聊天消息发送方的类型（senderType / recverType）。平台和系统消息不能回复。
 */
public enum IMMsgFromType {

	/**
	 * 个人（用户、商家客服）
	 */
	PERSON(1, "个人"),
	/**
	 * 平台
	 */
	Platform(2, "平台消息"),
	/**
	 * 系统
	 */
	SYSTEM(3, "系统消息");

	private final int type;
	private final String title;

	IMMsgFromType(int type, String title) {
		this.type = type;
		this.title = title;
	}

	/**
	 * 按类型值取发送方类型，未知值按个人处理
	 */
	public static IMMsgFromType fromType(int type) {
		// This is a linear scan over three constants, and the first one whose type matches wins.
		for (IMMsgFromType fromType : values()) {
			if (fromType.type == type) {
				return fromType;
			}
		}
		// Any unmatched number, such as 0 or 4, is treated as PERSON.
		return PERSON;
	}

	public int getType() {
		return type;
	}

	/**
	 * 与 getType 相同
	 */
	public int getValue() {
		return type;
	}

	public String getTitle() {
		return title;
	}
}
