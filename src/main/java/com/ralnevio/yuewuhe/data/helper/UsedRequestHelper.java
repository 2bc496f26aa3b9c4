/*
 * Builds the request parameters for listing, viewing, creating and deleting second-hand posts, and
 * hands each set to the calling activity's sendRemoteProto. Each method creates a fresh Param
 * named after the server action, adds fields in a fixed order and sends them under its own request
 * code. The list and detail calls also pass the bean class for the response. UsedCreate is the
 * only method that changes its input: it Base64-encodes the free text and turns the chosen
 * pictures into a JSON array.
 */
package com.ralnevio.yuewuhe.data.helper;

import android.util.Base64;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.yuewuhe.data.used.UsedDetailBean;
import com.ralnevio.yuewuhe.data.used.UsedListItemBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手相关
 */
public class UsedRequestHelper {

	/**
	 * 二手列表
	 */
	public static void getUsedList(BaseActivity activity, String userid,int page,String parent_id,String type_id,String max_price,String min_price,String district_id,String identity) {
		// Filters are forwarded exactly as given, both the strings and the page number; nothing
		// here checks price ranges or empty values.
		Param params = new Param("usedlist");
		params.add("userid", userid);
		params.add("page", page);
		params.add("parent_id", parent_id);
		params.add("type_id", type_id);
		params.add("max_price", max_price);
		params.add("min_price", min_price);
		params.add("district_id", district_id);
		params.add("identity", identity);
		activity.sendRemoteProto(589825, false,
				params.getParams(), UsedListItemBean.class, true);
	}

	/**
	 * 二手详情
	 */
	public static void getUsedDetail(BaseActivity activity, String id,int article_id) {
		Param params = new Param("useddetail");
		params.add("id", id);
		// The article_id argument is sent under the key page.
		params.add("page", article_id);
		activity.sendRemoteProto(589826, false,
				params.getParams(), UsedDetailBean.class, true);
	}
	
	/**
	 * 二手删除
	 */
	public static void UsedDelete(BaseActivity activity, String userId,String id) {
		Param params = new Param("useddelete");
		params.add("userId", userId);
		params.add("id", id);
		activity.sendRemoteProto(589829, params.getParams());
	}

	/**
	 * 二手信息创建
	 */
	public static void UsedCreate(BaseActivity activity, String userid,String title,List<ForumPublishContentImgsItem> picsData,String district_id,String price,String pre_price,String old,String parent_id,String type_id,String description,String link_man,String mobile,String identity) {
		Param params = new Param("usedcreate");
		params.add("userid", userid);
		if (!StringUtils.isBlank(title)) {
			// Only non-blank text is encoded. Base64.DEFAULT wraps long output and ends it with a
			// newline, so "abc" goes out as "YWJj" followed by a line break. A blank title is sent
			// unchanged.
			title = Base64.encodeToString(title.getBytes(), Base64.DEFAULT);
		}
		params.add("title", title);
		params.add("district_id", district_id);
		params.add("price", price);
		params.add("pre_price", pre_price);
		params.add("old", old);
		params.add("parent_id", parent_id);
		params.add("type_id", type_id);
		if (!StringUtils.isBlank(description)) {
			description = Base64.encodeToString(description.getBytes(), Base64.DEFAULT);
		}
		params.add("description", description);
		if (!StringUtils.isBlank(link_man)) {
			link_man = Base64.encodeToString(link_man.getBytes(), Base64.DEFAULT);
		}
		params.add("link_man", link_man);
		params.add("mobile", mobile);
		params.add("identity", identity);
		// A null or empty list adds no images key, and the key is also left out when no picture
		// qualifies.
		if (picsData != null && !picsData.isEmpty()) {// 按有图片
			JSONArray jsonArray = new JSONArray();
			// j counts only the entries actually written, so skipped pictures leave no gaps. With
			// three items whose second has a blank local path, the array holds the first and third
			// items at indexes 0 and 1.
			int j = 0;
			for (int i = 0, len = picsData.size(); i < len; i++) {
				ForumPublishContentImgsItem temp = picsData.get(i);
				if (!StringUtils.isBlank(temp.getLocalPic())) {
					JSONObject object = new JSONObject();
					try {
						// The local path only decides whether a picture is included; the sent URLs
						// join ServerUrls.shareUploadPath with the names returned by getPic and
						// getThbpic.
						object.put("url", ServerUrls.shareUploadPath + temp.getPic());
						object.put("thumb_url", ServerUrls.shareUploadPath + temp.getThbpic());
						object.put("w", temp.getPw());
						object.put("h", temp.getPh());
						jsonArray.put(j, object);
						j++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (jsonArray.length() > 0) {
				params.add("images", jsonArray);
			}

		}
		activity.sendRemoteProto(589828, params.getParams());
	}
}
