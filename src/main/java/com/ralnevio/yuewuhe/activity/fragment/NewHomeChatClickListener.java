/*
 * Click handler that opens the chat message screen through the home fragment's toChatMsgActivity.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;

class NewHomeChatClickListener implements View.OnClickListener {
	
	final IndexNewHomeFragment fragment;
	
	NewHomeChatClickListener(IndexNewHomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.toChatMsgActivity();
	}
}
