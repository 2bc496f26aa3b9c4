package com.ralnevio.yuewuhe.data.find;

import java.io.Serializable;

/**
 * 商家满返活动：每满 cost 元返 money 元，最多返 max_money 元（封顶）。
 * 随购物车（CartOrderBean）序列化保存，所以实现 Serializable。
 */
public class ReturnEntity implements Serializable {

	private static final long serialVersionUID = -3120557094835806212L;

	/**
	 * 每满多少元
	 */
	private double cost;
	/**
	 * 返多少元
	 */
	private double money;
	/**
	 * 封顶金额
	 */
	private double max_money;

	public double getCost() {
		return cost;
	}

	public double getMoney() {
		return money;
	}

	public double getMax_money() {
		return max_money;
	}
}
