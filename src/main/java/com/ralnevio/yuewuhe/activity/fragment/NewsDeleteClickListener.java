/*
 * Saves the NewsBean tagged on the tapped view as the fragment's deleteBean, then opens a confirm
 * dialog that deletes it.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;

import com.ralnevio.yuewuhe.data.NewsBean;
import com.ralnevio.yuewuhe.utils.DialogUtils;

class NewsDeleteClickListener implements View.OnClickListener {
 
	final CollectInfoFragment infoFragment;
	
	NewsDeleteClickListener(CollectInfoFragment fragment){
		this.infoFragment = fragment;
	}

	@Override
	public void onClick(View v) {
        // deleteBean has to be set before the dialog opens, because NewsDeleteConfirmListener
        // reads it on confirmation.
        infoFragment.deleteBean = (NewsBean) v.getTag();
  	    infoFragment.mComfirmDialog = DialogUtils.showConfirmDialog(infoFragment.mContext, new
  	    		NewsDeleteConfirmListener(this));
  	
    }
}
