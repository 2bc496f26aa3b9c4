/*
 * Holds the row position captured at long-press time and, once the user confirms, deletes the
 * house in that row.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;

class HouseLongClickDeleteConfirmListener implements ActionCallback {
	
	final HouseItemLongClickListener owner;
	final int position;
	
	HouseLongClickDeleteConfirmListener(HouseItemLongClickListener owner, int position){
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onAction() {
		// The adapter position minus one is stored in mCurrentDeletePos and then used to look up
		// the id; for example, position 4 gives index 3.
		owner.houseFragment.mCurrentDeletePos = position - 1;
		owner.houseFragment.deteteDataInfoThread("" + ((HouseListItemBean) owner.houseFragment.mDataList.get(owner.houseFragment.mCurrentDeletePos)).getId());
        // The dialog is dismissed only after the delete request has been started.
        owner.houseFragment.mComfirmDialog.dismiss();
	}
}
