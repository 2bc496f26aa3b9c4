package com.ralnevio.yuewuhe.adapter;

/**
 * 判断默认态
 *
 */
public interface DefaultChecker {

	/**
	 * 判断时候系统默认选中项
	 */
	public void checkDefault(int pos);
}
