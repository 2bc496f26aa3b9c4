/*
 * A Serializable holder for the splash ad's id, picture and end time, with a getter and a setter
 * for each.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

/**
 * 启动页广告
 */
public class AppStartedAdEntity implements Serializable {

	private static final long serialVersionUID = 4172096251309784452L;

	/**
	 * 广告id
	 */
	private String id;
	/**
	 * 广告图片地址，为空时不显示广告
	 */
	private String picture;
	/**
	 * 结束时间(Unix 秒)，过期后不再显示
	 */
	private String end_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	/**
	 * The end time is kept as a string of Unix seconds. Comparing it with
	 * System.currentTimeMillis() needs parsing and multiplying by 1000; for example, "100" becomes
	 * 100000 ms.
	 */
	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
