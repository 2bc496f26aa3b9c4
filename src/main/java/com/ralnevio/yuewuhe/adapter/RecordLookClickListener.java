/*
 * Forwards a tap on an in-progress row's look label in the mixed record adapter to its action
 * listener, passing the bound row position.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

class RecordLookClickListener implements View.OnClickListener {
    final int position;

    final OneShopRecordAdapter adapter;

    RecordLookClickListener(OneShopRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onAction(position);
    }
}
