/*
 * Serializable holder for a cancel request: order id, shop id and two int codes, with plain
 * getters and setters.
 */
package com.ralnevio.yuewuhe.data;

import java.io.Serializable;

public class CancelEntity implements Serializable{
	/**
	 * cancelType and showType default to 0 until set, and no value is range-checked.
	 */
	private int cancelType;
	private String orderId;
	private String shopId;
	private int showType;
	public int getCancelType() {
		return cancelType;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getShopId() {
		return shopId;
	}
	public int getShowType() {
		return showType;
	}
	public void setCancelType(int cancelType) {
		this.cancelType = cancelType;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
}
