/*
 * Forwards a tap on a finished row's look label to the ended-record adapter's action listener,
 * passing the row position fixed when the row was bound.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

class EndedLookClickListener implements View.OnClickListener {
    final int position;

    final OneShopEndedRecordAdapter adapter;

    EndedLookClickListener(OneShopEndedRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onAction(position);
    }
}
