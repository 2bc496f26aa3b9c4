/*
 * Receives a payment-result broadcast for the commit-order screen and switches on its "code"
 * extra, which defaults to -1. On 200 it shows a processing dialog and calls outOrderStatusHandler
 * with WxPayConstants.orderNo and status 2, sending the reply to updateHandler. Codes 201 and 202
 * go to weixinPayToOrder. Any other code only dismisses the progress dialog.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.wxapi.pay.WxPayConstants;

 class PayResultReceiver extends BroadcastReceiver {
    final TakeAwayCommitOrderActivity activity;
    PayResultReceiver(final TakeAwayCommitOrderActivity activity) {
        this.activity =activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.cancelProgressDialog();
        switch (intent.getIntExtra("code", -1)) {
            case 200:
                activity.showProgressDialog("支付正在处理中...");
                LoginBean loginBean = (LoginBean) this.activity.mUserPreference.getObject("APP_USER_KEY");
                TakeAwayRequestHelper.outOrderStatusHandler(this.activity.getApplicationContext(), loginBean.id, WxPayConstants.orderNo, 2, this.activity.updateHandler);
                break;
            case 201:
                this.activity.weixinPayToOrder(201);
                break;
            case 202:
                this.activity.weixinPayToOrder(202);
        }

    }
}
