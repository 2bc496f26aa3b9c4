/*
 * Static request builders for a courier's order workflow, from listing orders through each status
 * change to the courier's own profile and duty status. The order list and the order actions come
 * in Activity and Fragment overloads that share one parameter builder, so both hosts send
 * identical fields. Within that shared shape, each action differs only by its request code and its
 * operation name.
 */
package com.ralnevio.yuewuhe.data.helper;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.data.delivery.DeliveryDetailsBean;
import com.ralnevio.yuewuhe.data.delivery.DeliveryListBean;
import com.ralnevio.yuewuhe.data.delivery.DeliveryUserInfoBean;

import java.util.Map;

/**
 * 配送员相关
 */
public class DeliveryHelper {

	/**
	 * 配送员订单列表
	 *
	 * @param type 0 待接单，1 已接单，2 已取件，3 已送达，4 已完成，5 已取消
	 */
	public static void getSendOrders(BaseActivity activity, String userid, int type, int page) {
		activity.sendRemoteProto(20484, false,
				ordersParams(userid, type, page), DeliveryListBean.class, false);
	}

	/**
	 * 配送员订单列表
	 *
	 * @param type 0 待接单，1 已接单，2 已取件，3 已送达，4 已完成，5 已取消
	 */
	public static void getSendOrders(BaseFragment fragment, String userid, int type, int page) {
		fragment.sendRemoteProto(20484, false,
				ordersParams(userid, type, page), DeliveryListBean.class, false);
	}

	/**
	 * Builds the sendorders map used by both getSendOrders overloads, so the list always carries
	 * userid, type and page.
	 */
	private static Map<String, Object> ordersParams(String userid, int type, int page) {
		Param params = new Param("sendorders");
		params.add("userid", userid);
		params.add("type", type);
		params.add("page", page);
		return params.getParams();
	}

	/**
	 * 接单
	 */
	public static void getSendOrderAccept(BaseActivity activity, String userid, String orderid) {
		// The Activity overloads of the order actions use the three-argument sendRemoteProto,
		// while the Fragment overloads pass null and false explicitly.
		activity.sendRemoteProto(20485, false,
				orderParams("sendorderaccept", userid, orderid));
	}

	/**
	 * 接单
	 */
	public static void getSendOrderAccept(BaseFragment fragment, String userid, String orderid) {
		fragment.sendRemoteProto(20485, false,
				orderParams("sendorderaccept", userid, orderid), null, false);
	}

	/**
	 * 已送达
	 */
	public static void getSendOrderRend(BaseActivity activity, String userid, String orderid) {
		activity.sendRemoteProto(20486, false,
				orderParams("sendorderrend", userid, orderid));
	}

	/**
	 * 已送达
	 */
	public static void getSendOrderRend(BaseFragment fragment, String userid, String orderid) {
		fragment.sendRemoteProto(20486, false,
				orderParams("sendorderrend", userid, orderid), null, false);
	}

	/**
	 * 已取件
	 */
	public static void getSendOrderGet(BaseActivity activity, String userid, String orderid) {
		activity.sendRemoteProto(20487, false,
				orderParams("sendorderget", userid, orderid));
	}

	/**
	 * 已取件
	 */
	public static void getSendOrderGet(BaseFragment fragment, String userid, String orderid) {
		fragment.sendRemoteProto(20487, false,
				orderParams("sendorderget", userid, orderid), null, false);
	}

	/**
	 * 取消接单(接单后几分钟内、取件前)
	 */
	public static void sendOrderCancel(BaseActivity activity, String userid, String orderid) {
		activity.sendRemoteProto(20489, false,
				orderParams("sendordercancel", userid, orderid));
	}

	/**
	 * operation picks the server action, for example sendorderaccept; accept, pick-up, delivered
	 * and cancel all send just userid and orderid under it.
	 */
	private static Map<String, Object> orderParams(String operation, String userid, String orderid) {
		Param params = new Param(operation);
		params.add("userid", userid);
		params.add("orderid", orderid);
		return params.getParams();
	}

	/**
	 * 订单详情
	 *
	 * @param head 0 只要订单头，1 订单头和商品
	 */
	public static void getSendOrderDetail(BaseActivity activity, String userid, String orderid, int head) {
		// Details builds its own Param rather than using orderParams, because it adds head and
		// passes DeliveryDetailsBean.class.
		Param params = new Param("sendorderdetail");
		params.add("userid", userid);
		params.add("orderid", orderid);
		params.add("head", head);
		activity.sendRemoteProto(20488, false,
				params.getParams(), DeliveryDetailsBean.class, false);
	}

	/**
	 * 配送员资料
	 */
	public static void getSenderInfo(BaseActivity activity, String userid) {
		Param params = new Param("senderinfo");
		params.add("userid", userid);
		activity.sendRemoteProto(20496, false,
				params.getParams(), DeliveryUserInfoBean.class, false);
	}

	/**
	 * 开始接单(1)/休息(0)
	 */
	public static void setSenderStatus(BaseActivity activity, String userid, int status) {
		// status is sent unchecked, and this request passes no bean class.
		Param params = new Param("setsenderstatus");
		params.add("userid", userid);
		params.add("status", status);
		activity.sendRemoteProto(20497, false,
				params.getParams());
	}
}
