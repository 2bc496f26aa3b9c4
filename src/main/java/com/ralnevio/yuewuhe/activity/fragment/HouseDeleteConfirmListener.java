/*
 * On confirmation, passes the id of the house saved by HouseDeleteClickListener to the fragment's
 * delete method, then closes the dialog stored in mComfirmDialog.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class HouseDeleteConfirmListener implements ActionCallback {
	
	final HouseDeleteClickListener clickListener;
	
	HouseDeleteConfirmListener(HouseDeleteClickListener clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public void onAction() {
		clickListener.houseFragment.deteteDataInfoThread("" + clickListener.houseFragment.delectItem.getId());
        clickListener.houseFragment.mComfirmDialog.dismiss();
	}
}
