package com.ralnevio.yuewuhe.data.helper;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.data.NewsBean;

/**
 * 资讯
 */
public class NewsRequestHelper {

	/**
	 * 资讯详情
	 */
	public static void getNewsDetailsById(BaseActivity activity, String newsid) {
		Param params = new Param("newsdetail");
		params.add("newsid", newsid);
		activity.sendRemoteProto(4113, false,
				params.getParams(), NewsBean.class, true);
	}
}
