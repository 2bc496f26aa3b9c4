/*
 * Merchant list item with public fields filled by Gson, plus a parser that turns a JSON array
 * string into a list of them. The return key needs @SerializedName because return is a Java
 * keyword and cannot be a field name.
 */
package com.ralnevio.yuewuhe.data.find;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.yuewuhe.data.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 商家列表的一项：发现页商家列表和收藏的商家共用。
 */
public class FindMerchantBean extends BaseBean {

	/**
	 * 商铺id
	 */
	public String shopid;
	/**
	 * 商铺名称
	 */
	public String shopname;
	/**
	 * 商铺头像
	 */
	public String logoImage;
	/**
	 * 商铺等级：2银牌，3金牌，4钻石
	 */
	public int levelid;
	/**
	 * 推荐：1是
	 */
	public int recommended;
	/**
	 * 歇业：1是
	 */
	public int isClose;
	/**
	 * 关注数
	 */
	public String collect_count;
	/**
	 * 商品数
	 */
	public int product_count;
	/**
	 * 商铺地址
	 */
	public String address;
	/**
	 * 商铺电话
	 */
	public String phone;
	/**
	 * 纬度
	 */
	public String latitude;
	/**
	 * 经度
	 */
	public String longitude;
	/**
	 * 满减
	 */
	public List<DeductEntity> deduct;
	/**
	 * 满赠
	 */
	public List<GiveEntity> give;
	/**
	 * 满返
	 */
	@SerializedName("return")
	public List<ReturnEntity> retrunArr;

	/**
	 * 返回 List&lt;FindMerchantBean&gt;；输入为 null、""、"[]" 或不是 "[{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		List<FindMerchantBean> merchantList = null;
		String result = null;
		// "[]" and "" are treated as no data and give null, not an empty list.
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			result = t.toString();
			// Only a string starting exactly with "[{" is parsed; a JSON object or leading
			// whitespace gives null.
			if (result.startsWith("[{")) {
				Gson gson = new Gson();
				Type type = new TypeToken<List<FindMerchantBean>>() {
				}.getType();
				merchantList = gson.fromJson(result, type);
			}
		}
		// Unchecked: a caller storing this as anything but List<FindMerchantBean> gets a
		// ClassCastException later.
		return (T) merchantList;
	}
}
