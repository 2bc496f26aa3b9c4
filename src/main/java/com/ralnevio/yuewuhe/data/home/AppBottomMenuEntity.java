/*
 * A Serializable holder for one bottom-menu entry that exposes only its type, through a getter and
 * a setter.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

/**
 * 首页底部菜单项
 */
public class AppBottomMenuEntity implements Serializable {

	private static final long serialVersionUID = -3578104922360637125L;

	/**
	 * 菜单类型：第一项为3时论坛页标题显示应用名
	 */
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
