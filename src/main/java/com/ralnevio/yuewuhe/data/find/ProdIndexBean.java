/*
 * Carries the counts of four product groups and the first page of products. parser builds a new
 * instance from a JSON object string, and the instance it is called on is only the entry point.
 */
package com.ralnevio.yuewuhe.data.find;

import com.google.gson.Gson;
import com.ralnevio.yuewuhe.data.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页商品首页：拼团、抢购、限时优惠、积分商品的数量，以及第一页商品列表。
 */
public class ProdIndexBean extends BaseBean {

	/**
	 * 拼团商品数
	 */
	private int group_cnt;
	/**
	 * 抢购商品数
	 */
	private int panic_cnt;
	/**
	 * 限时优惠商品数
	 */
	private int time_cnt;
	/**
	 * 积分商品数
	 */
	private int score_cnt;
	/**
	 * 第一页商品；应答里没有时为空列表
	 */
	private List<FindProdListBean> prodlist = new ArrayList<FindProdListBean>();

	public int getGroup_cnt() {
		return group_cnt;
	}

	public int getPanic_cnt() {
		return panic_cnt;
	}

	public int getTime_cnt() {
		return time_cnt;
	}

	public int getScore_cnt() {
		return score_cnt;
	}

	public List<FindProdListBean> getProdlist() {
		return prodlist;
	}

	/**
	 * 返回新的 ProdIndexBean；输入为 null、""、"[]" 或不是 "{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		ProdIndexBean indexBean = null;
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			String result = t.toString();
			// Text that is not a JSON object, such as an array, yields null rather than reaching
			// Gson.
			if (result.startsWith("{")) {
				indexBean = new Gson().fromJson(result, ProdIndexBean.class);
				// The list is reset when the JSON maps prodlist to null, so a parsed bean never
				// returns null from getProdlist.
				if (indexBean != null && indexBean.prodlist == null) {
					indexBean.prodlist = new ArrayList<FindProdListBean>();
				}
			}
		}
		return (T) indexBean;
	}
}
