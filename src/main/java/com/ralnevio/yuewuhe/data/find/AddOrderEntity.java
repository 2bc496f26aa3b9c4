/*
 * Order-placement reply: order identifiers, amount and time as strings, a status code, and prepay
 * parameters that exist only for WeChat payment. The outer fields have getters only, so they are
 * filled by deserialization, while Weixin offers a setter for every field. Amount and time must be
 * parsed by callers before any arithmetic.
 */
package com.ralnevio.yuewuhe.data.find;

/**
 * 提交订单后服务器返回的订单信息，用于发起支付宝支付；
 * 微信支付参数由 Weixin 承载交给 WeixinPayTask。
 */
public class AddOrderEntity {

	/**
	 * 订单id
	 */
	private String orderid;
	/**
	 * 订单号
	 */
	private String orderno;
	/**
	 * 订单金额
	 */
	private String order_money;
	/**
	 * 下单时间（支付过期时间按此计算）
	 */
	private String order_time;
	/**
	 * 支付结果通知地址
	 */
	private String order_url;
	/**
	 * 下单后的订单状态：1 待付款(order_money 为还需在线支付的金额)，2 已付款(余额付清或货到付款)
	 */
	private int order_status;
	/**
	 * 微信支付时的预支付参数，其它支付方式为 null
	 */
	private Weixin weixin;

	public String getOrderid() {
		return orderid;
	}

	public String getOrderno() {
		return orderno;
	}

	public String getOrder_money() {
		return order_money;
	}

	public String getOrder_time() {
		return order_time;
	}

	public String getOrder_url() {
		return order_url;
	}

	/**
	 * An unset value reads as 0, which is neither of the documented codes.
	 */
	public int getOrder_status() {
		return order_status;
	}

	/**
	 * Null-check this before reading any prepay field.
	 */
	public Weixin getWeixin() {
		return weixin;
	}

	/**
	 * 微信支付参数
	 */
	public class Weixin {

		/**
		 * Weixin is a non-static inner class, so creating one with new needs an enclosing
		 * AddOrderEntity instance.
		 */
		private String appid;
		private String apikey;
		private String noncestr;
		private String partnerid;
		private String prepayid;
		private String sign;
		private String timestamp;

		public String getAppid() {
			return appid;
		}

		public void setAppid(String appid) {
			this.appid = appid;
		}

		public String getApikey() {
			return apikey;
		}

		public void setApikey(String apikey) {
			this.apikey = apikey;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public void setNoncestr(String noncestr) {
			this.noncestr = noncestr;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public void setPartnerid(String partnerid) {
			this.partnerid = partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public void setPrepayid(String prepayid) {
			this.prepayid = prepayid;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			// Stored as received; nothing here computes or verifies the signature.
			this.sign = sign;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}
	}
}
