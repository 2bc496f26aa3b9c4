/*
 * A Serializable holder for one home shortcut. The server fields come with getters. Setters exist
 * only for imageUrl, color, the two index_set_more values and the more flag, which lets code fill
 * in the local "more" entry.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

/**
 * 首页快捷菜单项。more 为 true 的是本地拼出来的"更多"项，用 index_set_more_* 的名称和显示设置。
 */
public class AppShortcutEntity implements Serializable {

	private static final long serialVersionUID = 6527350917066207716L;

	private String id;
	private String title;
	private String imageUrl;
	private String url;
	private String mapping;
	/**
	 * 名称颜色，不带'#'的十六进制
	 */
	private String color;
	/**
	 * 1 显示名称
	 */
	private int show_name;
	/**
	 * 1 显示"新"标记(未点过时)
	 */
	private int new_flag;
	private String index_set_more_name;
	private int index_set_more_show;
	/**
	 * 是否"更多"项，不来自服务器
	 */
	private boolean more;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getMapping() {
		return mapping;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getShow_name() {
		return show_name;
	}

	public int getNew_flag() {
		return new_flag;
	}

	public String getIndex_set_more_name() {
		return index_set_more_name;
	}

	public void setIndex_set_more_name(String index_set_more_name) {
		this.index_set_more_name = index_set_more_name;
	}

	public int getIndex_set_more_show() {
		return index_set_more_show;
	}

	public void setIndex_set_more_show(int index_set_more_show) {
		this.index_set_more_show = index_set_more_show;
	}

	public boolean isMore() {
		return more;
	}

	/**
	 * Unlike isMore in the product category, this flag is not transient, so it survives Java
	 * serialization of the shortcut.
	 */
	public void setMore(boolean more) {
		this.more = more;
	}
}
