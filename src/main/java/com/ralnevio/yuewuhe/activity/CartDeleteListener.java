/*
 * Callback that, when its action fires, asks the owning cart activity to delete goods through
 * deleteGoodByCart.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class CartDeleteListener implements ActionCallback {
    final CartActivity activity;

    CartDeleteListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.deleteGoodByCart();
    }
}
