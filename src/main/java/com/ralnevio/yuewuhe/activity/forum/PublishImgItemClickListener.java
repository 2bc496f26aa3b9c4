/*
 * Handles taps in ForumPublishHDActivity's image grid. A cell whose local picture is blank opens
 * the add-picture popup, and a filled cell calls gotoShowImgs with its position.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.core.common.StringUtils;

class PublishImgItemClickListener implements AdapterView.OnItemClickListener {
	final ForumPublishHDActivity activity;

	PublishImgItemClickListener(ForumPublishHDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long enentId) {
		// The keyboard closes first in both cases, before imgItemList is read at this position.
		activity.closeKeyBoard();
		if (StringUtils.isBlank(activity.imgItemList.get(position)
				.getLocalPic())) {
			activity.showAddPicPop();
		} else {
			activity.gotoShowImgs(position);
		}
	}
}
