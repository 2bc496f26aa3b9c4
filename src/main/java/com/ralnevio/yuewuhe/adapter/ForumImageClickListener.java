/*
 * Click handler for one forum post's image. It keeps the post and its list position and, on click,
 * passes that position and the post's images to the owning adapter's showImages.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

public class ForumImageClickListener implements View.OnClickListener
{
	final HomeTemplateAdapter owner;

	private ForumBBsListBean bbsItem;
	private int position;

	public ForumImageClickListener(HomeTemplateAdapter owner, ForumBBsListBean bbsItem, int position)
	{
		this.owner = owner;
		this.bbsItem = bbsItem;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{

		owner.showImages(position, bbsItem.images);


	}

}
