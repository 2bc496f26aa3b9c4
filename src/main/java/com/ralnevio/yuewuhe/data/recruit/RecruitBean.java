package com.ralnevio.yuewuhe.data.recruit;

import java.io.Serializable;

/**
 * 招聘信息列表的一项（首页招聘模块）。随首页数据 HomeResultBean 序列化缓存，所以实现 Serializable。
 */
public class RecruitBean implements Serializable {

	private static final long serialVersionUID = -8160741285513408671L;

	/**
	 * 招聘信息id
	 */
	private String id;
	/**
	 * 职位名称
	 */
	private String title;
	/**
	 * 招聘单位
	 */
	private String company;
	/**
	 * 工作地址
	 */
	private String address;
	/**
	 * 配图
	 */
	private String image;
	/**
	 * 置顶：0否
	 */
	private int isTop;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCompany() {
		return company;
	}

	public String getAddress() {
		return address;
	}

	public String getImage() {
		return image;
	}

	public int getIsTop() {
		return isTop;
	}
}
