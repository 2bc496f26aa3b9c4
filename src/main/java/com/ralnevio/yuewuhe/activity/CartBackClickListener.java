/*
 * Back-button handler for the cart: it sends a global broadcast on the shortcut-jump action with
 * show type "0", then finishes the cart activity.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;

class CartBackClickListener implements View.OnClickListener {
    final CartActivity activity;

    CartBackClickListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("csl.shortcuts.find.jump.broadcast");
        intent.putExtra("intent.showtype", "0");
        activity.mContext.sendBroadcast(intent);
        activity.finish();
    }
}
