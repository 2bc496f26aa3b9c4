/*
 * Starts a payment off the main thread by building a PayManager. It takes the partner, account and
 * key settings from the first AppPaymentEntity parameter, the shop info, and the stored user's id.
 * The order title, description, amount and number given to the constructor are passed through
 * unchanged. The task returns null, so onPostExecute receives no result.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.os.AsyncTask;

import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.home.AppPaymentEntity;
import com.ralnevio.yuewuhe.pay.PayManager;

class AlipayPaymentTask extends AsyncTask<AppPaymentEntity, Float, Void> {
    final TakeAwayCommitOrderActivity activity;
    final String orderTitle;
    final String orderDesc;
    final String orderAmount;
    final String orderNumber;

    AlipayPaymentTask(TakeAwayCommitOrderActivity activity, String orderTitle, String orderDesc,
                             String orderAmount, final String orderNumber) {
        this.activity = activity;
        this.orderTitle = orderTitle;
        this.orderDesc = orderDesc;
        this.orderAmount = orderAmount;
        this.orderNumber = orderNumber;
    }

    @Override
    protected Void doInBackground(AppPaymentEntity... params) {
        LoginBean loginBean = (LoginBean) activity.mUserPreference.getObject("APP_USER_KEY");
        // Only params[0] is read. The shop name is passed for two consecutive arguments.
        new PayManager(activity, params[0].config.partner_id, params[0].config.account, params[0].config.business_pkcs8_private_key,
                params[0].config.alipay_public_key, activity.shopInfoBean.name,
                activity.shopInfoBean.name, orderTitle, orderDesc, orderAmount, loginBean.id, 4, orderNumber,
                1,activity.shopInfoBean.order_url);
        return null;
    }
}
