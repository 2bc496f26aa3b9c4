/*
 * Maps the startup system-info JSON onto one object: each field takes the JSON key given by its
 * @SerializedName, so Java names can change freely but the annotation strings must match the
 * server keys. Keys missing from the JSON leave lists and objects null and ints 0, so every getter
 * result needs a null check before use. The object is only read after parsing, except the
 * flash-sale remaining time, which has the one setter. Because the whole object is Java-serialized
 * for offline use, every field type, including nested entity and list element types, must be
 * serializable too.
 */
package com.ralnevio.yuewuhe.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.data.home.AppAboutEntity;
import com.ralnevio.yuewuhe.data.home.AppHomeCouponEntity;
import com.ralnevio.yuewuhe.data.home.AppHomeRedpacketEntity;
import com.ralnevio.yuewuhe.data.home.AppAdvEntity;
import com.ralnevio.yuewuhe.data.home.AppBottomMenuEntity;
import com.ralnevio.yuewuhe.data.home.AppFindProductCategotyEntity;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
import com.ralnevio.yuewuhe.data.home.AppHouseEquipmentEntity;
import com.ralnevio.yuewuhe.data.home.AppPaymentEntity;
import com.ralnevio.yuewuhe.data.home.AppRecruitCategoryEntity;
import com.ralnevio.yuewuhe.data.home.AppRecommendProductEntity;
import com.ralnevio.yuewuhe.data.home.AppRecommendedShopEntity;
import com.ralnevio.yuewuhe.data.home.AppServiceEntity;
import com.ralnevio.yuewuhe.data.home.AppShortcutEntity;
import com.ralnevio.yuewuhe.data.home.AppStartedAdEntity;
import com.ralnevio.yuewuhe.data.home.AppUsedDistrictEntity;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.data.home.AppVersionEntity;
import com.ralnevio.yuewuhe.data.home.AppYellowPageCategoryEntity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingOpenBean;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;
import com.ralnevio.yuewuhe.data.used.UsedListItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * 启动时请求的首页/系统数据(接口 systeminfo，任务号3)：平台信息、启动广告、首页各模块和各类分类。
 * 序列化保存在平台配置 APP_PLATEFORM_HOME_INDEX_KEY_NEW 下，无网络时使用。
 */
public class HomeResultBean extends BaseBean implements Serializable {

	/**
	 * Saved copies are read back with this id; changing it, or making incompatible field changes,
	 * makes old saved data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1795206384116283117L;

	/**
	 * 平台信息
	 */
	@SerializedName("about")
	private AppAboutEntity about;

	/**
	 * 启动页广告
	 */
	@SerializedName("start_ad")
	private AppStartedAdEntity mStartAd;

	/**
	 * 首页轮播广告
	 */
	@SerializedName("adv")
	private List<AppAdvEntity> mAdvList;

	/**
	 * 首页快捷菜单，及"更多"项的图片、名称、是否显示名称、颜色
	 */
	@SerializedName("shortcuts")
	private List<AppShortcutEntity> mShortcuts;
	/**
	 * The four index_set_more fields are separate top-level keys, not part of the shortcuts list.
	 */
	@SerializedName("index_set_more")
	private String index_set_more;
	@SerializedName("index_set_more_name")
	private String index_set_more_name;
	/**
	 * An int flag, so an absent key reads as 0.
	 */
	@SerializedName("index_set_more_show")
	private int index_set_more_show;
	@SerializedName("index_set_more_color")
	private String index_set_more_color;

	/**
	 * 便民服务
	 */
	@SerializedName("services")
	private List<AppServiceEntity> mServiceList;

	/**
	 * 底部菜单
	 */
	@SerializedName("bottom_menu")
	private List<AppBottomMenuEntity> mBottomMenuList;

	/**
	 * 论坛分类
	 */
	@SerializedName("forum_category")
	private List<AppForumCategoryEntity> mForumCategory;

	/**
	 * 黄页分类
	 */
	@SerializedName("yellowpage_category")
	private List<AppYellowPageCategoryEntity> mYellowCategoryTypeList;

	/**
	 * 发现-商品分类
	 */
	@SerializedName("product_category")
	private List<AppFindProductCategotyEntity> mFindProductCategotyList;

	/**
	 * 二手分类与区域
	 */
	@SerializedName("used_sort")
	private List<AppUsedSortEntity> usedSortList;
	/**
	 * A top-level key "district", separate from used_sort, so the two lists are parsed
	 * independently and can differ in length.
	 */
	@SerializedName("district")
	private List<AppUsedDistrictEntity> districtList;

	/**
	 * 房屋配套设施
	 */
	@SerializedName("furniture")
	private List<AppHouseEquipmentEntity> furniture;

	/**
	 * 招聘分类
	 */
	@SerializedName("recruit_category")
	private List<AppRecruitCategoryEntity> mRecruitCategoryList;

	/**
	 * 首页招聘、房屋模块的内容
	 */
	@SerializedName("jobs")
	private List<RecruitBean> mJobList;
	@SerializedName("houses")
	private List<HouseListItemBean> mHouseList;

	/**
	 * 支付方式
	 */
	@SerializedName("payment")
	private List<AppPaymentEntity> mPaymentList;

	/**
	 * 推荐商家
	 */
	@SerializedName("recommended_shops")
	private List<AppRecommendedShopEntity> mRecommendedShopLists;

	/**
	 * 抢购商品，及本场抢购剩余秒数(CountDownService 每秒减一)
	 */
	@SerializedName("panic_products")
	private List<AppRecommendProductEntity> mPanicProductList;
	/**
	 * Kept as whole seconds in an int, so 0 also results when the key is missing; a value of 3600
	 * means one hour left.
	 */
	@SerializedName("panicprod_time")
	private int mPanicprodTime;

	/**
	 * 首页模板：各版块的类型(index_type，见 enums.TemplateType)、样式(template)、是否显示(status 1 显示)，按显示顺序
	 */
	@SerializedName("templates")
	private List<AppHomeTemplatesEntity> mTemplates;

	/**
	 * 本地快报：资讯列表，最新的一条和最热的一条
	 */
	@SerializedName("news")
	private List<NewsBean> mNewsList;
	/**
	 * news_new and hot_new are single objects, not lists, so each is null when absent rather than
	 * empty.
	 */
	@SerializedName("news_new")
	private NewsBean mNewsNew;
	@SerializedName("hot_new")
	private NewsBean mHotNew;

	/**
	 * 一元购进行中的商品
	 */
	@SerializedName("oneyuan")
	private List<OneShoppingOpenBean> mOneshoppingList;

	/**
	 * 二手
	 */
	@SerializedName("used")
	private List<UsedListItemBean> mUsedList;

	/**
	 * 论坛帖子
	 */
	@SerializedName("forum")
	private List<ForumBBsListBean> mForumList;

	/**
	 * 每日一红包、优惠券版块的图片
	 */
	@SerializedName("redpacket")
	private AppHomeRedpacketEntity redpacketEntity;
	/**
	 * Same pattern: one object for the coupon block, unlike most fields here, which are lists.
	 */
	@SerializedName("coupon")
	private AppHomeCouponEntity couponEntity;

	/**
	 * 应用的最新版本
	 */
	@SerializedName("version")
	private AppVersionEntity mVersion;

	/**
	 * 首页的团购商品、积分商品、限时优惠商品
	 */
	@SerializedName("group_products")
	private List<FindProdListBean> mGroupProductList;
	/**
	 * The three product lists share FindProdListBean, so they differ only by the JSON key they
	 * come from.
	 */
	@SerializedName("score_products")
	private List<FindProdListBean> mScoreProductList;
	@SerializedName("limittime_products")
	private List<FindProdListBean> mLimittimeProductList;

	public AppAboutEntity getAbout() {
		return about;
	}

	public AppStartedAdEntity getmStartAd() {
		return mStartAd;
	}

	/**
	 * Getters hand back the stored list itself, not a copy; changing it changes this bean and any
	 * copy serialized afterwards.
	 */
	public List<AppAdvEntity> getmAdvList() {
		return mAdvList;
	}

	public List<AppShortcutEntity> getmShortcuts() {
		return mShortcuts;
	}

	public String getIndex_set_more() {
		return index_set_more;
	}

	public String getIndex_set_more_name() {
		return index_set_more_name;
	}

	public int getIndex_set_more_show() {
		return index_set_more_show;
	}

	public String getIndex_set_more_color() {
		return index_set_more_color;
	}

	public List<AppServiceEntity> getmServiceList() {
		return mServiceList;
	}

	public List<AppBottomMenuEntity> getmBottomMenuList() {
		return mBottomMenuList;
	}

	public List<AppForumCategoryEntity> getmForumCategory() {
		return mForumCategory;
	}

	public List<AppYellowPageCategoryEntity> getmYellowCategoryTypeList() {
		return mYellowCategoryTypeList;
	}

	public List<AppFindProductCategotyEntity> getmFindProductCategotyList() {
		return mFindProductCategotyList;
	}

	public List<AppUsedSortEntity> getUsedSortList() {
		return usedSortList;
	}

	public List<AppUsedDistrictEntity> getDistrictList() {
		return districtList;
	}

	public List<AppHouseEquipmentEntity> getFurniture() {
		return furniture;
	}

	public List<AppRecruitCategoryEntity> getmRecruitCategoryList() {
		return mRecruitCategoryList;
	}

	public List<RecruitBean> getmJobList() {
		return mJobList;
	}

	public List<HouseListItemBean> getmHouseList() {
		return mHouseList;
	}

	public List<AppPaymentEntity> getmPaymentList() {
		return mPaymentList;
	}

	public List<AppRecommendedShopEntity> getmRecommendedShopLists() {
		return mRecommendedShopLists;
	}

	public List<AppRecommendProductEntity> getmPanicProductList() {
		return mPanicProductList;
	}

	public int getmPanicprodTime() {
		return mPanicprodTime;
	}

	/**
	 * The only setter in the class; it overwrites the stored remaining seconds, so a bean
	 * serialized after countdown ticks saves the reduced value.
	 */
	public void setmPanicprodTime(int mPanicprodTime) {
		this.mPanicprodTime = mPanicprodTime;
	}

	public List<AppHomeTemplatesEntity> getmTemplates() {
		return mTemplates;
	}

	public List<NewsBean> getmNewsList() {
		return mNewsList;
	}

	public NewsBean getmNewsNew() {
		return mNewsNew;
	}

	public NewsBean getmHotNew() {
		return mHotNew;
	}

	public List<OneShoppingOpenBean> getmOneshoppingList() {
		return mOneshoppingList;
	}

	public List<UsedListItemBean> getmUsedList() {
		return mUsedList;
	}

	public List<ForumBBsListBean> getmForumList() {
		return mForumList;
	}

	public AppHomeRedpacketEntity getRedpacketEntity() {
		return redpacketEntity;
	}

	public AppHomeCouponEntity getCouponEntity() {
		return couponEntity;
	}

	public AppVersionEntity getmVersion() {
		return mVersion;
	}

	public List<FindProdListBean> getmGroupProductList() {
		return mGroupProductList;
	}

	public List<FindProdListBean> getmScoreProductList() {
		return mScoreProductList;
	}

	public List<FindProdListBean> getmLimittimeProductList() {
		return mLimittimeProductList;
	}

	/**
	 * 把 JSON 对象文本解析成新的 HomeResultBean，空文本返回 null
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T parser(T t) {
		// Builds a new bean rather than filling this one. Input that is not a JSON object yields
		// null: "[]" and "" are rejected first, then anything whose text does not start with "{",
		// e.g. "[{...}]" or " {...}" with a leading space. Malformed text that does start with "{"
		// reaches Gson, whose JsonSyntaxException is not caught here and goes to the caller.
		HomeResultBean homeResultBean = null;
		// The equals checks compare against strings, so they match a String t; for other types
		// only the toString text is checked below.
		if (t != null && !t.equals("") && !t.equals("[]")) {
			String result = t.toString();
			if (result.startsWith("{")) {
				homeResultBean = new Gson().fromJson(result, HomeResultBean.class);
			}
		}
		return (T) homeResultBean;
	}
}
