/*
 * Opens the shop detail screen for a tapped recent-call row, passing that row's shop id as an
 * extra.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.YellowPageDetailActivity;

class RecentlyItemClickListener implements AdapterView.OnItemClickListener {
    final YellowPageRecentlyActivity activity;

    RecentlyItemClickListener(YellowPageRecentlyActivity yellowPageRecentlyActivity) {
        this.activity = yellowPageRecentlyActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Intent openYellowPageDetail = new Intent(this.activity.mActivity, YellowPageDetailActivity.class);
        // This ListView has no offset, so the position indexes the data list directly;
        // concatenating with "" turns the id into the String the extra carries.
        openYellowPageDetail.putExtra("shop_id", "" + this.activity.mYellowPageDataList.get(index).getShopid());
        this.activity.startActivity(openYellowPageDetail);
    }
}
