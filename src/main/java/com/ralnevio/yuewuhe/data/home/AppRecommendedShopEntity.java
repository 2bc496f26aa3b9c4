/*
 * A Serializable holder for one recommended shop. Its identity, contact and count fields are
 * private with getters, while the closed flag and three promotion lists (deductions, gifts and
 * coupon returns) are public and read directly. product_count is text, so any numeric comparison
 * must parse it first.
 */
package com.ralnevio.yuewuhe.data.home;

import com.ralnevio.yuewuhe.data.find.DeductEntity;
import com.ralnevio.yuewuhe.data.find.GiveEntity;
import com.ralnevio.yuewuhe.data.find.ReturnEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐商家。type_id 为0是普通商家，其它为外卖/超市店铺。
 */
public class AppRecommendedShopEntity implements Serializable {

	private static final long serialVersionUID = -5137799356150264907L;

	private int shopid;
	private String shopname;
	private String address;
	private String phone;
	private String logoImage;
	private int collect_count;
	/**
	 * 商品数量(数字字符串)，超过 AppConfig.limit 的外卖店铺按超市打开
	 */
	private String product_count;
	private int type_id;
	/**
	 * 1 推荐
	 */
	private int recommended;
	/**
	 * 1 已打烊
	 */
	public int isClose;
	/**
	 * 满减
	 */
	public List<DeductEntity> deduct;
	/**
	 * 随单赠送
	 */
	public List<GiveEntity> give;
	/**
	 * 满返优惠券
	 */
	public List<ReturnEntity> retrunArr;

	public int getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public int getCollect_count() {
		return collect_count;
	}

	/**
	 * This returns the raw string; comparing it with a number needs parsing, and Integer.parseInt
	 * throws NumberFormatException on non-numeric or null text.
	 */
	public String getProduct_count() {
		return product_count;
	}

	public int getType_id() {
		return type_id;
	}

	public int getRecommended() {
		return recommended;
	}
}
