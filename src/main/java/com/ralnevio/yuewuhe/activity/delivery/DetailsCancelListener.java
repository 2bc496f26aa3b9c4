/*
 * When fired, this action callback cancels the order shown in DeliveryDetailsActivity by showing a
 * progress dialog and then sending the cancel request with the user id and the details id.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.helper.DeliveryHelper;

class DetailsCancelListener implements ActionCallback {
    final DeliveryDetailsActivity activity;

    DetailsCancelListener(DeliveryDetailsActivity deliveryDetailsActivity) {
        this.activity = deliveryDetailsActivity;
    }

    @Override
    public void onAction() {
        // With no logged-in user, nothing happens, not even the dialog, because the request needs
        // mLoginBean.id.
        if (this.activity.mLoginBean != null) {
            this.activity.showProgressDialog("正在为您取消订单中...");
            DeliveryHelper.sendOrderCancel(this.activity, this.activity.mLoginBean.id, this.activity.detailsId);
        }
    }
}
