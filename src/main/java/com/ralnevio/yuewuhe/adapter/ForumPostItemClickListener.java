/*
 * Item click handler for one forum post. clickType picks the action: 0 shows the post's images
 * starting at the tapped position, and 1 passes the tapped choice index and the vote choices to
 * the adapter's onVoteClick.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

public class ForumPostItemClickListener implements AdapterView.OnItemClickListener {

	private ForumBBsListBean bean;
	final ForumGridAdapter adapter;
	private int clickType;

	public ForumPostItemClickListener(ForumGridAdapter adapter, ForumBBsListBean bean,int clickType) {
		this.adapter = adapter;
		this.bean = bean;
		this.clickType = clickType;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Any clickType other than 0 or 1 makes the click do nothing.
		switch(clickType){
			case 0:
				adapter.showImages(position, bean.images);
				break;
		
			case 1:
				adapter.onVoteClick(position, bean.vote_choices);
		}
		
	}

}
