package com.ralnevio.yuewuhe.data.helper;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.data.CartOrderBean;

import org.json.JSONArray;

/**
 * 购物车(加入购物车见 FindRequestHelper.addShopCar)
 */
public class CartRequestHelper {

	/**
	 * 用户的购物车，按店铺分组
	 */
	public static void getCartListByUser(BaseActivity activity, String userid) {
		Param params = new Param("cartlist");
		params.add("userid", userid);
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
		params.add("cartids", cartids);
		activity.sendRemoteProto(8194, false,
				params.getParams(), null, isShowProgress);
	}
}
