/*
 * Describes one shop news entry, with id, title, summary, picture and date all as strings. parser
 * turns a JSON array string into a list of such entries; the instance it is called on only serves
 * as the entry point.
 */
package com.ralnevio.yuewuhe.data.find;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.yuewuhe.data.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 商家动态（新闻）列表的一项，点击后按 id 打开动态详情网页。
 */
public class FindShopNewsDynamicBean extends BaseBean {

	/**
	 * 动态id
	 */
	private String id;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 内容摘要
	 */
	private String content;
	/**
	 * 配图地址
	 */
	private String image;
	/**
	 * 发布时间
	 */
	private String date;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getDate() {
		return date;
	}

	/**
	 * 返回 List&lt;FindShopNewsDynamicBean&gt;；输入为 null、""、"[]" 或不是 "[{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		List<FindShopNewsDynamicBean> dynamicList = null;
		String result = null;
		// The literals match only when t is a String with exactly that text. The empty branch
		// leaves the result null.
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			result = t.toString();
			if (result.startsWith("[{")) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the List element type at runtime, so Gson
				// builds FindShopNewsDynamicBean items rather than maps.
				Type type = new TypeToken<List<FindShopNewsDynamicBean>>() {
				}.getType();
				dynamicList = gson.fromJson(result, type);
			}
		}
		return (T) dynamicList;
	}
}
