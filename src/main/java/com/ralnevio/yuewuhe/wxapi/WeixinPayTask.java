/*
 * Builds a PayReq from the server's prepay fields and sends it through the SDK as soon as the
 * object is constructed. Before sending, pay stores the appId and order id in WxPayConstants.
 * WXPayEntryActivity later reads that appId to create its own api. When sendReq returns false,
 * this class itself sends the result broadcast with code 201, so receivers handle a failed launch
 * the same way as a failed payment.
 */
package com.ralnevio.yuewuhe.wxapi;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.yuewuhe.data.find.AddOrderEntity;
import com.ralnevio.yuewuhe.wxapi.pay.WxPayConstants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 发起微信支付：用服务器下单时返回的预支付参数调起微信，支付结果由微信回调 WXPayEntryActivity，
 * 再以广播(WxPayConstants.ACTION_PAY_RESULT)交给发起支付的界面。
 */
public class WeixinPayTask {

	private final Context mContext;
	private final String body;
	private final String orderId;
	private final AddOrderEntity.Weixin payEntity;

	/**
	 * 创建后立即发起支付
	 *
	 * @param body      商品描述
	 * @param orderId   订单id
	 * @param payEntity 服务器返回的微信预支付参数
	 */
	public WeixinPayTask(Context context, String body, String orderId, AddOrderEntity.Weixin payEntity) {
		this.mContext = context;
		this.body = body;
		this.orderId = orderId;
		this.payEntity = payEntity;
		pay();
	}

	private void pay() {
		// Stored before sending, so the result screen that the SDK opens later can read it.
		WxPayConstants.appId = payEntity.getAppid();
		WxPayConstants.orderId = orderId;
		WxPayConstants.orderNo = orderId;

		// The api is built and registered with the server-supplied appid before the request goes
		// out.
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, payEntity.getAppid());
		api.registerApp(payEntity.getAppid());

		PayReq req = new PayReq();
		req.appId = payEntity.getAppid();
		req.partnerId = payEntity.getPartnerid();
		req.prepayId = payEntity.getPrepayid();
		req.nonceStr = payEntity.getNoncestr();
		req.timeStamp = payEntity.getTimestamp();
		req.packageValue = "Sign=WXPay";
		req.sign = payEntity.getSign();
		req.extData = body;
		// 微信没能调起时按支付失败处理
		if (!api.sendReq(req)) {
			Intent intent = new Intent(WxPayConstants.ACTION_PAY_RESULT);
			intent.putExtra("code", 201);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
	}
}
