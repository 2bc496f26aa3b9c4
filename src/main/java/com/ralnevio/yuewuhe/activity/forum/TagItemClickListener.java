/*
 * Applies a tag picked from a popup list to ForumPublishHDActivity: mTagTxt shows the item's
 * title, holds its id as the view tag and becomes visible.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.data.CommonPopItem;

class TagItemClickListener implements AdapterView.OnItemClickListener {
	final ForumPublishHDActivity activity;
	final PopupWindow popup;

	TagItemClickListener(ForumPublishHDActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommonPopItem item = activity.tagItemList.get(position);
		activity.mTagTxt.setText(item.getTitle());
		// The id is kept as the view's tag, apart from the title on display, so that mTagTxt holds
		// both the title and the id.
		activity.mTagTxt.setTag(item.getId());
		activity.mTagTxt.setVisibility(View.VISIBLE);
		popup.dismiss();

	}
}
