/*
 * Keeps the ad banner's row of indicator dots in step with the page shown, enabling only the dot
 * of the current page.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 广告页翻页时移动指示红点
 */
class AdPageChangeListener implements ViewPager.OnPageChangeListener {

	final ForumMainFragment fragment;

	AdPageChangeListener(ForumMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// No dot layout, or no dots yet, means there is nothing to update.
		if (fragment.mAdOvalLayout == null || fragment.mAdOvalLayout.getChildCount() == 0) {
			return;
		}
		int count = fragment.mAdOvalLayout.getChildCount();
		// Positions are taken modulo the dot count, so a pager with more pages than dots still
		// maps onto a dot.
		View last = fragment.mAdOvalLayout.getChildAt(fragment.adLastPosition % count);
		if (last != null) {
			last.setEnabled(false);
		}
		// Example: with 3 dots, page 5 enables dot 2 and stores 2 as the last position.
		int current = position % count;
		fragment.mAdOvalLayout.getChildAt(current).setEnabled(true);
		fragment.adLastPosition = current;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
