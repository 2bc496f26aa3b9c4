/*
 * Forwards a tap on a row of the sort popup to TakeAwayMainActivity.onSortSelected, passing the
 * row position, which that method uses as the sort index.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.View;
import android.widget.AdapterView;

/**
 * 排序弹框里选中一个条件
 */
class MainSortItemClickListener implements AdapterView.OnItemClickListener {
    final TakeAwayMainActivity activity;

    MainSortItemClickListener(TakeAwayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onSortSelected(position);
    }
}
