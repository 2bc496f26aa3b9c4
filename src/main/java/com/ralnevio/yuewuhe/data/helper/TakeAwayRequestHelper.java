/*
 * Builds Param maps for the takeaway operations (orders, addresses, shops, goods and reviews) and
 * sends each through an activity, a fragment or, for the order status update, HttpHelper with the
 * caller's Handler. Every call carries its own task number between 5636 and 5651, and most name a
 * bean class for parsing the reply. The shop list also reads the current position from the static
 * LocationCoords fields at call time. The free-text fields remark, content and keyword pass
 * through ForumRequestHelper.encode before sending.
 */
package com.ralnevio.yuewuhe.data.helper;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.http.HttpConfig;
import com.ralnevio.yuewuhe.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayAddressBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayDiscussBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayGoodsBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayGoodsTypeBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutOrderBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeawayOrderBean;

import java.util.List;

import org.json.JSONArray;

/**
 * 外卖相关
 */
public class TakeAwayRequestHelper {

	/**
	 * 外卖下单
	 *
	 * @param goods    [{"id":商品id,"count":数量}]
	 * @param sendTime 期望送达时间 "HH:mm"
	 * @param sendDate 期望送达日期 "yyyy-MM-dd"
	 * @param invoice  发票抬头，null 为不要发票
	 * @param balance  1 使用余额
	 */
	public static void outAddOrder(BaseActivity activity, String userid, String contact, String mobile,
			String longitude, String latitude, String address, String payWay, int shopid, int couponId,
			JSONArray goods, String remark, String sendTime, String sendDate, String invoice, int balance) {
		// Every argument is added. shopid, couponId and balance are ints and so are always
		// present, while string fields such as invoice are stored as null when null.
		Param params = new Param("outaddorder");
		params.add("userid", userid);
		params.add("contact", contact);
		params.add("mobile", mobile);
		params.add("longitude", longitude);
		params.add("latitude", latitude);
		params.add("address", address);
		params.add("pay_way", payWay);
		params.add("shopid", shopid);
		params.add("coupon_id", couponId);
		// goods goes into the map as the JSONArray object, not as text.
		params.add("goods", goods);
		// Only the remark is encoded; contact, address and the other text fields are added
		// unchanged.
		params.add("remark", ForumRequestHelper.encode(remark));
		params.add("send_time", sendTime);
		params.add("send_date", sendDate);
		params.add("invoice", invoice);
		params.add("balance", balance);
		// Task 5639; the reply is parsed as TakeAwayOutOrderBean.
		activity.sendRemoteProto(5639, false,
				params.getParams(), TakeAwayOutOrderBean.class, false);
	}

	/**
	 * 收货地址列表
	 */
	public static void getOutAddressList(BaseActivity activity, String userid) {
		Param params = new Param("outaddresslist");
		params.add("userid", userid);
		activity.sendRemoteProto(5636, false,
				params.getParams(), TakeAwayAddressBean.class, false);
	}

	/**
	 * 新增收货地址，应答 {"address_id"}；与已有地址重复时 502
	 */
	public static void getOutAddressList(BaseActivity activity, String userid, String contact, String mobile,
			String address, String latitude, String longitude, String detailaddr) {
		// Although it shares the list method's name, this overload sends outaddressadd under task
		// 5637 with no bean class; the two are told apart only by their argument lists.
		Param params = new Param("outaddressadd");
		params.add("userid", userid);
		params.add("contact", contact);
		params.add("mobile", mobile);
		params.add("address", address);
		params.add("latitude", latitude);
		params.add("longitude", longitude);
		params.add("detailaddr", detailaddr);
		activity.sendRemoteProto(5637, false,
				params.getParams());
	}

	/**
	 * 修改收货地址；与其它地址重复时 502
	 */
	public static void getOutChangeAddrees(BaseActivity activity, String userid, String contact, String mobile,
			String addressId, String address, String latitude, String longitude, String detailaddr) {
		// The fields are the same as for adding an address, plus address_id, which selects the
		// address to change.
		Param params = new Param("outaddressupdate");
		params.add("userid", userid);
		params.add("contact", contact);
		params.add("mobile", mobile);
		params.add("address_id", addressId);
		params.add("address", address);
		params.add("latitude", latitude);
		params.add("longitude", longitude);
		params.add("detailaddr", detailaddr);
		activity.sendRemoteProto(5651, false,
				params.getParams());
	}

	/**
	 * 删除收货地址
	 */
	public static void deleteOutAddress(BaseActivity activity, String userid, String addressId) {
		Param params = new Param("outaddressdelete");
		params.add("userid", userid);
		params.add("address_id", addressId);
		activity.sendRemoteProto(5638, false,
				params.getParams());
	}

	/**
	 * 店铺的外卖评价列表
	 */
	public static void outShopCmtList(BaseFragment fragment, String shopid, int page) {
		Param params = new Param("outshopcmtlist");
		params.add("shopid", shopid);
		params.add("page", page);
		// Task 5650; the fragment receives the reply parsed as TakeAwayDiscussBean.
		fragment.sendRemoteProto(5650, false,
				params.getParams(), TakeAwayDiscussBean.class, false);
	}

	/**
	 * 评价已送达的外卖订单，应答 {"id","add_jifen","add_empiric"}，有图片时随后上传
	 *
	 * @param quality   商品质量评分
	 * @param transit   配送服务评分
	 * @param anonymous "1" 匿名评价
	 */
	public static void outShopCmtSubmit(BaseActivity activity, String userid, String orderId, String quality,
			String transit, String content, String anonymous, List<ForumPublishContentImgsItem> imgItems) {
		// The order key here is spelled orderid, while the status call below uses orderno.
		Param params = new Param("outshopcmtsubmit");
		params.add("userid", userid);
		params.add("orderid", orderId);
		params.add("quality", quality);
		params.add("transit", transit);
		// The review text is encoded like forum content, and the images go through
		// ForumRequestHelper.imagesParam.
		params.add("content", ForumRequestHelper.encode(content));
		params.add("anonymous", anonymous);
		params.add("images", ForumRequestHelper.imagesParam(imgItems));
		activity.sendRemoteProto(5649, false,
				params.getParams());
	}

	/**
	 * 支付完成后更新外卖订单状态，结果交给 handler(任务号 5648)
	 */
	public static void outOrderStatusHandler(Context context, String userid, String orderNo, int status,
			Handler handler) {
		// Like the one-shopping buy detail call, this goes straight to HttpHelper.send and
		// delivers the NetStatus to the Handler, so it needs only a Context.
		Param params = new Param("outorderstatus");
		params.add("userid", userid);
		params.add("orderno", orderNo);
		// status is sent as an int, and nothing here restricts its value.
		params.add("status", status);
		HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP,
				false, params.getParams(), null, false, 5648,
				handler);
	}

	/**
	 * 外卖店铺列表(外卖首页与搜索)，每页 10 条
	 *
	 * @param order   排序：0 默认，1 距离最近，2 销量最高，3 评分最高，4 起送价最低
	 * @param keyword 按店铺名和商品名搜索，null 为不搜索
	 * @param userid  登录用户，可为 null
	 */
	public static void getOutShopList(BaseActivity activity, int page, int order, String keyword, String userid) {
		Param params = new Param("outshoplist");
		params.add("page", page);
		params.add("order", order);
		// The keyword is encoded, as free text is in the other calls.
		params.add("keyword", ForumRequestHelper.encode(keyword));
		// 没有定位时不发送位置(按距离排序时服务器会要求定位)
		if (LocationCoords.latitude != 0 && LocationCoords.longitude != 0) {
			params.add("latitude", LocationCoords.latitude);
			params.add("longitude", LocationCoords.longitude);
		}
		// userid may be null and is then stored as null.
		params.add("userid", userid);
		activity.sendRemoteProto(5640, false,
				params.getParams(), TakeAwayOutShopBean.class, false);
	}

	/**
	 * 一家外卖店铺的详情(含关注数、是否已关注、是否有优惠券)
	 *
	 * @param userid 登录用户，可为 null
	 */
	public static void getOutShopDetail(BaseActivity activity, String shopid, String userid) {
		Param params = new Param("outshopdetail");
		params.add("shopid", shopid);
		// Both the shop id and a possibly null userid are passed through as strings.
		params.add("userid", userid);
		activity.sendRemoteProto(5641, false,
				params.getParams(), TakeAwayOutShopBean.class, false);
	}

	/**
	 * 店铺的商品分类
	 */
	public static void getOutGoodsType(BaseFragment fragment, String shopid) {
		Param params = new Param("outgoodstype");
		params.add("shopid", shopid);
		// Task 5642; the categories reach the fragment parsed as TakeAwayGoodsTypeBean.
		fragment.sendRemoteProto(5642, false,
				params.getParams(), TakeAwayGoodsTypeBean.class, false);
	}

	/**
	 * 店铺一个分类的商品，每页 10 条
	 */
	public static void getOutGoodsList(BaseFragment fragment, String shopid, int typeId, int page) {
		Param params = new Param("outgoodslist");
		params.add("shopid", shopid);
		// typeId is an int while shopid stays a string, as in the other shop calls.
		params.add("type_id", typeId);
		params.add("page", page);
		fragment.sendRemoteProto(5643, false,
				params.getParams(), TakeAwayGoodsBean.class, false);
	}

	/**
	 * 我的外卖订单，每页 10 条
	 */
	public static void getOutOrderList(BaseActivity activity, String userid, int page) {
		Param params = new Param("outorderlist");
		params.add("userid", userid);
		params.add("page", page);
		// Task 5644; the reply is parsed as TakeawayOrderBean.
		activity.sendRemoteProto(5644, false,
				params.getParams(), TakeawayOrderBean.class, false);
	}
}
