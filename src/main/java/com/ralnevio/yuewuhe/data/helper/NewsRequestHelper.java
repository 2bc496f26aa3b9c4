/*
 * Builds the parameters for the news list and news detail calls and hands them to the activity.
 * The activity sends them under task numbers 4114 and 4113 and parses each reply as NewsBean.
 */
package com.ralnevio.yuewuhe.data.helper;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.data.NewsBean;

/**
 * 资讯
 */
public class NewsRequestHelper {

	/**
	 * 本地资讯列表，页号从0开始，每页10条
	 */
	public static void getNewsList(BaseActivity activity, int page) {
		Param params = new Param("newslist");
		params.add("page", page);
		activity.sendRemoteProto(4114, false,
				params.getParams(), NewsBean.class, false);
	}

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
