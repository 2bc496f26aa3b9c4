/*
 * Opens the product detail screen for a tapped flash-sale item. It passes the item's id, a fixed
 * entry marker and the activity's timestamp.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.AppPaincProductEntity;

/**
 * 列表项点击事件
 */
class PanicbuyingItemClickListener implements AdapterView.OnItemClickListener {

    final PanicbuyingProListActivity activity;

    PanicbuyingItemClickListener(PanicbuyingProListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of proList, so position 1 reads proList.get(0).
        AppPaincProductEntity bean = activity.proList.get(position - 1);
        Intent intent = new Intent(activity, ProdDetailsActivity.class);
        // The id is sent as a String by appending "", and come_in carries the fixed marker
        // "nowbuy_come".
        intent.putExtra("prod_id_key", bean.getId() + "");
        intent.putExtra("come_in", "nowbuy_come");
        intent.putExtra("painc_time", activity.timestamp);
        activity.startActivity(intent);
    }

}
