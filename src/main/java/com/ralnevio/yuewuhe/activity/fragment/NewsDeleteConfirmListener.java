/*
 * On confirmation, passes the id of the fragment's deleteBean to its delete method, then dismisses
 * the dialog stored in mComfirmDialog.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class NewsDeleteConfirmListener implements ActionCallback {
	
	final NewsDeleteClickListener clickListener;
	
	NewsDeleteConfirmListener(NewsDeleteClickListener clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public void onAction() {
		clickListener.infoFragment.deteteDataInfoThread("" + clickListener.infoFragment.deleteBean.getId());
        clickListener.infoFragment.mComfirmDialog.dismiss();
	}

}
