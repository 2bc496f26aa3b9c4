/*
 * Runs once posted and builds the all-categories popup over the fragment's categoryList, storing
 * it in fragment.mTopTitleWindow. Tapping a popup row selects that position in the strip adapter,
 * scrolls the strip RecyclerView to it and reloads the list for it.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * 顶部版块条布局完成后创建"全部版块"弹窗；弹窗里选中的版块同步到版块条并加载列表
 */
class TopTitlePostRunnable implements Runnable {

	final ForumMainFragment fragment;
	private final ImageView arrowIv;
	private final RecyclerView recyclerView;

	TopTitlePostRunnable(ForumMainFragment fragment, ImageView arrowIv, RecyclerView recyclerView) {
		this.fragment = fragment;
		this.arrowIv = arrowIv;
		this.recyclerView = recyclerView;
	}

	@Override
	public void run() {
		// The fragment may already be detached when this runs, and the popup needs its Activity,
		// so nothing is built then.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.mTopTitleWindow = new com.ralnevio.yuewuhe.view.popup.TopTitleWindow(fragment.getActivity(),
				fragment.categoryList, arrowIv, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// One position drives the strip adapter, the RecyclerView and
						// selectTitleGetData, so the popup rows must line up with the strip items.
						fragment.mTopTitleModuleAdapter.setSelected(position);
						recyclerView.scrollToPosition(position);
						fragment.selectTitleGetData(position);
					}
				});
	}
}
