/*
 * Runnable that closes DeliveryDetailsActivity when run, so the close can be posted as a task
 * instead of called inline.
 */
package com.ralnevio.yuewuhe.activity.delivery;

class DetailsFinishTask implements Runnable {
    final DeliveryDetailsActivity activity;

    DetailsFinishTask(DeliveryDetailsActivity deliveryDetailsActivity) {
        this.activity = deliveryDetailsActivity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
