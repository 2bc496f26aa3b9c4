/*
 * Opens the shop detail screen for a tapped search result, passing its shop id as a string extra.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.YellowPageDetailActivity;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final YellowPageSearchActivity activity;

    SearchItemClickListener(YellowPageSearchActivity yellowPageSearchActivity) {
        this.activity = yellowPageSearchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Intent openYellowPageDetail = new Intent(this.activity.mActivity, YellowPageDetailActivity.class);
        // Positions here run one ahead of the data list, so tapped position 1 reads element 0.
        openYellowPageDetail.putExtra("shop_id", "" + this.activity.mYellowPageDataList.get(index - 1).getShopid());
        this.activity.startActivity(openYellowPageDetail);
    }
}
