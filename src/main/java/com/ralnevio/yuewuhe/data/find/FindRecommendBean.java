/*
 * One page of the recommend tab, parsed by Gson from a JSON object, with both list fields kept
 * non-null after parsing.
 */
package com.ralnevio.yuewuhe.data.find;

import com.google.gson.Gson;
import com.ralnevio.yuewuhe.data.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-推荐页一页的数据：广告图(只在第一页)和商家(关注的商家，没有关注时为推荐的商家)。
 */
public class FindRecommendBean extends BaseBean {

	/**
	 * 广告图
	 */
	private List<RecommendProdEntity> adlist = new ArrayList<RecommendProdEntity>();
	/**
	 * 商家
	 */
	private List<FindGZMerchantBean> shoplist = new ArrayList<FindGZMerchantBean>();
	/**
	 * 1 为用户关注的商家，0 为推荐的商家
	 */
	private int follow;

	public List<RecommendProdEntity> getAdlist() {
		return adlist;
	}

	public List<FindGZMerchantBean> getShoplist() {
		return shoplist;
	}

	public int getFollow() {
		return follow;
	}

	/**
	 * 返回新的 FindRecommendBean；输入为空或不是 "{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		FindRecommendBean bean = null;
		// Only text starting exactly with "{" is parsed; null or other input gives null.
		if (t != null && t.toString().startsWith("{")) {
			// Malformed JSON throws from here uncaught.
			bean = new Gson().fromJson(t.toString(), FindRecommendBean.class);
			// Gson can set these to null, for instance on an explicit null in the JSON, despite
			// the initializers; replacing them keeps both getters from returning null.
			if (bean.adlist == null) {
				bean.adlist = new ArrayList<RecommendProdEntity>();
			}
			if (bean.shoplist == null) {
				bean.shoplist = new ArrayList<FindGZMerchantBean>();
			}
		}
		return (T) bean;
	}
}
