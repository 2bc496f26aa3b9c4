/*
 * Static request builders for the shopping cart and product orders. Each method packs a server
 * operation name and its fields into a Param. Most send it through the calling BaseActivity's
 * sendRemoteProto; the quantity change goes through HttpHelper.send with a Context and a Handler
 * instead. The three place-order methods share the addorder operation and request code 8196 and
 * differ only in the fields they add. Free-text remarks are Base64-encoded through
 * ForumRequestHelper.encode.
 */
package com.ralnevio.yuewuhe.data.helper;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.http.HttpConfig;
import com.ralnevio.yuewuhe.data.CartOrderBean;
import com.ralnevio.yuewuhe.data.OrderBean;

import org.json.JSONArray;

/**
 * 购物车和商品订单(加入购物车见 FindRequestHelper.addShopCar；支付后更新订单、预约码、评价见 FindRequestHelper)
 */
public class CartRequestHelper {

	/**
	 * 用户的购物车，按店铺分组
	 */
	public static void getCartListByUser(BaseActivity activity, String userid) {
		Param params = new Param("cartlist");
		params.add("userid", userid);
		// Only the cart list and the order list pass a bean class (CartOrderBean, OrderBean); the
		// other requests here pass null or use the shorter sendRemoteProto.
		activity.sendRemoteProto(8193, false,
				params.getParams(), CartOrderBean.class, false);
	}

	/**
	 * 从购物车删除商品
	 *
	 * @param isShowProgress 请求期间是否显示进度框
	 * @param cartids        要删除的购物车条目id
	 */
	public static void deleteGoodByCart(BaseActivity activity, String userid, boolean isShowProgress, JSONArray cartids) {
		Param params = new Param("cartdelete");
		params.add("userid", userid);
		// cartids goes in as the JSONArray object itself, not as a string, and the caller chooses
		// the last flag.
		params.add("cartids", cartids);
		activity.sendRemoteProto(8194, false,
				params.getParams(), null, isShowProgress);
	}

	/**
	 * 改购物车商品的数量，结果交给 handler(任务号 8195)；库存不够时 502
	 */
	public static void updateCartCount(Context context, String userid, int cartid, int count, Handler handler) {
		Param params = new Param("cartupdate");
		params.add("userid", userid);
		params.add("cartid", cartid);
		params.add("count", count);
		// Routed through HttpHelper, so the caller needs only a Context and a Handler; the result
		// is delivered to that handler under code 8195.
		HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP,
				false, params.getParams(), null, false, 8195, handler);
	}

	/**
	 * 购物车结算下单(送货上门)，应答 AddOrderEntity 的 JSON
	 *
	 * @param cartids 结算的购物车条目id(同一店铺)
	 * @param payWay  支付方式：alipay、weixin、cash
	 * @param balance 1 使用余额
	 * @param invoice 发票抬头，不要发票时为 null
	 */
	public static void addCartOrder(BaseActivity activity, String userid, String shopid, JSONArray cartids,
			String contact, String mobile, String address, String payWay, int balance, String invoice,
			String remark) {
		// Cart checkout identifies the goods by cartids instead of prod_id and count, and sends no
		// jifen field.
		Param params = new Param("addorder");
		params.add("userid", userid);
		params.add("shopid", shopid);
		params.add("cartids", cartids);
		params.add("contact", contact);
		params.add("mobile", mobile);
		params.add("address", address);
		params.add("pay_way", payWay);
		params.add("balance", balance);
		params.add("invoice", invoice);
		// Only the remark is encoded, and a blank remark becomes null through encode; contact,
		// mobile and address go as plain text.
		params.add("remark", ForumRequestHelper.encode(remark));
		activity.sendRemoteProto(8196, false, params.getParams());
	}

	/**
	 * 立即购买下单(送货上门)，应答 AddOrderEntity 的 JSON
	 *
	 * @param attrs 所选属性 {"属性id":["值id"]}
	 * @param jifen 1 积分购买(积分商城商品)，0 现金购买
	 */
	public static void addBuyNowOrder(BaseActivity activity, String userid, String shopid, String prodId, int count,
			String attrs, String contact, String mobile, String address, String payWay, int balance, String invoice,
			String remark, int jifen) {
		Param params = new Param("addorder");
		params.add("userid", userid);
		params.add("shopid", shopid);
		params.add("prod_id", prodId);
		params.add("count", count);
		params.add("attrs", attrs);
		params.add("contact", contact);
		params.add("mobile", mobile);
		params.add("address", address);
		params.add("pay_way", payWay);
		params.add("balance", balance);
		params.add("invoice", invoice);
		params.add("remark", ForumRequestHelper.encode(remark));
		// Only the buy-now path sends jifen; the cart and in-store paths leave it out.
		params.add("jifen", jifen);
		activity.sendRemoteProto(8196, false, params.getParams());
	}

	/**
	 * 立即购买下单(到店消费)，应答 AddOrderEntity 的 JSON
	 *
	 * @param toStoreTime 到店时间 "yyyy-MM-dd HH:mm"，拼团商品为 null
	 */
	public static void addStoreOrder(BaseActivity activity, String userid, String shopid, String prodId, int count,
			String contacts, String phone, String toStoreTime, String payWay, int balance, String invoice,
			String remark) {
		Param params = new Param("addorder");
		params.add("userid", userid);
		params.add("shopid", shopid);
		params.add("prod_id", prodId);
		params.add("count", count);
		// In-store orders use the keys contacts and phone, not contact and mobile as the delivery
		// orders do, and they carry to_store_time instead of an address.
		params.add("contacts", contacts);
		params.add("phone", phone);
		params.add("to_store_time", toStoreTime);
		params.add("pay_way", payWay);
		params.add("balance", balance);
		params.add("invoice", invoice);
		params.add("remark", ForumRequestHelper.encode(remark));
		activity.sendRemoteProto(8196, false, params.getParams());
	}

	/**
	 * 我的订单
	 *
	 * @param status 1 待付款，2 待发货/待消费，3 待收货，4 已完成，5 已取消
	 * @param page   页号，从 0 开始
	 */
	public static void getOrderList(BaseActivity activity, String userid, int status, int page) {
		Param params = new Param("orderlist");
		params.add("userid", userid);
		params.add("status", status);
		params.add("page", page);
		activity.sendRemoteProto(8197, false, params.getParams(), OrderBean.class, false);
	}

	/**
	 * 取消待付款的订单
	 */
	public static void cancelOrder(BaseActivity activity, String userid, String orderId) {
		Param params = new Param("ordercancel");
		params.add("userid", userid);
		params.add("orderid", orderId);
		// Cancel, confirm and pay each pass null and true, whereas deleteGoodByCart lets the
		// caller choose that last flag.
		activity.sendRemoteProto(8198, false, params.getParams(), null, true);
	}

	/**
	 * 确认收货
	 */
	public static void confirmOrder(BaseActivity activity, String userid, String orderId) {
		Param params = new Param("orderconfirm");
		params.add("userid", userid);
		params.add("orderid", orderId);
		activity.sendRemoteProto(8199, false, params.getParams(), null, true);
	}

	/**
	 * 待付款的订单去付款，应答同下单(AddOrderEntity 的 JSON)
	 *
	 * @param payWay alipay 或 weixin
	 */
	public static void payOrder(BaseActivity activity, String userid, String orderId, String payWay) {
		Param params = new Param("orderpay");
		params.add("userid", userid);
		params.add("orderid", orderId);
		params.add("pay_way", payWay);
		// Paying an existing order sends only orderid and pay_way; no amount, address or balance
		// field goes with it.
		activity.sendRemoteProto(8200, false, params.getParams(), null, true);
	}
}
