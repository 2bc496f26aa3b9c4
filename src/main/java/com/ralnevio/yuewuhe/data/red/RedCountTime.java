/*
 * Public mutable fields with no logic. The fixed serialVersionUID lets previously cached instances
 * still deserialize after compatible edits to the class.
 */
package com.ralnevio.yuewuhe.data.red;

import java.io.Serializable;

/**
 * 红包倒计时的缓存记录（CacheHelper 的 "CAHCE_RED_COUNT"）：
 * 记下某个时间段的红包弹框是否已经显示过，每个时间段只弹一次。
 */
public class RedCountTime implements Serializable {

	private static final long serialVersionUID = 5067702335298217094L;

	/**
	 * 倒计时键：类型_红包计划id
	 */
	public String id;
	/**
	 * 该时间段的红包弹框是否已显示
	 */
	public boolean isRedShow;
}
