/*
 * Parses one page of a coupon list response into a new object holding the unused count and the
 * coupons.
 */
package com.ralnevio.yuewuhe.data;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表应答：一页优惠券，以及未使用优惠券数（cnt3，只在第一页有用）。
 */
public class CouponsBean extends BaseBean {

	/**
	 * 未使用的优惠券数，空表示 0
	 */
	private String cnt3;
	/**
	 * 本页优惠券
	 */
	private List<CouponBean> list = new ArrayList<CouponBean>();

	public String getCnt3() {
		return cnt3;
	}

	public List<CouponBean> getList() {
		return list;
	}

	/**
	 * 返回新的 CouponsBean；输入为 null、""、"[]" 或不是 "{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		// Returns a fresh object rather than filling this one; for example "{\"cnt3\":\"2\"}"
		// yields cnt3 "2" and, with no "list" key, the empty list set by the field initializer.
		CouponsBean couponsBean = null;
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			String result = t.toString();
			if (result.startsWith("{")) {
				couponsBean = new Gson().fromJson(result, CouponsBean.class);
			}
		}
		return (T) couponsBean;
	}
}
