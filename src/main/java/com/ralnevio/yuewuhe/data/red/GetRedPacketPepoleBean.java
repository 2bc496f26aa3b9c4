/*
 * Read-only record for one claimer in a red packet's detail list; private fields with getters only
 * mean values are set by reflection such as Gson. money and get_time stay strings, so any
 * arithmetic or date handling belongs to the caller.
 */
package com.ralnevio.yuewuhe.data.red;

/**
 * 红包详情里领取人列表的一项：领取人、金额、时间，以及手气最佳/最快的标记。
 */
public class GetRedPacketPepoleBean {

	/**
	 * 领取人id
	 */
	private String userid;
	/**
	 * 领取人昵称
	 */
	private String nickname;
	/**
	 * 领取人头像
	 */
	private String headimage;
	/**
	 * 等级图标
	 */
	private String level_pic;
	/**
	 * 勋章图标
	 */
	private String medal_pic;
	/**
	 * 领取金额
	 */
	private String money;
	/**
	 * 领取时间
	 */
	private String get_time;
	/**
	 * 手气最佳：1是
	 */
	private Integer is_largest;
	/**
	 * 最快领取：1是
	 */
	private Integer is_earliest;

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getLevel_pic() {
		return level_pic;
	}

	public String getMedal_pic() {
		return medal_pic;
	}

	public String getMoney() {
		return money;
	}

	public String getGet_time() {
		return get_time;
	}

	/**
	 * These are Integer, not int, so an absent is_largest or is_earliest key stays null. Compare
	 * with Integer.valueOf(1).equals(value) rather than unboxing, which would throw
	 * NullPointerException.
	 */
	public Integer getIs_largest() {
		return is_largest;
	}

	public Integer getIs_earliest() {
		return is_earliest;
	}
}
