/*
 * Reacts to payment result broadcasts. Every result first closes the progress dialog. A success
 * then starts an order update request, and codes 201 and 202 go to weixinPayToOrder.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.wxapi.pay.WxPayConstants;

/**
 * 支付结果监听
 */
class OrderSubmitPayResultReceiver extends BroadcastReceiver {

    final OrderSubmitActivity activity;

    OrderSubmitPayResultReceiver(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which matches no case, so only the dialog is closed.
        int intResult = intent.getIntExtra("code", -1);//支付结果
        activity.cancelProgressDialog();
        switch (intResult) {
            // Success shows a new progress message and sends upgradeOrders with the order id held
            // in WxPayConstants, the stored user's id and 2; the reply goes to updateHandler.
            case 200://支付成功
                activity.showProgressDialog("支付正在处理中...");
                // The stored user must exist; a null bean fails on bean.id.
                LoginBean bean = (LoginBean) activity.mUserPreference.getObject("APP_USER_KEY");
                FindRequestHelper.upgradeOrders(activity, WxPayConstants.orderId,
                        bean.id, 2, activity.updateHandler);
                break;
            // 201 and 202 are passed through unchanged for the activity to handle.
            case 201:
                activity.weixinPayToOrder(201);
                break;
            case 202:
                activity.weixinPayToOrder(202);
                break;
        }
    }

}
