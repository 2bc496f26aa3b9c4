/*
 * Title-bar search listener that ignores the clicked view and any extra entities. It opens the
 * search screen only when the home fragment reports a network.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.SearchActivity;
import com.ralnevio.yuewuhe.view.titlebar.TitleBarSearchListener;

class NewHomeSearchItemListener implements TitleBarSearchListener {
	
	final IndexNewHomeFragment fragment;
	
	NewHomeSearchItemListener(IndexNewHomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v, Object... entities) {
		// 跳到搜索界面
		if (fragment.isNetwork()) {
            Intent searchIntent = new Intent(fragment.mContext, SearchActivity.class);
            fragment.mContext.startActivity(searchIntent);
        }
	}
}
