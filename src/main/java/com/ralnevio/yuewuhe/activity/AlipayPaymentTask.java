/*
 * Runs an Alipay payment off the UI thread for an order submitted from CarOrderSubmitActivity. It
 * combines the payment configuration passed to execute with the order entity and with the
 * activity's cart, shop attribute and login data.
 */
package com.ralnevio.yuewuhe.activity;

import android.os.AsyncTask;

import com.ralnevio.yuewuhe.data.find.AddOrderEntity;
import com.ralnevio.yuewuhe.data.home.AppPaymentEntity;
import com.ralnevio.yuewuhe.pay.PayManager;

class AlipayPaymentTask extends AsyncTask<AppPaymentEntity, Void, Void> {
	final CarOrderSubmitActivity activity;
	final AddOrderEntity orderEntity;
	AlipayPaymentTask(CarOrderSubmitActivity activity,AddOrderEntity orderEntity){
		this.activity = activity;
		this.orderEntity = orderEntity;
	}
	//执行支付宝支付
	@Override
	protected Void doInBackground(AppPaymentEntity... params) {
		// Only the first AppPaymentEntity argument is read, and its config supplies the partner,
		// account and key values. The new PayManager is not stored or called again, so the task
		// relies on its construction alone.
		new PayManager(activity, params[0].config.partner_id, params[0].config.account, params[0].config.business_pkcs8_private_key, params[0].config.alipay_public_key, activity.mCartBean.getShop_name(), activity.shopAttrInfoStr.toString(), orderEntity.getOrder_money(), orderEntity.getOrderid(), orderEntity.getOrderno(), activity.mLoginBean.id, 1, orderEntity.getOrder_time(),1,orderEntity.getOrder_url());
		return null;
	}
}
