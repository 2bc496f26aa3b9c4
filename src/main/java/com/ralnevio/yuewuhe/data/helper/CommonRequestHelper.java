/*
 * Static request builders shared across features. Favourites go through a BaseActivity or a
 * BaseFragment, while share counting and courier location go through HttpHelper.send with a
 * Context and a Handler, under codes 32769 and 17.
 */
package com.ralnevio.yuewuhe.data.helper;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.http.HttpConfig;

/**
 * 公共接口：收藏、分享计数、配送员位置上传
 */
public class CommonRequestHelper {

	/**
	 * 收藏类型：1商品，2黄页，3资讯，4商家，5帖子，6房屋，7二手(与收藏列表 MineRemoteRequestHelper.getCollectList 一致)
	 */
	public static void collection(BaseActivity activity, int id, int type, String userid) {
		activity.sendRemoteProto(1795, collectionParams(id, type, userid).getParams());
	}

	/**
	 * 收藏(在 Fragment 里)
	 */
	public static void collection(BaseFragment fragment, int id, int type, String userid) {
		fragment.sendRemoteProto(1795, collectionParams(id, type, userid).getParams());
	}

	/**
	 * Shared by both collection overloads, so the activity path and the fragment path send the
	 * same operation and fields; type and id are ints.
	 */
	private static Param collectionParams(int id, int type, String userid) {
		Param params = new Param("collection");
		params.add("userid", userid);
		params.add("type", type);
		params.add("id", id);
		return params;
	}

	/**
	 * 分享成功后计数，服务器返回本次获得的积分和经验 {"add_jifen","add_empiric"}
	 *
	 * @param shareId    分享人(登录用户)id，未登录时为空
	 * @param tableId    分享内容的类型
	 * @param shareTable 分享内容的id
	 */
	public static void share(Context context, String shareId, int tableId, String shareTable, Handler handler) {
		Param params = new Param("share");
		// userid and share_table are added only when non-blank, so a share without a user or a
		// target omits those keys entirely; table_id is always sent.
		if (!StringUtils.isBlank(shareId)) {
			params.add("userid", shareId);
		}
		params.add("table_id", tableId);
		if (!StringUtils.isBlank(shareTable)) {
			params.add("share_table", shareTable);
		}
		HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP,
				false, params.getParams(), null, false, 32769,
				handler);
	}

	/**
	 * 配送员上传当前位置
	 */
	public static void locationPost(Context context, String userid, String latitude, String longitude, Handler handler) {
		// latitude and longitude go as the strings the caller gives, with no formatting or range
		// check here.
		Param params = new Param("locationpost");
		params.add("userid", userid);
		params.add("latitude", latitude);
		params.add("longitude", longitude);
		HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP,
				false, params.getParams(), null, false, 17,
				handler);
	}
}
