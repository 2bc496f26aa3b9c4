/*
 * Holds one news item; its parser returns either a list or a single item depending on the response
 * shape, so the caller must cast to match the request it made.
 */
package com.ralnevio.yuewuhe.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 一条资讯：收藏列表里的一项，也是资讯详情（标题、内容、图片和收藏状态）。
 * 收藏列表点击时放进 Intent（"news"），所以实现 Serializable。
 */
public class NewsBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = -7516468420651803362L;

	/**
	 * 资讯id
	 */
	private int id;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 内容（分享时作为摘要）
	 */
	private String content;
	/**
	 * 图片，分享时取第一张
	 */
	private String[] images;
	/**
	 * 是否已收藏："1"是，"0"否
	 */
	private String collect_flag;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String[] getImages() {
		return images;
	}

	public String getCollect_flag() {
		return collect_flag;
	}

	public void setCollect_flag(String collect_flag) {
		this.collect_flag = collect_flag;
	}

	/**
	 * 列表应答 "[{...}]" 返回 List&lt;NewsBean&gt;（收藏列表），对象应答 "{...}" 返回新的 NewsBean（资讯详情）；
	 * 输入为 null、""、"[]" 或其他文本时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		Object parsed = null;
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			String result = t.toString();
			Gson gson = new Gson();
			// For example "[{\"id\":5}]" yields a List with one NewsBean of id 5; the anonymous
			// TypeToken subclass keeps the element type that erasure would drop.
			if (result.startsWith("[{")) {
				Type type = new TypeToken<List<NewsBean>>() {
				}.getType();
				parsed = gson.fromJson(result, type);
			} else if (result.startsWith("{")) {
				parsed = gson.fromJson(result, NewsBean.class);
			}
		}
		return (T) parsed;
	}
}
