/*
 * When fired, this action callback asks DeliveryDetailsActivity to start its pickup request via
 * getSendOrderGetThread, holding only the activity reference.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class DetailsGetListener implements ActionCallback {
    final DeliveryDetailsActivity activity;

    DetailsGetListener(DeliveryDetailsActivity deliveryDetailsActivity) {
        this.activity = deliveryDetailsActivity;
    }

    @Override
    public void onAction() {
        this.activity.getSendOrderGetThread();
    }
}
