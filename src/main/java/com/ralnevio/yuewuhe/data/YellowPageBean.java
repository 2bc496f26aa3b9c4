/*
 * Describes one yellow-page merchant as read from the server, and is also the stored row type of
 * YellowPageCallHistoryDB, keyed by shopid. Its parser does not fill the receiving object: it
 * reads a JSON array of merchants and returns a new List of YellowPageBean, so callers cast the
 * result to a list, not to this class. Counts, coordinates and dates stay strings exactly as
 * delivered.
 */
package com.ralnevio.yuewuhe.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 黄页商家列表的一项：黄页列表、搜索结果、收藏和最近拨打记录共用。
 */
public class YellowPageBean extends BaseBean {

	/**
	 * 黄页商家id
	 */
	private int shopid;

	/**
	 * 商家名称
	 */
	private String shop_name;

	/**
	 * 电话
	 */
	private String telephone;

	/**
	 * 简介
	 */
	private String description;

	/**
	 * 商家头像
	 */
	private String logo_pic;

	/**
	 * 入驻时间
	 */
	private String creation_time;

	/**
	 * 评论数
	 */
	private String comment_count;

	/**
	 * 收藏数
	 */
	private String collect_count;

	/**
	 * 分享数
	 */
	private String share_count;

	/**
	 * 纬度
	 */
	private String latitude;

	/**
	 * 经度
	 */
	private String longitude;

	/**
	 * 搜索结果总数（只在搜索结果第一项有值）
	 */
	private int scount;

	public int getShopid() {
		return shopid;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLogo_pic() {
		return logo_pic;
	}

	public void setLogo_pic(String logo_pic) {
		this.logo_pic = logo_pic;
	}

	public String getCreation_time() {
		return creation_time;
	}

	public void setCreation_time(String creation_time) {
		this.creation_time = creation_time;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	public String getShare_count() {
		return share_count;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * No setter exists, so scount is filled only by Gson, through reflection.
	 */
	public int getScount() {
		return scount;
	}

	/**
	 * 返回 List&lt;YellowPageBean&gt;；输入为 null、""、"[]" 或不是 "[{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		List<YellowPageBean> yellowList = null;
		String result = null;
		// t.equals is called on the generic argument, so the empty and "[]" checks match only when
		// t is a String; other types fall through to toString.
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			result = t.toString();
			// The prefix test is exact: a single object "{...}" or leading whitespace such as "
			// [{" returns null.
			if (result.startsWith("[{")) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the element type, so Gson builds
				// YellowPageBean items instead of untyped maps.
				Type type = new TypeToken<List<YellowPageBean>>() {
				}.getType();
				yellowList = gson.fromJson(result, type);
			}
		}
		return (T) yellowList;
	}
}
