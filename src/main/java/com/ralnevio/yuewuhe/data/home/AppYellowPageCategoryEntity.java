/*
 * One merchant-category entry whose public fields can be read directly or through the two getters;
 * picture has no getter and is read as a field.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

/**
 * 黄页(商家)分类，id为0的是"全部分类"
 */
public class AppYellowPageCategoryEntity implements Serializable {

	private static final long serialVersionUID = -6401187153024513958L;

	public int id;
	public String title;
	/**
	 * 分类图标地址
	 */
	public String picture;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
