/*
 * Holds one coupon's identity, kind, value, spending threshold, validity period and issuing shop.
 * There are no setters, so outside code can only read the values, which come from however the
 * object is filled, such as deserialization. Amounts and times are kept as strings, so callers
 * must parse them before doing arithmetic or comparisons.
 */
package com.ralnevio.yuewuhe.data;

import java.io.Serializable;

/**
 * 一张优惠券。选中的优惠券通过 Intent（"coupon"）返回下单页，所以实现 Serializable。
 */
public class CouponBean implements Serializable {

	/**
	 * Fixed serialization version id, read back when the coupon is taken out of the Intent.
	 */
	private static final long serialVersionUID = 3806318274019931462L;
	/**
	 * 优惠券id
	 */
	private int id;
	/**
	 * 优惠券编号
	 */
	private String coupon_no;
	/**
	 * 优惠券名称
	 */
	private String coupon_name;
	/**
	 * 类型：1折扣券，其他为代金券
	 */
	private int type;
	/**
	 * 折扣（几折）
	 */
	private String discount;
	/**
	 * 面额
	 */
	private String money;
	/**
	 * 最低消费金额，空或0为无门槛
	 */
	private String required_money;
	/**
	 * 使用说明
	 */
	private String description;
	/**
	 * 领取时间
	 */
	private String creation_time;
	/**
	 * 生效时间
	 */
	private String from_time;
	/**
	 * 失效时间
	 */
	private String to_time;
	/**
	 * 发放商铺id，0为平台发放
	 */
	private int shopid;
	/**
	 * 发放商铺名称
	 */
	private String shopname;
	/**
	 * 发放商铺头像
	 */
	private String shoppic;
	/**
	 * 发放商铺类型：0商家，1外卖或超市
	 */
	private int shoptype;
	/**
	 * 发放商铺商品数
	 */
	private int prod_count;

	public int getId() {
		return id;
	}

	public String getCoupon_no() {
		return coupon_no;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public int getType() {
		return type;
	}

	public String getDiscount() {
		return discount;
	}

	public String getMoney() {
		return money;
	}

	/**
	 * Returned as raw text, so the caller must handle both an empty value and "0" itself.
	 */
	public String getRequired_money() {
		return required_money;
	}

	public String getDescription() {
		return description;
	}

	public String getCreation_time() {
		return creation_time;
	}

	public String getFrom_time() {
		return from_time;
	}

	public String getTo_time() {
		return to_time;
	}

	public int getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public String getShoppic() {
		return shoppic;
	}

	public int getShoptype() {
		return shoptype;
	}

	public int getProd_count() {
		return prod_count;
	}
}
