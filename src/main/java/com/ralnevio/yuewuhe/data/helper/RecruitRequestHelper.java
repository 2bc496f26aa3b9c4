/*
 * Sends the job-list request under task 655361, with results parsed as RecruitBean.
 */
package com.ralnevio.yuewuhe.data.helper;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;

/**
 * 招聘相关
 */
public class RecruitRequestHelper {

	/**
	 * 招聘列表，置顶的在前，其余新发布的在前；页号从0开始，每页10条
	 *
	 * @param category_id 招聘分类，为空时不限
	 */
	public static void getJobList(BaseActivity activity, String category_id, int page) {
		Param params = new Param("recruitlist");
		// A blank category leaves the key out entirely instead of sending an empty value; the page
		// is always sent.
		if (!StringUtils.isBlank(category_id)) {
			params.add("category_id", category_id);
		}
		params.add("page", page);
		activity.sendRemoteProto(655361, false,
				params.getParams(), RecruitBean.class, false);
	}
}
