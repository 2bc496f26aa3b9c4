/*
 * Handles taps on the photo grid of the posting page. The tapped cell's local picture path decides
 * whether to add a photo or view one.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.core.common.StringUtils;

/**
 * 晒单图片格子：点“添加”弹出选图窗，点图片看大图
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	final OneShoppingPublishCommentActivity activity;

	GridItemClickListener(OneShoppingPublishCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Closes the keyboard first so it does not cover the popup or the image viewer.
		activity.closeKeyBoard();
		// 没有本地图片的一格是“添加图片”
		if (StringUtils.isBlank(activity.imgItems.get(position).getLocalPic())) {
			activity.showAddPicPop();
		} else {
			activity.gotoShowImgs(position);
		}
	}
}
