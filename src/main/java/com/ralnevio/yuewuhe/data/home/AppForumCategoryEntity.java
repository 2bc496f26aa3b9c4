/*
 * A Serializable holder for one forum category, an int id with its title, both read through
 * getters.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

/**
 * 论坛分类，id为0的是"全部"
 */
public class AppForumCategoryEntity implements Serializable {

	private static final long serialVersionUID = 2284375539826316402L;

	public int id;
	public String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
