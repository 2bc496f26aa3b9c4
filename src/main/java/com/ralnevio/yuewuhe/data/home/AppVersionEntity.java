/*
 * Holds the latest-version record from the home data. It has no setters and no constructor, so its
 * fields can only be filled by reflection-based or Java deserialization and are then read through
 * the four getters.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

/**
 * 应用的最新版本(首页数据 version)：版本号比本机的大时首页提示更新，确定后下载 downloadurl
 */
public class AppVersionEntity implements Serializable {

	private static final long serialVersionUID = 4462893006981721406L;

	/**
	 * 版本号，与 AndroidManifest 的 versionCode 比较
	 */
	private int version;

	/**
	 * 版本名称，如 "1.1"
	 */
	private String versionname;

	/**
	 * 更新说明
	 */
	private String description;

	/**
	 * 安装包下载地址
	 */
	private String downloadurl;

	public int getVersion() {
		return version;
	}

	public String getVersionname() {
		return versionname;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadurl() {
		return downloadurl;
	}
}
