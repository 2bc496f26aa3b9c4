/*
 * Builds the request parameters for the housing screens and hands them to the calling activity's
 * sendRemoteProto, each operation under its own task number. The list, detail and village queries
 * name the bean class that parses the answer, while publishing sends only the parameters. Before
 * sending, publishing Base64-encodes the free-text fields and packs the equipment and uploaded
 * pictures into JSON arrays.
 */
package com.ralnevio.yuewuhe.data.helper;

import android.util.Base64;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.yuewuhe.data.house.HouseDetailBean;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;
import com.ralnevio.yuewuhe.data.house.HouseVillageBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房屋相关
 */
public class HouseRequestHelper {

	/**
	 * 房屋列表，页号从0开始，每页10条；筛选条件为空时不限
	 *
	 * @param userid      只看该用户发布的，为空时不限
	 * @param max_rent    租金上限
	 * @param min_rent    租金下限
	 * @param room        室数(5 为五室及以上；61 号帐号为出租方式序号)
	 * @param hall        厅数
	 * @param identity    来源：0个人，1中介
	 * @param rental_type 出租方式
	 * @param from        来源(同 identity)
	 */
	public static void getHouseList(BaseActivity activity, String userid, int page, String max_rent, String min_rent,
			String room, String hall, String identity, String rental_type, String from) {
		// Every filter is added as given, blank or not, unlike getVillageList, which drops a blank
		// keyword.
		Param params = new Param("houselist");
		params.add("userid", userid);
		params.add("page", page);
		params.add("max_rent", max_rent);
		params.add("min_rent", min_rent);
		params.add("room", room);
		params.add("hall", hall);
		params.add("identity", identity);
		params.add("rental_type", rental_type);
		params.add("from", from);
		// Task number 524289 lets the activity tell this answer apart from the detail, village and
		// publish requests, which use 524290, 524291 and 524292.
		activity.sendRemoteProto(524289, false,
				params.getParams(), HouseListItemBean.class, false);
	}

	/**
	 * 房屋详情，带第 page 页(从0开始)的其他房源
	 */
	public static void getHouseDetail(BaseActivity activity, String id, int page) {
		Param params = new Param("housedetail");
		params.add("id", id);
		params.add("page", page);
		activity.sendRemoteProto(524290, false,
				params.getParams(), HouseDetailBean.class, false);
	}

	/**
	 * 小区列表，页号从0开始，每页50条
	 *
	 * @param keyword 小区名称关键字，为空时不限
	 */
	public static void getVillageList(BaseActivity activity, String keyword, int page) {
		Param params = new Param("villagelist");
		// A blank keyword is left out entirely rather than sent empty.
		if (!StringUtils.isBlank(keyword)) {
			params.add("keyword", keyword);
		}
		params.add("page", page);
		activity.sendRemoteProto(524291, false,
				params.getParams(), HouseVillageBean.class, false);
	}

	/**
	 * 发布房源，服务器返回 {"id","add_jifen","add_empiric"}，图片随后由上传服务上传
	 */
	public static void houseCreate(BaseActivity activity, String userid, String title,
			List<ForumPublishContentImgsItem> picsData, String village_id, String rent, String room, String hall,
			String bathroom, String description, String bet, String pay, String orientation, String renovation_type,
			String housing_type, String housing_area, String the_floor, String highest_floor, List<String> equipment,
			String type, String link_man, String mobile, String from, String rental_type) {
		Param params = new Param("housecreate");
		params.add("userid", userid);
		// Only non-blank text is encoded, so a blank or null title goes through unchanged.
		// Base64.DEFAULT wraps long output and ends it with a newline, so the value sent contains
		// line breaks. The same applies to description and link_man below.
		if (!StringUtils.isBlank(title)) {
			title = Base64.encodeToString(title.getBytes(), Base64.DEFAULT);
		}
		params.add("title", title);
		params.add("village_id", village_id);
		params.add("rent", rent);
		params.add("room", room);
		params.add("hall", hall);
		params.add("bathroom", bathroom);
		if (!StringUtils.isBlank(description)) {
			description = Base64.encodeToString(description.getBytes(), Base64.DEFAULT);
		}
		params.add("description", description);
		params.add("bet", bet);
		params.add("pay", pay);
		params.add("orientation", orientation);
		params.add("renovation_type", renovation_type);
		params.add("housing_type", housing_type);
		params.add("housing_area", housing_area);
		params.add("the_floor", the_floor);
		params.add("highest_floor", highest_floor);
		// A null or empty list sends no equipment field at all. Otherwise the value is a
		// JSONArray, whose string form is JSON array text such as ["a","b"].
		if (equipment != null && !equipment.isEmpty()) {
			params.add("equipment", new JSONArray(equipment));
		}
		params.add("type", type);
		if (!StringUtils.isBlank(link_man)) {
			link_man = Base64.encodeToString(link_man.getBytes(), Base64.DEFAULT);
		}
		params.add("link_man", link_man);
		params.add("mobile", mobile);
		params.add("from", from);
		params.add("rental_type", rental_type);
		if (picsData != null && !picsData.isEmpty()) {// 按有图片
			JSONArray jsonArray = new JSONArray();
			// j counts only the pictures that are kept, so the array has no gaps. With three items
			// where the second has a blank local path, the first and third land at indices 0 and
			// 1.
			int j = 0;
			for (int i = 0, len = picsData.size(); i < len; i++) {
				ForumPublishContentImgsItem temp = picsData.get(i);
				// Items without a local picture are skipped. For kept items, the server-side names
				// from getPic and getThbpic are prefixed with the upload path, and width and
				// height are sent as w and h.
				if (!StringUtils.isBlank(temp.getLocalPic())) {
					JSONObject object = new JSONObject();
					try {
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
			// If no picture qualified, the images field is omitted rather than sent as an empty
			// array.
			if (jsonArray.length() > 0) {
				params.add("images", jsonArray);
			}
		}
		// This two-argument form names no bean class for the answer.
		activity.sendRemoteProto(524292, params.getParams());
	}
}
