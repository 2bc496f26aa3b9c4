/*
 * Collects what a buyer chooses before an order is submitted: quantity, unit price, the product
 * detail, contact name and phone, visit time and chosen attributes. It is a plain mutable holder
 * filled through setters. Because it is Serializable it can be passed whole, which also requires
 * the held product detail to be serializable.
 */
package com.ralnevio.yuewuhe.data.find;

import java.io.Serializable;

/**
 * 商品的下单信息：由 ToStoreOrderActivity(到店消费)或商品详情的立即购买填好后交给 OrderSubmitActivity 提交。
 */
public class PutOrderEntity implements Serializable {

	private static final long serialVersionUID = -7006248470155372733L;

	/**
	 * 购买数量
	 */
	private int buyCount;
	/**
	 * 单价
	 */
	private double buyMoney;
	/**
	 * 商品详情
	 */
	private FindProdShopDetailsEntity mShopDetail;
	/**
	 * 联系人
	 */
	private String contacts;
	/**
	 * 联系电话
	 */
	private String phone;
	/**
	 * 到店时间，团购没有
	 */
	private String toStoreTime;
	/**
	 * 所选属性 {"属性id":["选项id"]}(与加入购物车的 attrs 相同)，商品没有属性时为 {}；到店消费为 null
	 */
	private String attrs;
	/**
	 * 所选属性的显示文字，如 "微辣 大份"
	 */
	private String attrText;
	/**
	 * 积分购买(积分商城商品)：buyMoney 是每件的积分数
	 */
	private boolean jifen;

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public double getBuyMoney() {
		return buyMoney;
	}

	/**
	 * No total is stored here; a caller multiplies the two values, for example buyCount 3 times
	 * buyMoney 12.5 gives 37.5. With jifen true the same arithmetic yields points, so 3 items at
	 * 200 make 600 points.
	 */
	public void setBuyMoney(double buyMoney) {
		this.buyMoney = buyMoney;
	}

	public FindProdShopDetailsEntity getmShopDetail() {
		return mShopDetail;
	}

	public void setmShopDetail(FindProdShopDetailsEntity mShopDetail) {
		this.mShopDetail = mShopDetail;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getToStoreTime() {
		return toStoreTime;
	}

	public void setToStoreTime(String toStoreTime) {
		this.toStoreTime = toStoreTime;
	}

	public String getAttrs() {
		return attrs;
	}

	public void setAttrs(String attrs) {
		this.attrs = attrs;
	}

	public String getAttrText() {
		return attrText;
	}

	public void setAttrText(String attrText) {
		this.attrText = attrText;
	}

	public boolean isJifen() {
		return jifen;
	}

	public void setJifen(boolean jifen) {
		this.jifen = jifen;
	}
}
