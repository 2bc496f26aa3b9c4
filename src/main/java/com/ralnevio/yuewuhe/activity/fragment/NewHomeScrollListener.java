/*
 * Tracks scrolling of the home list. It passes each scroll-state change to the adapter and sums
 * vertical deltas to show or hide the move-to-top control.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class NewHomeScrollListener extends RecyclerView.OnScrollListener {

	final IndexNewHomeFragment fragment; 
	
	NewHomeScrollListener(IndexNewHomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int stateChanged) {
		super.onScrollStateChanged(recyclerView, stateChanged);
		// 当前状态改变了，回调
        fragment.mHomeAdapter.setScrollPosition(stateChanged);
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		// 发生了滚动，回调
        fragment.scrollHeight += dy;
        // scrollHeight is a running total of dy. With mMaxHeight 1000, scrolling down 1200 and
        // then up 300 leaves 900, which hides the control.
        if (fragment.scrollHeight > fragment.mMaxHeight) {// 向下滚动到指定的高度
            fragment.mMoveToTop.setVisibility(View.VISIBLE);
        } else {// 向上滚动到指定的高度
            fragment.mMoveToTop.setVisibility(View.GONE);
        }
	}
}
