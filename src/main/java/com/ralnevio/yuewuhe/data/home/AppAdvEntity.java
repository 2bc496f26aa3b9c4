/*
 * A Serializable data holder for one home banner ad, with public fields that are set directly.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

/**
 * 首页轮播广告：有 url 时打开网页，否则按 mapping 跳到应用内页面
 */
public class AppAdvEntity implements Serializable {

	private static final long serialVersionUID = 3348011570214629035L;

	public String title;
	public String imageUrl;
	public String url;
	public String mapping;
}
