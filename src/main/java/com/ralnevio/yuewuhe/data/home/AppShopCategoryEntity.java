/*
 * A Serializable int id and title for one shop filter option, read through getters only.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

/**
 * 商家筛选条件的一项：商家分类或商圈；id 为 0 的是“全部”
 */
public class AppShopCategoryEntity implements Serializable {

	private static final long serialVersionUID = 2291630554937302214L;

	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
