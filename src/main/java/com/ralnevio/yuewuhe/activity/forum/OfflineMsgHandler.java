/*
 * Refreshes the fragment's message counts when messages 3 or 4 arrive, but only while the fragment
 * is attached; any other message is ignored.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.os.Handler;
import android.os.Message;

/**
 * 聊天上线(3)/下线(4)后刷新消息数
 */
class OfflineMsgHandler extends Handler {

	final IndexForumNewFragment fragment;

	OfflineMsgHandler(IndexForumNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
		case 4:
			if (fragment.isAdded()) {
				fragment.initNumberView();
			}
			break;
		default:
			break;
		}
	}
}
