package com.ralnevio.yuewuhe.data.red;

import java.io.Serializable;

/**
 * 一期红包计划：红包主页按计划分页，每页一个广告倒计时 Fragment（参数 "planned"），
 * 所以实现 Serializable。
 */
public class RedPlannedEntity implements Serializable {

	private static final long serialVersionUID = -3902645128754731980L;

	/**
	 * 红包计划id，和倒计时类型一起组成倒计时键
	 */
	public String id;
	/**
	 * 红包计划名称，如“午间红包雨”
	 */
	public String title;
	/**
	 * 广告图片
	 */
	public String image;
	/**
	 * 开抢时间 HH:mm
	 */
	public String time;
	/**
	 * 离开抢还有多少秒
	 */
	public int lefttime;
}
