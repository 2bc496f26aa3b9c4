package com.ralnevio.yuewuhe.data.find;

/**
 * 下单页支付方式列表的一项：由 AppPaymentEntity 转换而来。
 */
public class PayWayEntity {

	/**
	 * 支付方式标识：alipay、weixin、stripe、cash
	 */
	public String payType;
	/**
	 * 显示名称
	 */
	public String payName;
	/**
	 * 图标资源id（R.drawable）
	 */
	public int url;
}
