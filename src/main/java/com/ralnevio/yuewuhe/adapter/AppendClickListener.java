/*
 * Forwards a tap on an in-progress row's append label to the record adapter's item click listener,
 * passing the row position captured when the row was bound.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

class AppendClickListener implements View.OnClickListener {
    final int position;

    final OneShopRecordAdapter adapter;

    AppendClickListener(OneShopRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(position);
    }
}
