/*
 * Defines action strings for forum events (say detail, forbid, top, recommend, delete post), each
 * followed by the key strings that go with it. All are public, static and not final, so any code
 * can reassign them at runtime.
 */
package com.ralnevio.yuewuhe.config;

public final class ForumActions {
	public static String detailSayAction = "com.ralnevio.yuewuhe.forum_detail_say";
	public static String detailSayIdKey = "com.ralnevio.yuewuhe.forum_detail_say_id";

	public static String forbidAction = "com.ralnevio.yuewuhe.forum_forbid";
	public static String forbidCountKey = "com.ralnevio.yuewuhe.forum_forbid_count";
	public static String forbidTypeIdKey = "com.ralnevio.yuewuhe.forum_forbid_typeid";
	public static String forbidFlagKey = "com.ralnevio.yuewuhe.forum_forbid_flag";
	public static String forbidUserIdKey = "com.ralnevio.yuewuhe.forum_forbid_userid";

	public static String topAction = "com.ralnevio.yuewuhe.forum_top";
	public static String topIdKey = "com.ralnevio.yuewuhe.forum_top_id";
	public static String topFlagKey = "com.ralnevio.yuewuhe.forum_top_flag";

	/**
	 * The values contain "recommed" exactly, so any code matching on them must use the same text;
	 * editing it changes the value that senders and receivers compare.
	 */
	public static String recommendAction = "com.ralnevio.yuewuhe.forum_recommed";
	public static String recommendIdKey = "com.ralnevio.yuewuhe.forum_recommed_id";
	public static String recommendFlagKey = "com.ralnevio.yuewuhe.forum_recommed_flag";

	public static String deletePostAction = "com.ralnevio.yuewuhe.forum_deletepost";
	public static String deletePostIdKey = "com.ralnevio.yuewuhe.forum_deletepost_id";
}
