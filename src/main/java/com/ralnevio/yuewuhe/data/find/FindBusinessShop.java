package com.ralnevio.yuewuhe.data.find;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 商家详情：店铺信息、营业时间、评分、优惠活动、客服和 WiFi。
 * 商家主页把它放进 Fragment 参数（"merchant"）交给介绍页和商品页，所以实现 Serializable。
 */
public class FindBusinessShop implements Serializable {

	private static final long serialVersionUID = -1198374627750613962L;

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
	 * 商铺客服用户id
	 */
	public String userid;
	/**
	 * 商铺客服昵称
	 */
	public String nickname;
	/**
	 * 商铺电话
	 */
	public String phone;
	/**
	 * 商铺地址
	 */
	public String address;
	/**
	 * 商铺介绍
	 */
	public String description;
	/**
	 * 纬度
	 */
	public String latitude;
	/**
	 * 经度
	 */
	public String longitude;
	/**
	 * 商铺图片
	 */
	public String[] images;
	/**
	 * 新店：1是
	 */
	public int newopen;
	/**
	 * 营业开始时间 HH:mm
	 */
	public String from_time;
	/**
	 * 营业结束时间 HH:mm
	 */
	public String to_time;
	/**
	 * 休息开始时间 HH:mm
	 */
	public String rest_from;
	/**
	 * 休息结束时间 HH:mm
	 */
	public String rest_to;
	/**
	 * 关注（粉丝）数
	 */
	public String collect_count;
	/**
	 * 是否已关注："1"是，"0"否
	 */
	public String collect_flag;
	/**
	 * 购物车商品数
	 */
	public int cart;
	/**
	 * 可领优惠券数
	 */
	public int coupon;
	/**
	 * 可抢红包数
	 */
	public int lucky;
	/**
	 * 综合评分
	 */
	public String score;
	/**
	 * 商品描述评分
	 */
	public String quality_score;
	/**
	 * 物流服务评分
	 */
	public String logistics_score;
	/**
	 * 服务态度评分
	 */
	public String service_score;
	/**
	 * 客服人数
	 */
	public int clerk_cnt;
	/**
	 * 是否提供 WiFi：1是
	 */
	public int wifi;
	/**
	 * WiFi 名称列表
	 */
	public List<String> wifilist;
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
	public List<ReturnEntity> mreturn;
}
