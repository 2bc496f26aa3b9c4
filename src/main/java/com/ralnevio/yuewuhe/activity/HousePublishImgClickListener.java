/*
 * Handles taps on the publish image grid. It first closes the keyboard; a cell whose local picture
 * path is blank then opens the add-picture popup, and any other cell opens the image viewer at
 * that position.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.forum.ForumPublishContentImgsItem;

class HousePublishImgClickListener implements AdapterView.OnItemClickListener {
	final HousePublishActivity activity;
	HousePublishImgClickListener(HousePublishActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The add cell is recognized only by its blank localPic, not by where it sits.
		activity.closeKeyborad();
		//点击"+"号
		if (StringUtils.isBlank(((ForumPublishContentImgsItem) activity.contentImgsGridAdapter.getItems().get(position)).getLocalPic())) {
			activity.showAddPicPop();
		} 
		
		//放大图片
		else {
			activity.gotoShowImgs(position);
		}
	}
}
