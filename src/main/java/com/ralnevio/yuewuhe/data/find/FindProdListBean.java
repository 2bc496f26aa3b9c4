/*
 * Product list item with public Gson-filled fields and a parser override returning
 * List<FindProdListBean>. Prices stay strings as sent while shipping_fee is a double, and flags
 * are ints where 1 means yes, so an unset flag reads as 0, which is no.
 */
package com.ralnevio.yuewuhe.data.find;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.yuewuhe.data.BaseBean;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 商品列表的一项：发现页商品、拼团、抢购、限时优惠、积分商品和收藏的商品共用。
 */
public class FindProdListBean extends BaseBean implements Serializable {

	/**
	 * Fixed so serialized instances survive compatible field changes.
	 */
	private static final long serialVersionUID = 2874139006312598827L;

	/**
	 * 商品id
	 */
	public String id;
	/**
	 * 商品名称
	 */
	public String name;
	/**
	 * 商品图片
	 */
	public String image;
	/**
	 * 商品中图
	 */
	public String middle_image;
	/**
	 * 原价
	 */
	public String price;
	/**
	 * 现价
	 */
	public String discount_price;
	/**
	 * 积分购买：1是
	 */
	public int jfbuy_type;
	/**
	 * 所需积分
	 */
	public int jfcount;
	/**
	 * 拼团商品：1是
	 */
	public int group_buy;
	/**
	 * 推荐商品：1是
	 */
	public int recommended;
	/**
	 * 抢购商品：1是
	 */
	public int panic_buy;
	/**
	 * 抢购价
	 */
	public String panic_buy_price;
	/**
	 * 限时优惠：1是
	 */
	public int time_buy;
	/**
	 * 限时优惠价
	 */
	public String time_price;
	/**
	 * 限时优惠截止时间
	 */
	public String time_date;
	/**
	 * 商品类型标记：1新品
	 */
	public int type_id;
	/**
	 * 配送方式："1"到店体验
	 */
	public String send_type;
	/**
	 * 运费，0免费配送
	 */
	public double shipping_fee;
	/**
	 * 已售数量
	 */
	public int sale_count;
	/**
	 * 库存，负数为不限
	 */
	public int onhand;
	/**
	 * 商铺id，"0"为平台积分商城
	 */
	public String shopid;
	/**
	 * 商铺名称
	 */
	public String shopname;
	/**
	 * 商铺客服用户id
	 */
	public String userid;
	/**
	 * 商铺纬度
	 */
	public String latitude;
	/**
	 * 商铺经度
	 */
	public String longitude;

	/**
	 * 返回 List&lt;FindProdListBean&gt;；输入为 null、""、"[]" 或不是 "[{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		List<FindProdListBean> prodList = null;
		String result = null;
		// Null, "[]" and "" give null rather than an empty list, so callers must null-check.
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			result = t.toString();
			// e.g. [{"id":"7"}] parses into one item with id "7", while {"id":"7"} or the same
			// array after a leading space returns null.
			if (result.startsWith("[{")) {
				Gson gson = new Gson();
				Type type = new TypeToken<List<FindProdListBean>>() {
				}.getType();
				// A fresh Gson per call; bad JSON that passes the prefix test throws
				// JsonSyntaxException out of this method.
				prodList = gson.fromJson(result, type);
			}
		}
		return (T) prodList;
	}
}
