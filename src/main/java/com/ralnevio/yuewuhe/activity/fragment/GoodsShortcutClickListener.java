/*
 * Sends a broadcast with the shortcut-find action and a show type of "0", then finishes the
 * fragment's host activity.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;

class GoodsShortcutClickListener implements View.OnClickListener {
 
	final CollectGoodsFragment goodsFragment;
	
	GoodsShortcutClickListener(CollectGoodsFragment fragment){
		this.goodsFragment = fragment;
	}

	@Override
	public void onClick(View v) {
  	Intent intent = new Intent("csl.shortcuts.find.jump.broadcast");
		intent.putExtra("intent.showtype", "0");
		// The broadcast goes out through the fragment's context before the host activity is
		// finished.
		goodsFragment.mContext.sendBroadcast(intent);
		goodsFragment.mActivity.finish();
  }
}
