/*
 * Gives each of the two message directions the int that is stored in msgFlag.
 */
package com.ralnevio.yuewuhe.enums;

/**
 * 聊天消息的方向（ChatMsgEntity.msgFlag）
 */
public enum IMMsgFlag {

	/**
	 * 对方发来的
	 */
	OTHER(0),
	/**
	 * 自己发出的
	 */
	MYSELF(1);

	private final int value;

	IMMsgFlag(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
