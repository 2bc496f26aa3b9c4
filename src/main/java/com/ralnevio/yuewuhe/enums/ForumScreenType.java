/*
 * Lists the post kinds, each with the number sent as bbs_type and the label shown in the type
 * picker; getTitles builds the picker rows from them.
 */
package com.ralnevio.yuewuhe.enums;

/**
 * 帖子类型（ForumBBsListBean.bbs_type 的值），声明顺序即发帖类型选择框的行顺序。
 */
public enum ForumScreenType {

	/**
	 * 主题帖
	 */
	THEMEPOST(1, "主题帖"),
	/**
	 * 投票帖
	 */
	VOTEPOST(2, "投票帖"),
	/**
	 * 活动帖
	 */
	SPORTPOST(3, "活动帖");

	private final int value;
	private final String title;

	ForumScreenType(int value, String title) {
		this.value = value;
		this.title = title;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 所有类型的名称，顺序与声明顺序一致
	 */
	public static String[] getTitles() {
		ForumScreenType[] types = values();
		// Index i of the returned array holds the label of values()[i], whose value is i + 1 for
		// the current constants.
		String[] titles = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			titles[i] = types[i].title;
		}
		return titles;
	}
}
