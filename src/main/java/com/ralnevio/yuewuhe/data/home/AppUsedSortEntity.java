/*
 * A Serializable first-level second-hand category with an id, title and icon address. It holds its
 * second-level categories as a list of UsedSecondSortEntity, and everything is read through
 * getters.
 */
package com.ralnevio.yuewuhe.data.home;

import com.ralnevio.yuewuhe.data.used.UsedSecondSortEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 二手信息的一级分类，sub 为其二级分类
 */
public class AppUsedSortEntity implements Serializable {

	private static final long serialVersionUID = -1911203853612630925L;

	private String id;
	private String title;
	/**
	 * 分类图标地址
	 */
	private String pic;
	private List<UsedSecondSortEntity> sub;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public List<UsedSecondSortEntity> getSub() {
		return sub;
	}
}
