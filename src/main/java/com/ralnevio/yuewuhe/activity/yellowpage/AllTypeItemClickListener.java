/*
 * Opens the per-category shop list when a cell in the all-categories grid is tapped. It reads the
 * tapped category from the activity's shared list and passes it serialized in a bundle.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.home.AppYellowPageCategoryEntity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class AllTypeItemClickListener implements AdapterView.OnItemClickListener {
    final YellowPageAllTypeActivity activity;

    AllTypeItemClickListener(YellowPageAllTypeActivity yellowPageAllTypeActivity) {
        this.activity = yellowPageAllTypeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The same list backs the grid's adapter, so the position indexes it directly.
        AppYellowPageCategoryEntity yellowPageCategoryEntity = this.activity.categoryTypeList.get(index);
        Bundle bundle = new Bundle();
        // This key matches SPECIFIC_TYPE, which the target activity reads.
        bundle.putSerializable("yellow_item_data", yellowPageCategoryEntity);
        IntentUtils.startActivity(this.activity.mContext, YellowPageSpecificActivity.class, bundle);
    }
}
