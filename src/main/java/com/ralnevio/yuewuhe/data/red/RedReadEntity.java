package com.ralnevio.yuewuhe.data.red;

/**
 * 红包列表的一项：商家红包的名称、说明、已领/总数和是否已领取。
 */
public class RedReadEntity {

	/**
	 * 红包名称（商家名）
	 */
	public String title;
	/**
	 * 红包id，抢红包时用
	 */
	public String id;
	/**
	 * 发红包的商家id
	 */
	public String shopid;
	/**
	 * 红包说明
	 */
	public String description;
	/**
	 * 红包总个数
	 */
	public int total_count;
	/**
	 * 已领取个数
	 */
	public int actual_count;
	/**
	 * 红包总金额
	 */
	public double total_money;
	/**
	 * 已领取金额
	 */
	public double actual_money;
	/**
	 * 当前用户是否已领取：0未领取，1已领取
	 */
	public int get_flag;
}
