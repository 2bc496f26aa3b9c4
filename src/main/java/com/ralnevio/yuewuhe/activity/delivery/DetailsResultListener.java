/*
 * Back-click listener for the details screen that ignores the clicked view and any extra arguments
 * and delegates to the activity's setResultReturn.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

class DetailsResultListener implements BackClickListener {
    final DeliveryDetailsActivity activity;

    DetailsResultListener(DeliveryDetailsActivity deliveryDetailsActivity) {
        this.activity = deliveryDetailsActivity;
    }

    @Override
    public void onClick(View view, Object... objArr) {
        this.activity.setResultReturn();
    }
}
