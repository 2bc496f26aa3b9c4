/*
 * Base type whose parser turns raw response data into a result of the caller's type.
 */
package com.ralnevio.yuewuhe.data;

public abstract class BaseBean {
	public abstract <T> T parser(T t);
}
