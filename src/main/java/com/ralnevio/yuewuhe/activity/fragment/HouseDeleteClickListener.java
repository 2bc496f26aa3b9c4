/*
 * Handles a tap on a house delete control. It stores the HouseListItemBean tagged on the view in
 * the fragment's delectItem and, when one is present, opens a confirm dialog.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;

import com.ralnevio.yuewuhe.data.house.HouseListItemBean;
import com.ralnevio.yuewuhe.utils.DialogUtils;

class HouseDeleteClickListener implements View.OnClickListener {
 
	final CollectHouseFragment houseFragment;
	
	HouseDeleteClickListener(CollectHouseFragment fragment){
		this.houseFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		houseFragment.delectItem = (HouseListItemBean) v.getTag();
		// HouseDeleteConfirmListener reads delectItem on confirmation, so it has to be set before
		// the dialog appears.
		if (houseFragment.delectItem != null) {
			houseFragment.mComfirmDialog = DialogUtils.showConfirmDialog(houseFragment.mContext, new
	    		HouseDeleteConfirmListener(this));
		}
	}
}
