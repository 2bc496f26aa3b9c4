/*
 * Holds one product review as Gson-filled strings: the author, time, score, text and two parallel
 * picture arrays. It has only getters and is Serializable, so it can be carried inside larger
 * serialized objects.
 */
package com.ralnevio.yuewuhe.data.find;

import java.io.Serializable;

/**
 * 商品详情页里的一条商品评论（评分、内容和晒图）。
 * 随商品详情（FindProdShopDetailsEntity）一起放进 Bundle，所以实现 Serializable。
 */
public class ProdDetailsCommentEntity implements Serializable {

	private static final long serialVersionUID = 2917349405811256716L;

	/**
	 * 评论人id
	 */
	private String userid;
	/**
	 * 评论人昵称
	 */
	private String nickname;
	/**
	 * 评论人头像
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
	 * 评论时间
	 */
	private String time;
	/**
	 * 评分（满分10分）
	 */
	private String score;
	/**
	 * 评论内容
	 */
	private String content;
	/**
	 * 晒图缩略图
	 */
	private String[] thb_pictures;
	/**
	 * 晒图原图，与缩略图一一对应
	 */
	private String[] pictures;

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

	public String getTime() {
		return time;
	}

	/**
	 * The score is a string, so arithmetic needs parsing first, and a missing value is null.
	 */
	public String getScore() {
		return score;
	}

	public String getContent() {
		return content;
	}

	/**
	 * The internal array itself is returned, not a copy. Index i here matches index i of
	 * getPictures.
	 */
	public String[] getThb_pictures() {
		return thb_pictures;
	}

	public String[] getPictures() {
		return pictures;
	}
}
