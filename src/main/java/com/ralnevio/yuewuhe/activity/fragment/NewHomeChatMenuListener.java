/*
 * Title-bar menu listener whose behaviour is fixed by the option given at construction. Option 1
 * opens the chat screen, and any other value shows the menu dialog anchored to the title bar.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;

import com.ralnevio.yuewuhe.view.titlebar.TitleBarMenuListener;

class NewHomeChatMenuListener implements TitleBarMenuListener {
	
	final IndexNewHomeFragment fragment;
	
	final int option;

	NewHomeChatMenuListener(IndexNewHomeFragment fragment, int option) {
		this.fragment = fragment;
		this.option = option;
	}
	
	@Override
	public void onClick(View v, Object... entities) {
		if (option == 1) {
			// 跳转到阅码聊信中
			fragment.toChatMsgActivity();
		} else {
			// 弹出飞行框
			fragment.showMenuDialog(fragment.titleBarLayout);
		}
	}
}
