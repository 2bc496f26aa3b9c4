/*
 * Builds the parameters for the user's collections, statistics, sign-in, profile and coupons, and
 * sends them through the calling activity or fragment under fixed task numbers. The support list
 * is the exception: it calls HttpHelper.send directly, so its result goes to the Handler passed in
 * rather than to a screen.
 */
package com.ralnevio.yuewuhe.data.helper;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.http.HttpConfig;
import com.ralnevio.yuewuhe.data.BaseBean;
import com.ralnevio.yuewuhe.data.CouponsBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.MyCountBean;

/**
 * 我的：收藏、统计、签到、优惠券、商家客服
 */
public class MineRemoteRequestHelper {

	/**
	 * 收藏列表
	 *
	 * @param type      收藏类型：1商品，2黄页，3资讯，4商家，5帖子，6房屋，7二手
	 * @param page      页号，从0开始，每页10条
	 * @param beanClass 该类型列表项的实体类
	 */
	public static void getCollectList(BaseFragment fragment, int type, int page, String userid,
			Class<? extends BaseBean> beanClass) {
		// The caller picks a beanClass to match type, so each kind of collection is parsed into
		// its own item class.
		Param params = new Param("collectlist");
		params.add("userid", userid);
		params.add("type", type);
		params.add("page", page);
		fragment.sendRemoteProto(1793, false,
				params.getParams(), beanClass, false);
	}

	/**
	 * 取消收藏
	 *
	 * @param id 收藏的内容id(与收藏时的 id 相同)
	 */
	public static void deteteCollectData(BaseActivity activity, int type, String id, String userid) {
		// Both overloads build identical fields through collectDeleteParams and use task 1794;
		// they differ only in whether an activity or a fragment sends the request.
		activity.sendRemoteProto(1794, collectDeleteParams(type, id, userid).getParams());
	}

	/**
	 * 取消收藏(在 Fragment 里)
	 */
	public static void deteteCollectData(BaseFragment fragment, int type, String id, String userid) {
		fragment.sendRemoteProto(1794, collectDeleteParams(type, id, userid).getParams());
	}

	private static Param collectDeleteParams(int type, String id, String userid) {
		Param params = new Param("collectdelete");
		params.add("userid", userid);
		params.add("type", type);
		params.add("id", id);
		return params;
	}

	/**
	 * 我的统计数据：订单、购物车、积分、余额、优惠券数，等级经验和签到
	 */
	public static void getMyCount(BaseFragment fragment, String userid) {
		Param params = new Param("mycount");
		params.add("userid", userid);
		// getSignInfo below also parses into MyCountBean, but under its own task number, 20482.
		fragment.sendRemoteProto(20481, false,
				params.getParams(), MyCountBean.class, false);
	}

	/**
	 * 修改个人资料，应答为新的用户资料(LoginBean)
	 *
	 * @param sex  0未设置，1男，2女
	 * @param city 所在城市，可为空
	 */
	public static void updateUserInfo(BaseActivity activity, String userid, String nickname, int sex, String city) {
		// The activity's progress dialog is opened before the request is built, and this helper
		// never closes it.
		activity.showProgressDialog();
		Param params = new Param("memberupdate");
		params.add("userid", userid);
		params.add("nickname", nickname);
		params.add("sex", sex);
		params.add("city", city);
		activity.sendRemoteProto(20483, false,
				params.getParams(), LoginBean.class, false);
	}

	/**
	 * 签到信息：今天是否已签到、累计签到天数
	 */
	public static void getSignInfo(BaseFragment fragment, String userid) {
		Param params = new Param("signinfo");
		params.add("userid", userid);
		fragment.sendRemoteProto(20482, false,
				params.getParams(), MyCountBean.class, false);
	}

	/**
	 * 可领取的优惠券
	 *
	 * @param page   页号，从0开始，每页10条
	 * @param shopid 只看该店铺的优惠券，为空时不限
	 */
	public static void getCouponList(BaseActivity activity, int page, String userid, String shopid) {
		Param params = new Param("couponlist");
		params.add("userid", userid);
		params.add("page", page);
		// A blank shopid is left out rather than sent empty, and the fragment overload follows the
		// same rule.
		if (!StringUtils.isBlank(shopid)) {
			params.add("shopid", shopid);
		}
		// This overload shares task 4865 and CouponsBean with the fragment overload, which asks
		// for mycouponlist instead of couponlist.
		activity.sendRemoteProto(4865, false,
				params.getParams(), CouponsBean.class, false);
	}

	/**
	 * 我的优惠券
	 *
	 * @param type   1已使用，2已过期，3未使用
	 * @param page   页号，从0开始，每页10条
	 * @param shopid 只看可在该店铺使用的优惠券，为空时不限
	 */
	public static void getCouponList(BaseFragment fragment, String userid, String type, String page, String shopid) {
		Param params = new Param("mycouponlist");
		params.add("userid", userid);
		// In this overload, type and page are passed as strings exactly as given.
		params.add("type", type);
		params.add("page", page);
		if (!StringUtils.isBlank(shopid)) {
			params.add("shopid", shopid);
		}
		fragment.sendRemoteProto(4865, false,
				params.getParams(), CouponsBean.class, false);
	}

	/**
	 * 删除一张已过期的优惠券(应答 4867)
	 *
	 * @param id 我的优惠券里的 id
	 */
	public static void delPastCoupon(BaseFragment fragment, String userid, int id) {
		Param params = new Param("delcoupon");
		params.add("userid", userid);
		params.add("id", id);
		// No bean class is named for the answer.
		fragment.sendRemoteProto(4867, false, params.getParams(), null, false);
	}

	/**
	 * 领取优惠券
	 *
	 * @param id 优惠券id
	 */
	public static void gantCouponList(BaseActivity activity, String userid, String id) {
		activity.showProgressDialog();
		Param params = new Param("grantcoupon");
		params.add("userid", userid);
		params.add("id", id);
		// The three-argument form names no bean class, and the dialog opened above is not closed
		// here.
		activity.sendRemoteProto(4866, false, params.getParams());
	}

	/**
	 * 商家客服列表，结果由 handler 处理
	 *
	 * @param shopid 商铺id
	 */
	public static void supportlistThread(Context context, String shopid, Handler handler) {
		Param params = new Param("supportlist");
		params.add("shopid", shopid);
		// An empty url selects the default API address, and caching and the progress dialog are
		// both off. With no bean class, a successful answer reaches handler as the msg text under
		// task 4872. The message has what 1 for any server answer and what 2 for local failures.
		HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP,
				false, params.getParams(), null, false, 4872,
				handler);
	}
}
