/*
 * Forwards a tap on an in-progress row's look label to the progress adapter's ItemActionListener,
 * passing the row position fixed at bind time.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

class ProgressLookClickListener implements View.OnClickListener {
    final int position;
    final OneShopProgressRecordAdapter adapter;
    ProgressLookClickListener(OneShopProgressRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onAction(position);
    }
}
