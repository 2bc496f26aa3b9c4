/*
 * Maps the merchant detail reply, including its latest comments as CommentEntity items, into
 * public fields. parser turns a JSON object string into a new instance and leaves the receiving
 * object untouched.
 */
package com.ralnevio.yuewuhe.data;

import com.google.gson.Gson;
import com.ralnevio.yuewuhe.data.find.CommentEntity;

import java.util.List;

/**
 * 黄页商家详情：商家信息、收藏/评论/分享数和最新评论。
 */
public class YellowPageDetailBean extends BaseBean {

	/**
	 * 黄页商家id
	 */
	public String shopid;
	/**
	 * 商家名称
	 */
	public String shop_name;
	/**
	 * 电话
	 */
	public String telephone;
	/**
	 * 地址
	 */
	public String address;
	/**
	 * 简介
	 */
	public String description;
	/**
	 * 商家头像
	 */
	public String logo_pic;
	/**
	 * 顶部背景图，空时用头像
	 */
	public String bg_pic;
	/**
	 * 入驻时间
	 */
	public String creation_time;
	/**
	 * 纬度
	 */
	public String latitude;
	/**
	 * 经度
	 */
	public String longitude;
	/**
	 * 是否已收藏："1"是，"0"否
	 */
	public String collect_flag;
	/**
	 * 收藏数
	 */
	public int collect_count;
	/**
	 * 评论数
	 */
	public int comment_count;
	/**
	 * 分享数
	 */
	public int share_count;
	/**
	 * 最新评论
	 */
	public List<CommentEntity> comments;

	/**
	 * 返回新的 YellowPageDetailBean；输入为 null、""、"[]" 或不是 "{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		YellowPageDetailBean detailBean = null;
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			String result = t.toString();
			// A reply that does not start with "{", such as an array, an error text or one with
			// leading whitespace, returns null; a reply that starts with "{" but is malformed
			// makes Gson throw JsonSyntaxException.
			if (result.startsWith("{")) {
				detailBean = new Gson().fromJson(result, YellowPageDetailBean.class);
			}
		}
		return (T) detailBean;
	}
}
