package com.ralnevio.yuewuhe.data.find;

import java.io.Serializable;

/**
 * 商家满减活动：满 cost 元减 money 元。
 * 随购物车（CartOrderBean）序列化保存，所以实现 Serializable。
 */
public class DeductEntity implements Serializable {

	private static final long serialVersionUID = 8812503419727061530L;

	/**
	 * 满多少元
	 */
	private double cost;
	/**
	 * 减多少元
	 */
	private double money;

	public double getCost() {
		return cost;
	}

	public double getMoney() {
		return money;
	}
}
