/*
 * Sends a local broadcast when the side drawer finishes opening, so the menu page can refresh its
 * user and moderator-application information.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * 侧滑菜单打开时通知菜单页刷新用户和版主申请信息(ApplyAdminReceiver 接收 keyCode 1)
 */
class DrawerStateChangeListener implements MenuDrawer.OnDrawerStateChangeListener {

	final IndexForumNewFragment fragment;
	private final LocalBroadcastManager broadcastManager;

	DrawerStateChangeListener(IndexForumNewFragment fragment, LocalBroadcastManager broadcastManager) {
		this.fragment = fragment;
		this.broadcastManager = broadcastManager;
	}

	@Override
	public void onDrawerStateChange(int oldState, int newState) {
		// Only the fully open state triggers the broadcast; slides and other state changes do
		// nothing.
		if (newState == MenuDrawer.STATE_OPEN) {
			// The receiver must listen for this action string and read keyCode 1.
			Intent intent = new Intent("csl.apply.forumbbs.action");
			intent.putExtra("keyCode", 1);
			broadcastManager.sendBroadcast(intent);
		}
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPixels) {
	}
}
