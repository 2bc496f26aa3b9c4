/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshRecyclerView, which the app uses
 * but the served PullToRefresh 2.1.1 library does not have. Written in the library's package and
 * on its PullToRefreshBase, like the library's own PullToRefreshScrollView and
 * PullToRefreshListView, around a support-library RecyclerView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

	public PullToRefreshRecyclerView(Context context) {
		super(context);
	}

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		RecyclerView recyclerView = new RecyclerView(context, attrs);
		recyclerView.setId(R.id.recyclerview);
		return recyclerView;
	}

	/**
	 * Ready when the list can't scroll further up: its first item is fully shown, or it is empty.
	 */
	@Override
	protected boolean isReadyForPullStart() {
		return !mRefreshableView.canScrollVertically(-1);
	}

	/**
	 * Ready when the list can't scroll further down: its last item is fully shown, or it is empty.
	 */
	@Override
	protected boolean isReadyForPullEnd() {
		return !mRefreshableView.canScrollVertically(1);
	}
}
