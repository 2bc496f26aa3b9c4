/*
 * Sends the systeminfo request under task 3 and has the reply parsed as HomeResultBean.
 */
package com.ralnevio.yuewuhe.data.helper;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.data.HomeResultBean;

/**
 * 系统相关
 */
public class RemoteRequestHelper {

	/**
	 * 启动时请求首页/系统数据(任务号3)，结果解析为 HomeResultBean
	 *
	 * @param adid 上次显示的启动广告id，没有时为 null(不发送)
	 */
	public static void getSystemInfo(BaseActivity activity, String adid) {
		Param params = new Param("systeminfo");
		// A null adid is stored as null in the parameter map.
		params.add("adid", adid);
		activity.sendRemoteProto(3, false,
				params.getParams(), HomeResultBean.class, false);
	}
}
