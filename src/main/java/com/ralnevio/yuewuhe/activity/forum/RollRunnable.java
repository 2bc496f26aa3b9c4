/*
 * Moves the fragment's ad pager to the next page, wrapping to the first, and reschedules itself on
 * the fragment's handler every loopTime.
 */
package com.ralnevio.yuewuhe.activity.forum;

/**
 * 广告页自动翻到下一页(最后一页之后回到第一页)，再隔 loopTime 翻下一次
 */
class RollRunnable implements Runnable {

	final ForumMainFragment fragment;

	RollRunnable(ForumMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// With fewer than two pages, or before the pager exists, it returns without rescheduling,
		// so the loop stops.
		if (fragment.mViewPager == null || fragment.oneBeanList == null || fragment.oneBeanList.size() < 2) {
			return;
		}
		// Example: with 3 pages and the current page at 2, the next page is (2 + 1) % 3 = 0.
		int next = (fragment.mViewPager.getCurrentItem() + 1) % fragment.oneBeanList.size();
		fragment.mViewPager.setCurrentItem(next, true);
		fragment.mHandler.postDelayed(this, fragment.loopTime);
	}
}
