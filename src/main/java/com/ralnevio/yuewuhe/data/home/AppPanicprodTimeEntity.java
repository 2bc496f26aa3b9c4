/*
 * Serializable pair of ints for a timed sale, an interval and a remaining amount, each with a
 * getter and setter and 0 until set.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

public class AppPanicprodTimeEntity implements Serializable{
  

	private static final long serialVersionUID = -2709236820004667598L;
	
	/**
	 * 间隔
	 */
	private int interval;
	
	/**
	 * 剩余
	 */
	private int left;

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}
	
}
