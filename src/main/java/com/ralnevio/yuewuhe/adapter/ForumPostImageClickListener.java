/*
 * Click handler tied to one post and one position: a click passes that position and the post's
 * image list to the adapter's showImages.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

public class ForumPostImageClickListener implements View.OnClickListener {

	private ForumBBsListBean bean;
	private int position;
	final ForumGridAdapter adapter;

	public ForumPostImageClickListener(ForumGridAdapter adapter, ForumBBsListBean bean, int position) {
		this.adapter = adapter;
		this.bean = bean;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.showImages(position, bean.images);
	}

}
