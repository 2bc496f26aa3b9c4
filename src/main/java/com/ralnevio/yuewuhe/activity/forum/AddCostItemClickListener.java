/*
 * Adds a blank cost tier to ForumPublishCostSetActivity's list when clicked, refusing once five
 * tiers exist.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.forum.ForumCostItem;

class AddCostItemClickListener implements View.OnClickListener {
	final ForumPublishCostSetActivity activity;

	AddCostItemClickListener(ForumPublishCostSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The keyboard closes and focus moves to mainView before the list is checked or changed.
		activity.closeKeyBoard();
		activity.mainView.requestFocus();

		// Five is the cap: with five or more items a toast says at most five tiers may be set, and
		// the list is left alone.
		if (activity.costItems.size() >= 5) {
			ViewInject.toast("最多设置5个档次");
		} else {
			ForumCostItem costItem = new ForumCostItem();
			activity.costItems.add(costItem);
			activity.costListAdapter.notifyDataSetChanged();
		}
	}
}
