/*
 * Counts for the personal page arrive as one JSON object and are parsed into a new bean with
 * public fields; absent keys leave ints at 0 and strings null, and score and balance stay text.
 */
package com.ralnevio.yuewuhe.data;

import com.google.gson.Gson;

/**
 * “我的”页面统计数据：各状态订单数、购物车、积分、余额、外卖/一元购订单、优惠券，
 * 以及最新的等级、经验、勋章和签到信息（回写到登录用户）。
 */
public class MyCountBean extends BaseBean {

	/**
	 * 待付款订单数
	 */
	public int order1;
	/**
	 * 已发货订单数
	 */
	public int order2;
	/**
	 * 待收货订单数
	 */
	public int order3;
	/**
	 * 已完成订单数
	 */
	public int order4;
	/**
	 * 已取消订单数
	 */
	public int order5;
	/**
	 * 购物车商品数
	 */
	public int cart;
	/**
	 * 积分
	 */
	public String score;
	/**
	 * 余额
	 */
	public String balance;
	/**
	 * 外卖订单数
	 */
	public int outorder;
	/**
	 * 一元购订单（中奖）数
	 */
	public int oneyuan;
	/**
	 * 可用优惠券数
	 */
	public int coupon;
	/**
	 * 经验值，及当前等级的经验上下限
	 */
	public int empiric;
	public int empiric_min;
	public int empiric_max;
	/**
	 * 等级
	 */
	public int level_id;
	public String level_name;
	public String level_pic;
	/**
	 * 勋章图片，没有时为空
	 */
	public String medal_pic;
	/**
	 * 累计签到天数
	 */
	public int sign_count;
	/**
	 * 今天是否已签到：1已签到
	 */
	public int signed;
	/**
	 * 1 被禁言
	 */
	public int forbid;

	/**
	 * 返回新的 MyCountBean；输入为 null、""、"[]" 或不是 "{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		// "[]" and "" give null first; otherwise only text starting with "{" is parsed, so a JSON
		// array response also yields null rather than an empty bean.
		MyCountBean countBean = null;
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			String result = t.toString();
			if (result.startsWith("{")) {
				countBean = new Gson().fromJson(result, MyCountBean.class);
			}
		}
		return (T) countBean;
	}
}
