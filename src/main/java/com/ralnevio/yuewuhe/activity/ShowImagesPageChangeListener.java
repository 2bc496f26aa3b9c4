/*
 * Forwards each selected pager page to ShowImagesActivity.showIndex, so the top counter matches
 * the visible image.
 */
package com.ralnevio.yuewuhe.activity;

import android.support.v4.view.ViewPager;

/**
 * 图片浏览翻页时更新"第几张"
 */
class ShowImagesPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final ShowImagesActivity activity;

	ShowImagesPageChangeListener(ShowImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.showIndex(position);
	}
}
