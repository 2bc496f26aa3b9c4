/*
 * Static request builders for the discovery pages: products, shops, merchant news, cart additions
 * and post-payment order steps. Each method names a server operation on a Param, adds its filters
 * and sends it with a fixed request code, either through the calling BaseActivity or BaseFragment
 * or, for the order-status update, through HttpHelper.send with a Handler. Many product screens
 * share the prodlist operation and code 4128 and differ only in which filter keys they add.
 * Several methods turn blank optional ids into null before adding them. Comment text and images
 * reuse ForumRequestHelper's encoders.
 */
package com.ralnevio.yuewuhe.data.helper;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.http.HttpConfig;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.find.FindMerchantBean;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.data.find.FindRecommendBean;
import com.ralnevio.yuewuhe.data.find.FindShopConditionBean;
import com.ralnevio.yuewuhe.data.find.RecommendShopListBean;
import com.ralnevio.yuewuhe.data.find.FindShopNewsDynamicBean;
import com.ralnevio.yuewuhe.data.find.MearchShopType;
import com.ralnevio.yuewuhe.data.find.ProdIndexBean;
import com.ralnevio.yuewuhe.data.forum.ForumPublishContentImgsItem;

import java.util.List;

import org.json.JSONObject;

/**
 * 发现(商品、购物车、商品订单、商家动态)相关
 */
public class FindRequestHelper {

	/**
	 * 发现首页：拼团、抢购、限时、积分商品数和推荐商品第一页
	 */
	public static void prodIndex(BaseFragment fragment) {
		// The index request carries no fields beyond the operation name.
		Param params = new Param("prodindex");
		fragment.sendRemoteProto(4145, false,
				params.getParams(), ProdIndexBean.class, false);
	}

	/**
	 * 商品列表
	 *
	 * @param order       0 综合，1 销量，2 价格从低到高，3 价格从高到低，4 距离
	 * @param shopid      店铺id，null 为全部店铺
	 * @param recommended 1 只要推荐商品
	 * @param typeId      店铺二级分类id，"0"或空为全部
	 * @param parentId    店铺一级分类id，"0"或空为全部
	 */
	public static void getProdList(BaseFragment fragment, int order, int page, String shopid, int recommended,
			String typeId, String parentId, String latitude, String longitude) {
		// Every filter is added here even when it is null or zero, whereas the group-buy and
		// limited-time lists add only page and a single flag.
		Param params = new Param("prodlist");
		params.add("order", order);
		params.add("page", page);
		params.add("shopid", shopid);
		params.add("recommended", recommended);
		params.add("type_id", typeId);
		params.add("parent_id", parentId);
		params.add("latitude", latitude);
		params.add("longitude", longitude);
		fragment.sendRemoteProto(4128, false,
				params.getParams(), FindProdListBean.class, false);
	}

	/**
	 * 团购商品列表
	 */
	public static void getGroupBuyingThread(BaseActivity activity, int page) {
		Param params = new Param("prodlist");
		params.add("page", page);
		// group_buy 1 is the only filter, so no shop, category, order or location is sent.
		params.add("group_buy", 1);
		activity.sendRemoteProto(4128, false,
				params.getParams(), FindProdListBean.class, false);
	}

	/**
	 * 限时优惠商品列表(只要优惠还没结束的)
	 */
	public static void getLimitTimeProdList(BaseActivity activity, int page) {
		Param params = new Param("prodlist");
		params.add("page", page);
		params.add("time_buy", 1);
		activity.sendRemoteProto(4128, false,
				params.getParams(), FindProdListBean.class, false);
	}

	/**
	 * 积分商城商品列表：平台自营(shopid 0)、积分兑换(jfbuy_type 1)的商品
	 *
	 * @param parentId 分类id，0 为全部
	 */
	public static void getIntegralProdList(BaseActivity activity, int parentId, int page) {
		Param params = new Param("prodlist");
		params.add("page", page);
		// shopid is the string "0" while parent_id is an int here, whereas getProdList sends its
		// category ids as strings.
		params.add("shopid", "0");
		params.add("jfbuy_type", 1);
		params.add("parent_id", parentId);
		activity.sendRemoteProto(4128, false,
				params.getParams(), FindProdListBean.class, false);
	}

	/**
	 * 抢购商品列表(应答的 msg 由页面自己解析)：{"times":[场次 AppPaincProductTimesEntity],"time","open",
	 * "count_down","list":[AppPaincProductEntity]}
	 *
	 * @param time 场次开始的时间戳(秒)，null 为当前场次
	 */
	public static void getPaincProList(BaseActivity activity, String time, int page) {
		Param params = new Param("painclist");
		// A blank time becomes null, so an empty time and a missing time are passed the same way
		// and both mean the current round.
		params.add("time", StringUtils.isBlank(time) ? null : time);
		params.add("page", page);
		activity.sendRemoteProto(4131, false,
				params.getParams());
	}

	/**
	 * 商品评价列表(应答的 msg 是 ProdDetailsCommentEntity 数组，由页面自己解析)
	 */
	public static void getProdCommentList(BaseActivity activity, String prodId, int page) {
		Param params = new Param("prodcommentlist");
		params.add("prod_id", prodId);
		params.add("page", page);
		activity.sendRemoteProto(4132, false,
				params.getParams());
	}

	/**
	 * 商品详情(应答的 msg 由页面自己解析)，带上当前登录用户(购物车数量)
	 *
	 * @param isPainc   1 从抢购进入
	 * @param paincTime 抢购场次时间，可为 null
	 */
	public static void getProdDetail(BaseActivity activity, String prodId, int isPainc, String paincTime) {
		Param params = new Param("proddetail");
		params.add("id", prodId);
		params.add("painc", isPainc);
		params.add("painc_time", paincTime);
		// The viewer is attached as userid only when logged in with a non-blank id, so a guest
		// request has no userid key.
		LoginBean loginBean = BaseApplication.getInstance().getLoginBean();
		if (loginBean != null && !StringUtils.isBlank(loginBean.id)) {
			params.add("userid", loginBean.id);
		}
		activity.sendRemoteProto(4129, false,
				params.getParams());
	}

	/**
	 * 店铺商品分类
	 */
	public static void getshopProdType(BaseFragment fragment, String shopid) {
		Param params = new Param("shopprodtype");
		params.add("shopid", shopid);
		fragment.sendRemoteProto(4146, false,
				params.getParams(), MearchShopType.class, false);
	}

	/**
	 * 商家动态：shopid 为空时为全部商家
	 */
	public static void getShopNewsDynamicList(BaseFragment fragment, String shopid, int page) {
		Param params = new Param("shopnewslist");
		// A blank shopid is normalised to null, so the request covers all merchants.
		params.add("shopid", StringUtils.isBlank(shopid) ? null : shopid);
		params.add("page", page);
		fragment.sendRemoteProto(4147, false,
				params.getParams(), FindShopNewsDynamicBean.class, false);
	}

	/**
	 * 商家动态：shopid 为空、userid 不为空时为该用户关注的商家的
	 */
	public static void getShopNewsDynamicList(BaseFragment fragment, String shopid, String userid, int page) {
		// This overload also adds userid, null when blank; the three-argument overload sends no
		// userid key at all.
		Param params = new Param("shopnewslist");
		params.add("shopid", StringUtils.isBlank(shopid) ? null : shopid);
		params.add("userid", StringUtils.isBlank(userid) ? null : userid);
		params.add("page", page);
		fragment.sendRemoteProto(4147, false,
				params.getParams(), FindShopNewsDynamicBean.class, false);
	}

	/**
	 * 商品列表里的搜索：按名称关键字找商品，shopid 为 null 时在全部店铺里找
	 */
	public static void searchProdList(BaseActivity activity, String shopid, String keyword, int page) {
		Param params = new Param("prodlist");
		// shopid is not normalised here, so a blank string is sent as-is rather than as null.
		params.add("shopid", shopid);
		params.add("keyword", keyword);
		params.add("page", page);
		activity.sendRemoteProto(4128, false,
				params.getParams(), FindProdListBean.class, false);
	}

	/**
	 * 发现分类(首页的商品分类)下的商品
	 *
	 * @param categoryId 二级分类id，"0" 为 parentId 这个一级分类下的全部
	 * @param parentId   一级分类id
	 * @param sort       排序字段：0 默认，1 销量，2 价格，3 上架时间，4 距离(见 enums.FinderBySort)
	 * @param sortType   1 从小到大，0 从大到小
	 */
	public static void getCategoryProdList(BaseActivity activity, String categoryId, String parentId, int sort,
			int sortType, int page, String latitude, String longitude) {
		Param params = new Param("prodlist");
		// Category lists use the keys category, category_parent, sort and sort_type instead of
		// type_id, parent_id and order as getProdList does; for example, sort 2 with sort_type 1
		// orders by price from low to high.
		params.add("category", categoryId);
		params.add("category_parent", parentId);
		params.add("sort", sort);
		params.add("sort_type", sortType);
		params.add("page", page);
		params.add("latitude", latitude);
		params.add("longitude", longitude);
		activity.sendRemoteProto(4128, false,
				params.getParams(), FindProdListBean.class, false);
	}

	/**
	 * 发现-推荐：用户关注的商家(未登录或没有关注时为推荐的商家)，第一页带广告图(FindRecommendBean)
	 */
	public static void getFindRecommend(BaseFragment fragment, String userid, int page) {
		Param params = new Param("findrecommend");
		// A blank userid is normalised to null, so a missing login and an empty id send the same
		// request.
		params.add("userid", StringUtils.isBlank(userid) ? null : userid);
		params.add("page", page);
		fragment.sendRemoteProto(4160, false,
				params.getParams(), FindRecommendBean.class, false);
	}

	/**
	 * 商家列表的筛选条件：商家分类和商圈(FindShopConditionBean)
	 */
	public static void getShopCondition(BaseFragment fragment) {
		Param params = new Param("shopcondition");
		fragment.sendRemoteProto(4161, false,
				params.getParams(), FindShopConditionBean.class, false);
	}

	/**
	 * 商家列表(FindMerchantBean)
	 *
	 * @param typeId 商家分类id，"0" 为全部
	 * @param sqId   商圈id，"0" 为全部
	 * @param order  0 默认(推荐的在前)，1 人气最高(关注数)，2 商品最多，3 离我最近(须带位置)
	 */
	public static void getShopList(BaseFragment fragment, String typeId, String sqId, int order, int page,
			String latitude, String longitude) {
		Param params = new Param("shoplist");
		// typeId and sqId stay strings in which "0" means all; latitude and longitude are added
		// even when order is not 3.
		params.add("type_id", typeId);
		params.add("sq_id", sqId);
		params.add("order", order);
		params.add("page", page);
		params.add("latitude", latitude);
		params.add("longitude", longitude);
		fragment.sendRemoteProto(4162, false,
				params.getParams(), FindMerchantBean.class, false);
	}

	/**
	 * 商家详情(FindBusinessShop，应答的 msg 由页面自己解析)；userid 给出时带上关注状态和购物车数
	 */
	public static void getShopDetail(BaseActivity activity, String shopid, String userid) {
		Param params = new Param("shopdetail");
		params.add("shopid", shopid);
		// With a blank userid the key is sent as null.
		params.add("userid", StringUtils.isBlank(userid) ? null : userid);
		activity.sendRemoteProto(4163, false,
				params.getParams());
	}

	/**
	 * 推荐商家列表(AppRecommendedShopEntity)
	 */
	public static void getRecommendShopList(BaseActivity activity, int page) {
		Param params = new Param("recommendshoplist");
		params.add("page", page);
		activity.sendRemoteProto(4164, false,
				params.getParams(), RecommendShopListBean.class, false);
	}

	/**
	 * 加入购物车，应答 {"add_count"}；库存不够时 502
	 *
	 * @param attrs 所选属性 {"属性id":[选项id]}
	 */
	public static void addShopCar(BaseActivity activity, String userid, String shopid, String prodId, String name,
			String price, String count, JSONObject attrs) {
		// price and count go as strings and attrs as the JSONObject itself, for example {"12":[3]}
		// for option 3 of attribute 12.
		Param params = new Param("addshopcar");
		params.add("userid", userid);
		params.add("shopid", shopid);
		params.add("prod_id", prodId);
		params.add("name", name);
		params.add("price", price);
		params.add("count", count);
		params.add("attrs", attrs);
		activity.sendRemoteProto(4130, false,
				params.getParams());
	}

	/**
	 * 支付完成后更新订单状态，结果交给 handler(任务号 4133)
	 */
	public static void upgradeOrders(Context context, String orderId, String userid, int status, Handler handler) {
		Param params = new Param("upgradeorders");
		params.add("orderid", orderId);
		params.add("userid", userid);
		params.add("status", status);
		// Routed through HttpHelper, so only a Context and a Handler are needed; the result
		// reaches the handler under code 4133.
		HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP,
				false, params.getParams(), null, false, 4133,
				handler);
	}

	/**
	 * 生成(重新生成)订单的预约码，应答 {"qrcode_data"}
	 */
	public static void createOrderQRCode(BaseActivity activity, String userid, String orderId) {
		Param params = new Param("createorderqrcode");
		// Sends only userid and orderid; calling it again for the same order asks for a fresh
		// code.
		params.add("userid", userid);
		params.add("orderid", orderId);
		activity.sendRemoteProto(4136, false,
				params.getParams());
	}

	/**
	 * 评价订单里的一个商品，评分 0~10；应答 {"id","add_jifen","add_empiric"}，有图片时随后上传
	 */
	public static void prodSubmitComment(BaseActivity activity, String userid, String orderId, String lineId,
			int quality, int service, int logistics, int performance, String content,
			List<ForumPublishContentImgsItem> imgItems) {
		Param params = new Param("prodsubmitcomment");
		params.add("userid", userid);
		params.add("orderid", orderId);
		params.add("lineid", lineId);
		// The four scores are sent as given, with no range check against 0 to 10.
		params.add("quality", quality);
		params.add("service", service);
		params.add("logistics", logistics);
		params.add("performance", performance);
		// The comment text is Base64-encoded and becomes null when blank; images carries only the
		// entries that have a local picture, or null when there are none, through
		// ForumRequestHelper.imagesParam.
		params.add("content", ForumRequestHelper.encode(content));
		params.add("images", ForumRequestHelper.imagesParam(imgItems));
		activity.sendRemoteProto(4137, false,
				params.getParams());
	}
}
