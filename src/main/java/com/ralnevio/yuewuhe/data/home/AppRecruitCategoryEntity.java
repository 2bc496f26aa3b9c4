/*
 * A Serializable id and title pair for one job category. Besides the empty constructor, the
 * two-argument constructor lets code build entries itself; there are no setters.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

/**
 * 招聘分类(系统数据 recruit_category)
 */
public class AppRecruitCategoryEntity implements Serializable {

	private static final long serialVersionUID = -2871309512276435190L;

	private String id;
	private String title;

	public AppRecruitCategoryEntity() {
	}

	public AppRecruitCategoryEntity(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
