/*
 * Pauses the fragment's automatic ad scrolling while a finger is on the banner and restarts it
 * when the touch ends or is cancelled.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手指按住广告页时停止自动翻页，松开后重新计时
 */
class AdTouchListener implements View.OnTouchListener {

	final ForumMainFragment fragment;

	AdTouchListener(ForumMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			fragment.cancelRollTimeTask();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			fragment.setRollTimerTask();
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the pager still receives the swipe.
		return false;
	}
}
