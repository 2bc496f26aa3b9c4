/*
 * Applies a shop category picked from the category popup. The category's title labels the category
 * control, and its id becomes both the fragment's orderId and the adapter's selection. The
 * merchant list then reloads behind a progress dialog, and the popup closes.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.adapter.find.SelectableConditionAdapter;

class FindMerchantShopTypeClickListener implements AdapterView.OnItemClickListener {
    final FindMerchantFragment fragment;
    private SelectableConditionAdapter adapter;
    private PopupWindow popupWindow;

    public FindMerchantShopTypeClickListener(FindMerchantFragment fragment, SelectableConditionAdapter adapter,
            PopupWindow popupWindow) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.shopTypeItem.setText(fragment.mShopCategoryList.get(position).getTitle());
        // The id is kept as a string, which is the same form setSelectedId receives to mark the
        // chosen row.
        fragment.orderId = String.valueOf(fragment.mShopCategoryList.get(position).getId());
        adapter.setSelectedId(fragment.orderId);
        fragment.showProgressDialog();
        fragment.onPullToDownRefresh();
        popupWindow.dismiss();
        popupWindow = null;

    }
}
