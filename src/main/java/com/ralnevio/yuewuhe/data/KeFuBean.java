package com.ralnevio.yuewuhe.data;

/**
 * 商铺客服列表的一项：点“发消息”后以此打开与该客服的聊天窗口。
 */
public class KeFuBean {

	/**
	 * 客服用户id
	 */
	public String userid;
	/**
	 * 客服昵称
	 */
	public String nickname;
	/**
	 * 客服头像
	 */
	public String headimg;
}
