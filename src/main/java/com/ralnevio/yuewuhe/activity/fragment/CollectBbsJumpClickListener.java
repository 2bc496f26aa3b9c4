/*
 * On click, sends a local broadcast with the forum jump action and then finishes the hosting
 * activity.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class CollectBbsJumpClickListener implements View.OnClickListener {
	final CollectBbsFragment fragment;
	
	CollectBbsJumpClickListener(CollectBbsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Only the action is set, so receivers of this local broadcast get no extras.
		Intent intent = new Intent("csl.shortcuts.forum.jump.broadcast");
		LocalBroadcastManager.getInstance(fragment.mContext).sendBroadcast(intent);
		fragment.mActivity.finish();
	}
}
