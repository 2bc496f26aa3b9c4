/*
 * Models a two-level product category tree for one shop: each top-level entry carries its id,
 * parent id, title and a list of child categories. parser turns a JSON array into a list of
 * top-level entries. The child type adds an isMore flag that callers can flip through setIsMore.
 */
package com.ralnevio.yuewuhe.data.find;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.yuewuhe.data.BaseBean;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 商家的商品一级分类，sub 为其二级分类。
 * 选中的分类通过 Intent 传回店铺页面，所以实现 Serializable。
 */
public class MearchShopType extends BaseBean implements Serializable {

	private static final long serialVersionUID = -4436270290137451843L;

	/**
	 * 分类id
	 */
	private int id;
	/**
	 * 上级分类id，0为顶级（“全部”）
	 */
	private int parent_id;
	/**
	 * 分类名称
	 */
	private String title;
	/**
	 * 二级分类
	 */
	private List<MearchShopChildType> sub;

	public int getId() {
		return id;
	}

	public int getParent_id() {
		return parent_id;
	}

	public String getTitle() {
		return title;
	}

	public List<MearchShopChildType> getSub() {
		return sub;
	}

	/**
	 * 返回 List&lt;MearchShopType&gt;；输入为 null、""、"[]" 或不是 "[{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		List<MearchShopType> typeList = null;
		String result = null;
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			result = t.toString();
			// Only text that opens as an array of objects is parsed. An object or an array of
			// plain values falls through to null.
			if (result.startsWith("[{")) {
				Gson gson = new Gson();
				Type type = new TypeToken<List<MearchShopType>>() {
				}.getType();
				typeList = gson.fromJson(result, type);
			}
		}
		return (T) typeList;
	}

	/**
	 * 二级分类
	 */
	public static class MearchShopChildType implements Serializable {

		private static final long serialVersionUID = 3351947307769025850L;

		/**
		 * 分类id，0为“全部”
		 */
		private int id;
		/**
		 * 分类名称
		 */
		private String title;
		/**
		 * 分类表格已展开“更多”的标记，本地设置
		 */
		private boolean isMore;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public boolean isMore() {
			return isMore;
		}

		/**
		 * If the JSON carries an isMore key, Gson fills the field from it. Otherwise it stays
		 * false until set here.
		 */
		public void setIsMore(boolean isMore) {
			this.isMore = isMore;
		}
	}
}
