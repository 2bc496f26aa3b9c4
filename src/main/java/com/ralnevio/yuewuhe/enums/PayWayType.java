package com.ralnevio.yuewuhe.enums;

/**
 * 支付方式。code 为客户端使用的编号，value 为支付方式名称
 * （与系统配置 AppPaymentEntity.name、下单时提交的支付方式和订单的 pay_way 相同）。
 */
public enum PayWayType {

	/**
	 * 货到付款/当面付款：不能使用优惠券和余额
	 */
	CASH(1, "cash"),
	ALIPAY(2, "alipay"),
	WEIXIN(3, "weixin"),
	/**
	 * 积分支付
	 */
	JIFEN(4, "jifen"),
	STRIPE(5, "stripe");

	private final int code;
	private final String value;

	PayWayType(int code, String value) {
		this.code = code;
		this.value = value;
	}

	/**
	 * 按编号取支付方式，未知编号返回 null
	 */
	public static PayWayType fromCode(int code) {
		for (PayWayType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}

	/**
	 * 与 fromCode 相同
	 */
	public static PayWayType fromType(int code) {
		return fromCode(code);
	}

	/**
	 * 与 fromCode 相同
	 */
	public static PayWayType fromValue(int code) {
		return fromCode(code);
	}

	/**
	 * 与 fromCode 相同
	 */
	public static PayWayType valueOfType(int code) {
		return fromCode(code);
	}

	public String getValue() {
		return value;
	}

	/**
	 * 与 getValue 相同
	 */
	public String getType() {
		return value;
	}
}
