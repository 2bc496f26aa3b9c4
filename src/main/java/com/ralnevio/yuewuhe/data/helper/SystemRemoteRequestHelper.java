/*
 * Requests the notification list from either an activity or a fragment. Both overloads build their
 * parameters through notificationParams and use task 2049 and NotificationBean with the same
 * flags, so the requests they send are identical.
 */
package com.ralnevio.yuewuhe.data.helper;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.data.NotificationBean;

/**
 * 系统消息
 */
public class SystemRemoteRequestHelper {

	/**
	 * 系统通知列表
	 *
	 * @param userid 用户id，未登录时为 "0"(只有公共通知)
	 * @param type   通知类型，"1" 系统通知
	 */
	public static void getNotification(BaseActivity activity, String userid, String type) {
		activity.sendRemoteProto(2049, false,
				notificationParams(userid, type).getParams(), NotificationBean.class, false);
	}

	/**
	 * 系统通知列表(在 Fragment 里)
	 */
	public static void getNotification(BaseFragment fragment, String userid, String type) {
		fragment.sendRemoteProto(2049, false,
				notificationParams(userid, type).getParams(), NotificationBean.class, false);
	}

	/**
	 * This is the shared builder for both overloads; userid and type are passed through without
	 * checks.
	 */
	private static Param notificationParams(String userid, String type) {
		Param params = new Param("notificationlist");
		params.add("userid", userid);
		params.add("type", type);
		return params;
	}
}
