/*
 * Applies a choice from the popup listing shopSqTypeList entries. The entry's id is stored as the
 * fragment's sqTypeId and its title is shown in shopSqTypeTv, then the list reloads behind a
 * progress dialog and the popup closes.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.adapter.find.ConditionAdapter;

class FindMerchantSqTypeClickListener implements AdapterView.OnItemClickListener {
    final FindMerchantFragment fragment;
    private ConditionAdapter adapter;
    private PopupWindow popupWindow;

    public FindMerchantSqTypeClickListener(FindMerchantFragment fragment, ConditionAdapter adapter,
            PopupWindow popupWindow) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the id and the label are set before onPullToDownRefresh starts the reload.
        fragment.sqTypeId = String.valueOf(fragment.shopSqTypeList.get(position).getId());
        fragment.shopSqTypeTv.setText(fragment.shopSqTypeList.get(position).getTitle());
        fragment.showProgressDialog();
        fragment.onPullToDownRefresh();
        popupWindow.dismiss();
        popupWindow = null;
    }

}
