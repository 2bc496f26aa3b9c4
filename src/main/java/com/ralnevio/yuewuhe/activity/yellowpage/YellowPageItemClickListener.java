/*
 * Opens the detail screen for a tapped yellow-page list row. It maps the clicked row to an entry
 * in the activity's mYellowPageDataList, then starts YellowPageDetailActivity with that entry's
 * shop id passed as the string extra "shop_id".
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.YellowPageDetailActivity;
import com.ralnevio.yuewuhe.data.YellowPageBean;

class YellowPageItemClickListener implements AdapterView.OnItemClickListener {
    final YellowPageSpecificActivity activity;

    YellowPageItemClickListener(final YellowPageSpecificActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int postion, final long id) {

        // The intent is built from the activity's mActivity, but it is started through the
        // activity itself.
        Intent intent = new Intent(activity.mActivity,
                YellowPageDetailActivity.class);
        // The list position is shifted down by one to index the data, so row 1 opens entry 0.
        // Concatenating with "" turns the shop id into a String for the extra.
        intent.putExtra("shop_id", (""
                + ((YellowPageBean) activity.mYellowPageDataList.get(postion - 1)).getShopid()));
        activity.startActivity(intent);
    }
}
