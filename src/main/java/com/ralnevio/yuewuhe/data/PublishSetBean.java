/*
 * Maps the server's reply to a successful publish into public fields, and parser turns the raw
 * reply text into a new instance.
 */
package com.ralnevio.yuewuhe.data;

import com.google.gson.Gson;

/**
 * 发布任务（帖子、回复、房屋、二手、评价等）提交成功后的应答：
 * 服务器给出的信息id、任务类型，以及本次获得的积分和经验奖励。
 */
public class PublishSetBean extends BaseBean {

	/**
	 * 发布的信息id
	 */
	public String bbsforumid;
	/**
	 * 回复id，发布的是回复时才有
	 */
	public String replyid;
	/**
	 * 发布人id
	 */
	public String userid;
	/**
	 * 任务类型（TaskType 的值）
	 */
	public int type;
	/**
	 * 获得的积分
	 */
	public int add_jifen;
	/**
	 * 获得的经验
	 */
	public int add_empiric;

	/**
	 * 返回新的 PublishSetBean；输入为 null、""、"[]" 或不是 "{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		PublishSetBean setBean = null;
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			String result = t.toString();
			// Only a JSON object is parsed; a list, an error text or any other reply gives null,
			// so callers must check for null.
			if (result.startsWith("{")) {
				setBean = new Gson().fromJson(result, PublishSetBean.class);
			}
		}
		return (T) setBean;
	}
}
