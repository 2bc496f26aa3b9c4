/*
 * Holds the signed-in user's profile, level, experience, sign-in and role flags as public fields,
 * filled from a JSON object by parser and Java-serialized for storage, so field changes affect
 * previously saved users.
 */
package com.ralnevio.yuewuhe.data;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 登录用户信息(登录/注册接口返回)，序列化保存在用户配置 APP_USER_KEY 下
 */
public class LoginBean extends BaseBean implements Serializable {

	/**
	 * Saved logins are read back with this id; changing it makes the stored user unreadable by
	 * deserialization.
	 */
	private static final long serialVersionUID = -4521904410356201776L;

	/**
	 * 用户id
	 */
	public String id;
	public String nickname;
	public String mobile;
	/**
	 * 头像地址
	 */
	public String headimage;
	public String city;
	/**
	 * 性别：1男 2女
	 */
	public int sex;

	/**
	 * 等级
	 */
	public int level_id;
	public String level_name;
	public String level_pic;
	/**
	 * 勋章图片，没有时为空
	 */
	public String medal_pic;
	/**
	 * 经验值，及当前等级的经验上下限
	 */
	public int empiric;
	public int empiric_min;
	public int empiric_max;

	/**
	 * 今天是否已签到：1已签到
	 */
	public int signed;
	/**
	 * 累计签到天数
	 */
	public int sign_count;
	/**
	 * 1 配送员(启动位置上传服务)
	 */
	public int send;
	/**
	 * 1 被禁言
	 */
	public int forbid;

	/**
	 * 版主类型：1版主；管理的论坛分类id，及申请状态
	 */
	public int moderator_type;
	public int moderator_status;
	public int bbs_type_id;

	/**
	 * 把 JSON 对象文本解析成新的 LoginBean，空文本返回 null
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T parser(T t) {
		// Same rules as the other parsers here: a new object, or null for empty or non-object
		// text.
		LoginBean loginBean = null;
		if (t != null && !t.equals("") && !t.equals("[]")) {
			String result = t.toString();
			if (result.startsWith("{")) {
				loginBean = new Gson().fromJson(result, LoginBean.class);
			}
		}
		return (T) loginBean;
	}

	@Override
	public String toString() {
		// Prints only id, nickname and mobile, leaving the other fields out of logs.
		return "LoginBean [id=" + id + ", nickname=" + nickname + ", mobile=" + mobile + "]";
	}
}
