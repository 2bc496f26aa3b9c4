/*
 * Runs after a forum-post delete is confirmed, turning the clicked list position into a data index
 * and asking the fragment to delete that entry by its id.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.forum.ForumBean;

class CollectBbsDeleteCallback implements ActionCallback {
	
	final BbsItemLongClickListener holder;
	
	final int position;
	
	CollectBbsDeleteCallback(BbsItemLongClickListener holder, int position) {
		this.holder = holder;
		this.position = position;
	}
	@Override
	public void onAction() {
		// The position is shifted down by one, so position 4 maps to entityList index 3, and that
		// index is stored and also passed along.
		holder.fragment.mCurrentDeletePos = position - 1;
		// 删除数据
		holder.fragment.deteteDataInfoThread(
				""+((ForumBean) holder.fragment.entityList.get(holder.fragment.mCurrentDeletePos)).getId(), holder.fragment.mCurrentDeletePos);
	}
}
