/*
 * Image grid click: the adapter item at the tapped position is cast to ImageItem and passed to
 * toggleImage. toggleImage flips its selection within the limit and refreshes the count.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.entity.ImageItem;

/**
 * 点一张图片：勾选或取消
 */
class SelPicImageClickListener implements AdapterView.OnItemClickListener {
	final SelPicDictionaryActivity activity;

	SelPicImageClickListener(SelPicDictionaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.toggleImage((ImageItem) parent.getItemAtPosition(position));
	}
}
