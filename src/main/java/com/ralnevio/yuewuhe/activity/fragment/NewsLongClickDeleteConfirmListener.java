/*
 * Holds the row position captured at long-press time and, once the user confirms, deletes the news
 * item in that row.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.NewsBean;

class NewsLongClickDeleteConfirmListener implements ActionCallback {
	
	final NewsItemLongClickListener owner;
	final int position;
	
	NewsLongClickDeleteConfirmListener(NewsItemLongClickListener owner, int position){
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onAction() {
		// The adapter position minus one is stored in mCurrentDeletePos and then used to look up
		// the id; for example, position 5 gives index 4.
		owner.infoFragment.mCurrentDeletePos = position - 1;
        owner.infoFragment.deteteDataInfoThread("" + ((NewsBean) owner.infoFragment.mDataList.get(owner.infoFragment.mCurrentDeletePos)).getId());
        // The dialog is dismissed only after the delete request has been started.
        owner.infoFragment.mComfirmDialog.dismiss();
	}
	
}
