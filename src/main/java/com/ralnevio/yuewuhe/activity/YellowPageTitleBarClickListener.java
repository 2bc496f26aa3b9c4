/*
 * Click handler for the yellow page detail title bar; only the action_bar_more view reacts,
 * passing itself as the anchor for the activity's popup menu, and other views are ignored.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.view.listener.OnViewClickListener;

/**
 * 黄页详情标题栏：点"更多"弹出菜单
 */
class YellowPageTitleBarClickListener implements OnViewClickListener {
	final YellowPageDetailActivity activity;
	YellowPageTitleBarClickListener(YellowPageDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v, Object... params) {
		if (v.getId() == R.id.action_bar_more) {
			activity.showMoreItem(v);
		}
	}
}
