/*
 * Enumerates the three send states of a chat message, each with the int stored in msgSendStatus.
 */
package com.ralnevio.yuewuhe.enums;

/**
 * 聊天消息的发送状态（ChatMsgEntity.msgSendStatus）
 */
public enum IMMsgSendStatus {

	/**
	 * 发送中
	 */
	SENDING(0),
	/**
	 * 发送成功
	 */
	SENDSUCCESS(1),
	/**
	 * 发送失败
	 */
	SENDFAILUR(2);

	private final int value;

	IMMsgSendStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
