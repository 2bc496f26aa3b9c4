/*
 * On a long press, opens a confirm dialog bound to the pressed position and keeps the dialog in
 * the fragment so the confirm listener can dismiss it.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.utils.DialogUtils;

class HouseItemLongClickListener implements AdapterView.OnItemLongClickListener {
 
	final CollectHouseFragment houseFragment;
	
	HouseItemLongClickListener(CollectHouseFragment fragment){
		this.houseFragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
  	//确认删除
      houseFragment.mComfirmDialog = DialogUtils.showConfirmDialog(houseFragment.mContext, new
      		HouseLongClickDeleteConfirmListener(this,position));
      // Returning true consumes the long press, so the list's item click listener does not also
      // fire for the same gesture.
      return true;
  }
}
