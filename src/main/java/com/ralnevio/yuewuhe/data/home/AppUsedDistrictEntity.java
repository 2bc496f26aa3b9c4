/*
 * A Serializable, read-only id and name pair for one second-hand listing district.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

/**
 * 二手信息的区域
 */
public class AppUsedDistrictEntity implements Serializable {

	private static final long serialVersionUID = 7803651436012547736L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
