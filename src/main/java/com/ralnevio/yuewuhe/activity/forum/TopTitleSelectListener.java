/*
 * Hands the strip's selected position unchanged to selectTitleGetData, the same call the
 * all-categories popup makes.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.adapter.forum.TopTitleModuleAdapter;

/**
 * 顶部版块条(layoutMode 2)选中一个版块：按该版块重新加载列表
 */
class TopTitleSelectListener implements TopTitleModuleAdapter.OnTitleSelectListener {

	final ForumMainFragment fragment;

	TopTitleSelectListener(ForumMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTitleSelect(int position) {
		fragment.selectTitleGetData(position);
	}
}
