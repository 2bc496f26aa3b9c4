/*
 * A Serializable, read-only holder for one home convenience-service entry: its id, texts, image,
 * link target and title color.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

/**
 * 首页便民服务项：有 url 时打开网页，否则按 mapping 跳到应用内页面
 */
public class AppServiceEntity implements Serializable {

	private static final long serialVersionUID = -2660436107318815797L;

	private String id;
	private String title;
	private String description;
	private String imageUrl;
	private String url;
	private String mapping;
	/**
	 * 标题颜色，不带'#'的十六进制，如"ff8800"
	 */
	private String color;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getMapping() {
		return mapping;
	}

	/**
	 * The value lacks a '#', so it must be prefixed, as in "#ff8800", before Color.parseColor
	 * accepts it.
	 */
	public String getColor() {
		return color;
	}
}
