/*
 * Applies a sort picked in ForumPublishHDActivity's popup list. It closes the popup, keeps the
 * index and the chosen forumSorts entry, and shows that entry's title.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;
import android.widget.AdapterView;

class SortItemClickListener implements AdapterView.OnItemClickListener {
	final ForumPublishHDActivity activity;

	SortItemClickListener(ForumPublishHDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.dismissPopupWindow();
		activity.selectedPos = position;
		// The position must index forumSorts.
		activity.forumSort = activity.forumSorts.get(position);
		activity.tv_sort.setText(activity.forumSort.getTitle());

	}
}
