package com.ralnevio.yuewuhe.wxapi.pay;

/**
 * 微信支付的当前状态：发起支付时(WeixinPayTask)记下，支付结果回来后(WXPayEntryActivity 和各支付结果广播接收者)读取。
 * 一次只有一笔微信支付，所以都是静态的。
 */
public final class WxPayConstants {

	/**
	 * 支付结果广播：extra "code" 为 200 支付成功，201 支付失败，202 取消支付
	 */
	public static final String ACTION_PAY_RESULT = "csl.find.shop.pay.succed.broadcast";

	/**
	 * 微信开放平台的应用id(服务器下单应答里的 appid)
	 */
	public static String appId = "";
	/**
	 * 正在支付的订单id
	 */
	public static String orderId = "";
	/**
	 * 正在支付的订单号(外卖订单查询支付状态用)
	 */
	public static String orderNo = "";
	/**
	 * 支付的订单类型：1 商城订单，3 外卖订单
	 */
	public static int payType = 1;
	/**
	 * 发起支付的界面的请求码
	 */
	public static int requestCode = 0;

	private WxPayConstants() {
	}
}
