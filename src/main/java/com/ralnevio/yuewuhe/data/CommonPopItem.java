/*
 * Holds one popup option; id and title are fixed by the constructor with no setters, while icon
 * and check state can change after creation.
 */
package com.ralnevio.yuewuhe.data;

/**
 * 通用下拉选择弹框的一项（如帖子标签、活动筛选）：id、标题，可带一个勾选框图标。
 */
public class CommonPopItem {

	/**
	 * 选项id，0 表示“全部/不限”
	 */
	private int id;
	/**
	 * 显示标题
	 */
	private String title;
	/**
	 * 勾选框背景图资源id，0 表示不显示勾选框
	 */
	private int imgResourId;
	/**
	 * 是否勾选
	 */
	private boolean ischeck;

	public CommonPopItem(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Stays 0, hiding the checkbox, until setImgResourId is called.
	 */
	public int getImgResourId() {
		return imgResourId;
	}

	public void setImgResourId(int imgResourId) {
		this.imgResourId = imgResourId;
	}

	public boolean ischeck() {
		return ischeck;
	}

	public void setCheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
