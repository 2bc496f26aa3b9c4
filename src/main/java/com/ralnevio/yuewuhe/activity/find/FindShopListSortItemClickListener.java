/*
 * Handles a sort choice in the shop list popup. It highlights the tapped row and maps its position
 * to a FinderBySort value. It copies that value's label, order type and position into the
 * activity, reloads through onPullToDownRefresh and closes the popup.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.adapter.find.FindSortAdapter;
import com.ralnevio.yuewuhe.enums.FinderBySort;

class FindShopListSortItemClickListener implements AdapterView.OnItemClickListener{

	final FindShopListActivity activity;
	private FindSortAdapter adapter;
	private PopupWindow pw;
	
	public FindShopListSortItemClickListener(FindShopListActivity activity,FindSortAdapter adapter,PopupWindow pw){
		this.activity = activity;
		this.adapter = adapter;
		this.pw = pw;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		adapter.setSelectedPosition(position);
		// The adapter position is used directly, with no header offset, to pick the sort.
		FinderBySort finderby = FinderBySort.fromPosition(position);
		activity.mSoftItemTv.setText(finderby.getLabel());
		activity.orderType = finderby.getOrderType();
		activity.orderPosition = finderby.getPosition();
		activity.onPullToDownRefresh();
		pw.dismiss();
		pw = null;
	}

}
