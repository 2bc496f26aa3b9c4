/*
 * Read model for one merchant card, filled by Gson. Fields with @SerializedName map snake_case
 * keys such as type_id and from_time to camelCase fields; renaming such a field is harmless, but a
 * changed annotation string leaves that field at its default with no error. notice is the only
 * field that can change after parsing.
 */
package com.ralnevio.yuewuhe.data.find;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 发现页推荐（关注）商家的一项：店铺类型、营业时间、优惠券/红包数、WiFi 和公告。
 */
public class FindGZMerchantBean {

	/**
	 * 商铺id
	 */
	private String shopid;
	/**
	 * 商铺名称
	 */
	private String shopname;
	/**
	 * 商铺头像
	 */
	private String logoImage;
	/**
	 * 商铺地址
	 */
	private String address;
	/**
	 * 商铺电话
	 */
	private String phone;
	/**
	 * 店里的几件商品(推荐的在前)
	 */
	private List<FindProdListBean> products;
	/**
	 * 店铺类型：0商家，其他为外卖或超市
	 */
	@SerializedName("type_id")
	private int typeId;
	/**
	 * 商品数，按字符串下发
	 */
	@SerializedName("product_count")
	private String productCount;
	/**
	 * 歇业：1是
	 */
	private int isClose;
	/**
	 * 营业开始时间 HH:mm
	 */
	@SerializedName("from_time")
	private String fromTime;
	/**
	 * 营业结束时间 HH:mm
	 */
	@SerializedName("to_time")
	private String toTime;
	/**
	 * 可领优惠券数
	 */
	private int coupon;
	/**
	 * 可抢红包数
	 */
	private int lucky;
	/**
	 * 是否提供 WiFi：1是
	 */
	private int wifi;
	/**
	 * WiFi 名称列表
	 */
	private List<String> wifilist;
	/**
	 * 店铺公告，用户关闭后置空
	 */
	private String notice;

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public List<FindProdListBean> getProducts() {
		return products;
	}

	/**
	 * A missing key also reads as 0, so the shop then looks like a plain merchant.
	 */
	public int getTypeId() {
		return typeId;
	}

	/**
	 * Raw string; callers needing a number must parse it and handle null or non-numeric text.
	 */
	public String getProductCount() {
		return productCount;
	}

	public int getIsClose() {
		return isClose;
	}

	public String getFromTime() {
		return fromTime;
	}

	public String getToTime() {
		return toTime;
	}

	public int getCoupon() {
		return coupon;
	}

	public int getLucky() {
		return lucky;
	}

	public int getWifi() {
		return wifi;
	}

	public List<String> getWifilist() {
		return wifilist;
	}

	public String getNotice() {
		return notice;
	}

	/**
	 * Passing null clears the notice for this instance only.
	 */
	public void setNotice(String notice) {
		this.notice = notice;
	}
}
