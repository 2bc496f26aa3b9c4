/*
 * A non-instantiable holder, its private constructor blocking instances, for the popup menu item
 * type.
 */
package com.ralnevio.yuewuhe.data;

/**
 * 标题栏右上角弹出菜单的数据。
 */
public final class Menu {

	private Menu() {
	}

	/**
	 * 弹出菜单的一项。actionTag 即菜单类型（如 1001 收藏/分享、1002 首页、1003 消息、1009 设置），
	 * 点击回调按它区分；消息项带未读消息数。
	 */
	public static class OMenuItem {

		/**
		 * 菜单类型
		 */
		public int actionTag;
		/**
		 * 显示文字
		 */
		private String title;
		/**
		 * 图标资源id
		 */
		private int iconRes;
		/**
		 * 未读消息数，只有消息项使用
		 */
		private int msgNumber;

		public OMenuItem(int actionTag, String title, int iconRes) {
			this.actionTag = actionTag;
			this.title = title;
			this.iconRes = iconRes;
		}

		/**
		 * Returns actionTag; that field is also public and writable, unlike title and icon, which
		 * are fixed at construction.
		 */
		public int getType() {
			return actionTag;
		}

		public String getTitle() {
			return title;
		}

		public int getIconRes() {
			return iconRes;
		}

		public int getMsgNumber() {
			return msgNumber;
		}

		/**
		 * Stays 0 until set, since the constructor leaves it out.
		 */
		public void setMsgNumber(int msgNumber) {
			this.msgNumber = msgNumber;
		}
	}
}
