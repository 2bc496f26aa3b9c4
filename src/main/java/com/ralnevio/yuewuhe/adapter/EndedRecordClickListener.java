/*
 * Forwards a tap on a finished row's look label in the mixed record adapter to its action
 * listener, passing the row position captured at bind time.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

class EndedRecordClickListener implements View.OnClickListener {
    final int position;

    final OneShopRecordAdapter adapter;

    EndedRecordClickListener(OneShopRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onAction(position);
    }
}
