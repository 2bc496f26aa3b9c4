/*
 * Handles messages for the home fragment on the looper of the thread that created it. Codes 3 and
 * 4 both refresh the number views, and code 5 fills the home sections and then hides the loading
 * bar.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HomeFragmentHandler extends Handler {
	
	final IndexNewHomeFragment fragment;
	
	HomeFragmentHandler(IndexNewHomeFragment homeFragment) {
		fragment = homeFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 3:// 上线
			fragment.initNumberView();
			break;
		case 4:// 下线
			fragment.initNumberView();
			break;
		case 5:
			fragment.addHomeViews();// 填充首页各个版块数据
			fragment.loadingBar.clearAnimation();
			fragment.loadingBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
