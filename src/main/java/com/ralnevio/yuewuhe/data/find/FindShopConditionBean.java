/*
 * Holds the shop filter options as two lists of the same category entity, one for shop types and
 * one for areas. parser reads a JSON object string into a fresh instance and leaves the instance
 * it is called on untouched.
 */
package com.ralnevio.yuewuhe.data.find;

import com.google.gson.Gson;
import com.ralnevio.yuewuhe.data.BaseBean;
import com.ralnevio.yuewuhe.data.home.AppShopCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表的筛选条件：商家分类和商圈，第一项都是“全部”(id 0)。
 */
public class FindShopConditionBean extends BaseBean {

	/**
	 * 商家分类
	 */
	private List<AppShopCategoryEntity> types = new ArrayList<AppShopCategoryEntity>();
	/**
	 * 商圈
	 */
	private List<AppShopCategoryEntity> areas = new ArrayList<AppShopCategoryEntity>();

	public List<AppShopCategoryEntity> getTypes() {
		return types;
	}

	public List<AppShopCategoryEntity> getAreas() {
		return areas;
	}

	/**
	 * 返回新的 FindShopConditionBean；输入为空或不是 "{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		FindShopConditionBean bean = null;
		if (t != null && t.toString().startsWith("{")) {
			// The text starts with "{", so fromJson does not return null here and bean can be used
			// below. Malformed JSON throws JsonSyntaxException to the caller instead.
			bean = new Gson().fromJson(t.toString(), FindShopConditionBean.class);
			// A parsed list can come back null, for example when the JSON gives null for the key.
			// Resetting it lets getTypes and getAreas be iterated without a null check.
			if (bean.types == null) {
				bean.types = new ArrayList<AppShopCategoryEntity>();
			}
			if (bean.areas == null) {
				bean.areas = new ArrayList<AppShopCategoryEntity>();
			}
		}
		return (T) bean;
	}
}
