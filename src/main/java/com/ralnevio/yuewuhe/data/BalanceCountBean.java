/*
 * Holds account balance figures and builds a new instance from JSON text through
 * JsonUtils.fromJson.
 */
package com.ralnevio.yuewuhe.data;

import com.ralnevio.yuewuhe.utils.JsonUtils;

import java.io.Serializable;

public class BalanceCountBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = -6584273347324139968L;
	//余额
	public double balance;
	//幸运币 
	public double lucky_amount;
	//押金 
	public double deposit_amount;
	//消耗余额
	public double cost_amount;

	public int flag;
	public int exchange_rate;
	public int points;

	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		// A null input, "[]" or "" returns null. Any other input is parsed as a whole into a fresh
		// object and returned, and this instance stays unchanged.
		BalanceCountBean  balanceCountBean = null;
		String result = null;
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			result = t.toString();
			balanceCountBean = JsonUtils.fromJson(result, BalanceCountBean.class);
		}
		return (T) balanceCountBean;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// flag, exchange_rate and points are not included in this text.
		return "balance=" + balance + ", lukcy_amount=" + lucky_amount + ", deposit_amount=" + deposit_amount + ", cost_amount=" + cost_amount + "";
	}


}
