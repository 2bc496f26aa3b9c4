/*
 * Applies a sort order picked from the merchant sort popup. The position becomes the fragment's
 * orderType, is highlighted in the adapter and labels the sort control from conType. The list then
 * reloads behind a progress dialog, and finally the popup closes.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.adapter.find.FindSortAdapter;

class FindMerchantOrderTypeClickListener implements AdapterView.OnItemClickListener {

  final FindMerchantFragment fragment;
  private FindSortAdapter adapter;
  private PopupWindow popupWindow;

  public FindMerchantOrderTypeClickListener(FindMerchantFragment fragment, FindSortAdapter adapter,
      PopupWindow popupWindow) {
    this.fragment = fragment;
    this.adapter = adapter;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The order type is the raw row position, so conType has to hold its labels in the same order
    // as the popup's rows.
    fragment.orderType = position;
    adapter.setSelectedPosition(position);
    fragment.shopSoftItem.setText(fragment.conType[position]);
    fragment.showProgressDialog();
    fragment.onPullToDownRefresh();
    popupWindow.dismiss();
    popupWindow = null;
  }
}
