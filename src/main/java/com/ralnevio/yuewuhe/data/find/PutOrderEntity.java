package com.ralnevio.yuewuhe.data.find;

import java.io.Serializable;

/**
 * 到店消费商品的下单信息：由 ToStoreOrderActivity 填好后交给 OrderSubmitActivity 提交。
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

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public double getBuyMoney() {
		return buyMoney;
	}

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
}
