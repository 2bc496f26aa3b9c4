/*
 * Wraps the red packet home page data. parser turns a JSON object reply into a fresh bean whose
 * two lists are always non-null, so screens can iterate them without checks.
 */
package com.ralnevio.yuewuhe.data.red;

import com.google.gson.Gson;
import com.ralnevio.yuewuhe.data.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包主页的数据：红包计划(每个时段一期，带倒计时)和可以抢的商家红包。
 */
public class RedPacketIndexBean extends BaseBean {

	/**
	 * 红包计划，按开抢时间排
	 */
	private List<RedPlannedEntity> planned = new ArrayList<RedPlannedEntity>();
	/**
	 * 商家红包
	 */
	private List<RedReadEntity> list = new ArrayList<RedReadEntity>();

	public List<RedPlannedEntity> getPlanned() {
		return planned;
	}

	public List<RedReadEntity> getList() {
		return list;
	}

	/**
	 * 返回新的 RedPacketIndexBean；输入为空或不是 "{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		RedPacketIndexBean bean = null;
		// Only text beginning with "{" is parsed, so a JSON array or leading whitespace gives
		// null.
		if (t != null && t.toString().startsWith("{")) {
			bean = new Gson().fromJson(t.toString(), RedPacketIndexBean.class);
			// Field initializers do not protect against an explicit JSON null, which Gson writes
			// over them; these checks restore empty lists.
			if (bean.planned == null) {
				bean.planned = new ArrayList<RedPlannedEntity>();
			}
			if (bean.list == null) {
				bean.list = new ArrayList<RedReadEntity>();
			}
		}
		return (T) bean;
	}
}
