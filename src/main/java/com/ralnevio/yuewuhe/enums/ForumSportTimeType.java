/*
 * Lists the activity-time filters for event posts, each with the value sent to the server and the
 * label of its grid cell; fromPosition maps a cell back to its filter.
 */
package com.ralnevio.yuewuhe.enums;

/**
 * 活动帖列表按活动时间筛选的条件，声明顺序即筛选表格的格子顺序。
 */
public enum ForumSportTimeType {

	ALL(0, "全部"),
	ONGOING(1, "进行中"),
	ENDED(2, "已结束");

	private final int value;
	private final String title;

	ForumSportTimeType(int value, String title) {
		this.value = value;
		this.title = title;
	}

	/**
	 * 按格子位置取筛选条件，超出范围时为“全部”
	 */
	public static ForumSportTimeType fromPosition(int position) {
		ForumSportTimeType[] types = values();
		if (position < 0 || position >= types.length) {
			return ALL;
		}
		// Here the ordinal equals the value, so cell 1 gives ONGOING with value 1.
		return types[position];
	}

	public int getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}
}
