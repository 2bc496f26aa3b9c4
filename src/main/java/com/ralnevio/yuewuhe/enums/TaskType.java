/*
 * Pairs each kind of background upload task with its numeric type and with the name shown in the
 * task list; fromValue resolves a stored number.
 */
package com.ralnevio.yuewuhe.enums;

/**
 * 后台上传任务（带图片的发布）的类型，即 TaskInfoEntity.tasktype 和提交时的 type 参数。
 */
public enum TaskType {

	BBS_POST(1, "帖子"),
	HOUSE(2, "房屋"),
	USED(3, "二手"),
	ORDER(4, "商品评价"),
	TAKEAWAY_ORDER(5, "外卖评价"),
	ONESHOP(6, "晒单");

	private final int value;
	private final String displayName;

	TaskType(int value, String displayName) {
		this.value = value;
		this.displayName = displayName;
	}

	/**
	 * 按类型值取任务类型；未知值按帖子处理，任务列表总能显示一个类型名
	 */
	public static TaskType fromValue(int value) {
		// This scans the constants in declaration order and returns the first whose value matches.
		for (TaskType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		// Unmatched values such as 0 or 7 resolve to BBS_POST.
		return BBS_POST;
	}

	public int getValue() {
		return value;
	}

	public String getDisplayName() {
		return displayName;
	}
}
