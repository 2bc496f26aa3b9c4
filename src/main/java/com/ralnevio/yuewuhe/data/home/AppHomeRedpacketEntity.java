/*
 * A Serializable holder for the daily red-packet section's single image URL, read only through its
 * getter.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

/**
 * 首页"每日一红包"版块：版块图片，点击进入红包首页
 */
public class AppHomeRedpacketEntity implements Serializable {

	private static final long serialVersionUID = -2286051938702744107L;

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}
}
