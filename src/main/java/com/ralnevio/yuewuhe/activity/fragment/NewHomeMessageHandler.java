/*
 * Handler for the home fragment that refreshes the number views when an online message (code 3) or
 * an offline message (code 4) arrives. Other codes are ignored.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.os.Handler;
import android.os.Message;

class NewHomeMessageHandler extends Handler {
	
	final IndexNewHomeFragment fragment;
	
	NewHomeMessageHandler(IndexNewHomeFragment fragment) {
		this.fragment = fragment;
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
        }
    }
}
