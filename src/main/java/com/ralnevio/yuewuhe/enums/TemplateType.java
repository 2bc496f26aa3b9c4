package com.ralnevio.yuewuhe.enums;

/**
 * 首页模块类型，即首页模板 AppHomeTemplatesEntity.indexType（接口字段 index_type）的值。
 */
public enum TemplateType {

	/** 广告栏 */
	Ad(1),
	/** 导航按钮 */
	ShortCut(2),
	/** 便民服务 */
	OS(3),
	/** 限时特卖（抢购） */
	PanicBuy(4),
	/** 推荐商家 */
	ShopRecommend(5),
	/** 同城资讯 */
	CityNews(6),
	/** 一元购 */
	OneShopping(7),
	/** 二手 */
	Used(8),
	/** 房屋 */
	House(9),
	/** 论坛 */
	BBS(10),
	/** 拼团 */
	GroupBuy(11),
	/** 积分商品 */
	JFBuy(12),
	/** 商品列表标题 */
	ProductListHeader(13),
	/** 商品列表 */
	ProductList(14),
	/** 红包 */
	RedPacket(15),
	/** 限时优惠 */
	Limittime(16),
	/** 优惠券 */
	Coupon(17),
	/** 招聘 */
	Recruit(18),
	/** 论坛标题行（本地拆出） */
	BBS_HEADER(19),
	/** 论坛主题帖，每帖一行（本地拆出） */
	BBS_POST(20),
	/** 论坛投票/互动帖，每帖一行（本地拆出） */
	BBS_HD(21);

	private final int value;

	TemplateType(int value) {
		this.value = value;
	}

	/**
	 * 按模块类型值取模块类型，未知值返回 null
	 */
	public static TemplateType fromValue(int value) {
		for (TemplateType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}

	public int getValue() {
		return value;
	}
}
