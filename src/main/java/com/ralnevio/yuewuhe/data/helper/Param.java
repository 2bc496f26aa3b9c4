/*
 * Holds one request's operation name and parameters in insertion order, with the operation stored
 * under the method key. Helpers fill it with chained add calls and pass getParams to the sender.
 */
package com.ralnevio.yuewuhe.data.helper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次接口请求的参数：接口名(operation)加上各个参数。
 * <p>
 * 接口名放在参数表的 {@value #KEY_METHOD} 键下，HttpHelper 把整个参数表按表单发给服务器。
 */
public class Param {

	/**
	 * 接口名对应的参数键
	 */
	public static final String KEY_METHOD = "method";

	/**
	 * LinkedHashMap keeps keys in the order they were added, so the method key always comes first.
	 */
	private final Map<String, Object> mParams = new LinkedHashMap<String, Object>();

	public Param(String operation) {
		mParams.put(KEY_METHOD, operation);
	}

	/**
	 * 添加一个参数，值为 null 时不发送
	 */
	public Param add(String key, Object value) {
		// A second add with the same key replaces the earlier value, and null is stored as given.
		mParams.put(key, value);
		return this;
	}

	public String getOperation() {
		return (String) mParams.get(KEY_METHOD);
	}

	public Map<String, Object> getParams() {
		return mParams;
	}
}
