/*
 * Holds one notification; parser turns a JSON array into a list of them, and the read flag stays
 * false unless set through setIsread.
 */
package com.ralnevio.yuewuhe.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 系统通知列表的一项。点击后有 url 打开网页，否则按 mapping 跳到应用内页面；
 * 已读状态只保存在本地（按 id 记在系统配置里）。
 */
public class NotificationBean extends BaseBean {

	/**
	 * 通知id
	 */
	private String id;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 内容
	 */
	private String content;
	/**
	 * 发送时间
	 */
	private String time;
	/**
	 * 网页地址，空时按 mapping 跳转
	 */
	private String url;
	/**
	 * 应用内页面映射
	 */
	private String mapping;
	/**
	 * 是否已读，本地状态
	 */
	private boolean isread;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public String getMapping() {
		return mapping;
	}

	public boolean isIsread() {
		return isread;
	}

	public void setIsread(boolean isread) {
		this.isread = isread;
	}

	/**
	 * 返回 List&lt;NotificationBean&gt;；输入为 null、""、"[]" 或不是 "[{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		List<NotificationBean> notificationList = null;
		String result = null;
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			result = t.toString();
			// Only arrays are accepted: a single object "{...}" returns null, while
			// "[{\"id\":\"7\"}]" yields a one-element list whose id is "7".
			if (result.startsWith("[{")) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps List<NotificationBean> available at
				// runtime for Gson.
				Type type = new TypeToken<List<NotificationBean>>() {
				}.getType();
				notificationList = gson.fromJson(result, type);
			}
		}
		return (T) notificationList;
	}
}
