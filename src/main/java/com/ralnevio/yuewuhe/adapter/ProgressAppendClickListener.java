/*
 * Forwards a tap on an in-progress row's append label to the progress adapter's ItemClickListener,
 * passing the row position captured when the row was bound.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

class ProgressAppendClickListener implements View.OnClickListener {
    final int position;

    final OneShopProgressRecordAdapter adapter;

    ProgressAppendClickListener(OneShopProgressRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(position);
    }
}
