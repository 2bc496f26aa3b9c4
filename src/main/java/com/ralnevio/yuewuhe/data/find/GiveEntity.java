package com.ralnevio.yuewuhe.data.find;

import java.io.Serializable;

/**
 * 商家满赠活动：满 cost 元赠送 count 份 name。
 * 随购物车（CartOrderBean）序列化保存，所以实现 Serializable。
 */
public class GiveEntity implements Serializable {

	private static final long serialVersionUID = 2135478846271560374L;

	/**
	 * 满多少元
	 */
	private double cost;
	/**
	 * 赠品名称
	 */
	private String name;
	/**
	 * 赠送份数
	 */
	private int count;

	public double getCost() {
		return cost;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
}
