package com.ralnevio.yuewuhe.data.helper;

import android.util.Base64;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.PublishSetBean;
import com.ralnevio.yuewuhe.data.find.CommentEntity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsIndexBean;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.forum.ForumDetailEntity;
import com.ralnevio.yuewuhe.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.yuewuhe.data.forum.ForumPublishVoteChoicesItem;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛相关
 */
public class ForumRequestHelper {

	/**
	 * 论坛首页：广告、置顶帖、最新帖子
	 */
	public static void bbsindex(BaseFragment fragment) {
		Param params = new Param("bbsindex");
		fragment.sendRemoteProto(16385, false,
				params.getParams(), ForumBBsIndexBean.class, false);
	}

	/**
	 * 版块帖子列表
	 *
	 * @param typeId 版块id，"0"为全部版块
	 * @param order  0 最新发布，1 最多浏览，2 只看推荐
	 */
	public static void bbsforumlist(BaseFragment fragment, String typeId, int page, int order) {
		Param params = new Param("bbsforumlist");
		params.add("type_id", typeId);
		params.add("page", page);
		params.add("order", order);
		fragment.sendRemoteProto(16386, false,
				params.getParams(), ForumBBsListBean.class, false);
	}

	/**
	 * 帖子详情，带上当前登录用户(点赞、投票、禁言状态按该用户给出)
	 *
	 * @param admin 1 以版主身份查看
	 * @param order 回复排序：1 楼层正序，0 倒序
	 */
	public static void getForumDetail(BaseActivity activity, String forumId, int admin, int order) {
		Param params = new Param("bbsforumdetail");
		params.add("id", forumId);
		params.add("admin", admin);
		params.add("order", order);
		LoginBean loginBean = BaseApplication.getInstance().getLoginBean();
		if (loginBean != null && !StringUtils.isBlank(loginBean.id)) {
			params.add("userid", loginBean.id);
		}
		activity.sendRemoteProto(16387, false,
				params.getParams(), ForumDetailEntity.class, false);
	}

	/**
	 * 帖子回复列表
	 *
	 * @param floor 从这一楼之后(正序)或之前(倒序)取，0 为从头
	 * @param owner 1 只看楼主
	 * @param order 1 楼层正序，0 倒序
	 */
	public static void bbsReplyList(BaseActivity activity, String forumId, int floor, int owner, int order) {
		Param params = new Param("bbsreplylist");
		params.add("id", forumId);
		params.add("floor", floor);
		params.add("owner", owner);
		params.add("order", order);
		activity.sendRemoteProto(16672, false,
				params.getParams(), CommentEntity.class, false);
	}

	/**
	 * 点赞(good=1)/取消点赞(good=0)
	 */
	public static void bbsForumGood(BaseActivity activity, int forumId, String userid, int good) {
		Param params = new Param("bbsforumgood");
		params.add("id", forumId);
		params.add("userid", userid);
		params.add("good", good);
		activity.sendRemoteProto(16659, false,
				params.getParams());
	}

	/**
	 * 发帖：有图片时服务器等图片上传完(bbsforumpublish)才显示帖子
	 */
	public static void bbsFourmCreate(BaseActivity activity, int typeId, String userid, String title, String content,
			String latitude, String longitude, String address, List<ForumPublishContentImgsItem> imgItems) {
		Param params = new Param("bbsforumcreate");
		params.add("type_id", typeId);
		params.add("userid", userid);
		params.add("title", encode(title));
		params.add("content", encode(content));
		params.add("latitude", latitude);
		params.add("longitude", longitude);
		params.add("address", address);
		params.add("images", imagesParam(imgItems));
		activity.sendRemoteProto(16657, false,
				params.getParams());
	}

	/**
	 * 发投票帖
	 *
	 * @param endTime    截止时间(Unix 秒)
	 * @param voteType   0 单选，1 多选
	 * @param choiceType 0 文字投票，1 图片投票(图片上传完才显示)
	 */
	public static void bbsFourmVoteCreate(BaseActivity activity, String title, String content, int typeId, String userid,
			String latitude, String longitude, String address, String endTime, int voteType, int choiceType,
			List<ForumPublishVoteChoicesItem> choices) {
		Param params = new Param("bbsvotecreate");
		params.add("title", encode(title));
		params.add("content", encode(content));
		params.add("type_id", typeId);
		params.add("userid", userid);
		params.add("latitude", latitude);
		params.add("longitude", longitude);
		params.add("address", address);
		params.add("end_time", endTime);
		params.add("vote_type", voteType);
		params.add("choice_type", choiceType);
		JSONArray jsonArray = new JSONArray();
		if (choices != null) {
			for (ForumPublishVoteChoicesItem item : choices) {
				JSONObject object = new JSONObject();
				try {
					object.put("id", item.getId());
					object.put("desc", item.getDesc());
					if (!StringUtils.isBlank(item.getLocalPic())) {
						object.put("pic", ServerUrls.shareUploadPath + item.getPic());
						object.put("thumb_url", ServerUrls.shareUploadPath + item.getThbpic());
						object.put("w", item.getPw());
						object.put("h", item.getPh());
					}
					jsonArray.put(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		params.add("choices", jsonArray);
		activity.sendRemoteProto(16656, false,
				params.getParams());
	}

	/**
	 * 图片上传完后发布信息(与 UploadImgService 发的相同)
	 *
	 * @param type 任务类型(enums.TaskType 的值)
	 */
	public static void bbsForumPublish(BaseActivity activity, int forumId, int type) {
		Param params = new Param("bbsforumpublish");
		params.add("bbsforumid", forumId);
		params.add("type", type);
		activity.sendRemoteProto(16389, false,
				params.getParams(), PublishSetBean.class, false);
	}

	/**
	 * 版主禁言(forbid=1)/解禁(forbid=0)版块里的用户
	 */
	public static void adminforbid(BaseActivity activity, String userid, String forbidUserid, int typeId, int forbid) {
		Param params = new Param("adminforbid");
		params.add("userid", userid);
		params.add("forbid_userid", forbidUserid);
		params.add("type_id", typeId);
		params.add("forbid", forbid);
		activity.sendRemoteProto(16388, false,
				params.getParams());
	}

	/**
	 * 版主设置帖子
	 *
	 * @param type  1 推荐，2 置顶
	 * @param value 1 设置，0 取消
	 */
	public static void admincfgthread(BaseActivity activity, String userid, int forumId, int type, int value) {
		Param params = new Param("admincfgthread");
		params.add("userid", userid);
		params.add("id", forumId);
		params.add("type", type);
		params.add("value", value);
		activity.sendRemoteProto(16389, false,
				params.getParams());
	}

	/**
	 * 版主删帖
	 *
	 * @param type 1 帖子，2 回复
	 */
	public static void admindeletethread(BaseActivity activity, String userid, int forumId, int type) {
		Param params = new Param("admindeletethread");
		params.add("userid", userid);
		params.add("id", forumId);
		params.add("type", type);
		activity.sendRemoteProto(16390, false,
				params.getParams());
	}

	/**
	 * 版主删除回复(type 2)或帖子(type 1)
	 */
	public static void forumAdminDelete(BaseActivity activity, String id, String userid, int type) {
		Param params = new Param("forumadmindelete");
		params.add("id", id);
		params.add("userid", userid);
		params.add("type", type);
		activity.sendRemoteProto(262160, false,
				params.getParams());
	}

	/**
	 * 删除自己的帖子(type 1)或回复(type 2)
	 */
	public static void deleteMyForum(BaseActivity activity, String userid, String id, int type) {
		activity.sendRemoteProto(16391, false,
				deleteParams(userid, id, type));
	}

	/**
	 * 删除自己的帖子(type 1)或回复(type 2)
	 */
	public static void deleteMyForum(BaseFragment fragment, String userid, String id, int type) {
		fragment.sendRemoteProto(16391, false,
				deleteParams(userid, id, type), null, false);
	}

	private static Map<String, Object> deleteParams(String userid, String id, int type) {
		Param params = new Param("deletemyforum");
		params.add("userid", userid);
		params.add("id", id);
		params.add("type", type);
		return params.getParams();
	}

	/**
	 * 文本 Base64 后发送，空时不发送
	 */
	static String encode(String text) {
		if (StringUtils.isBlank(text)) {
			return null;
		}
		return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
	}

	/**
	 * 要上传的图片(有本地图片的项)的服务器路径和尺寸，没有图片时为 null(不发送)
	 */
	static JSONArray imagesParam(List<ForumPublishContentImgsItem> picsData) {
		if (picsData == null || picsData.isEmpty()) {
			return null;
		}
		JSONArray jsonArray = new JSONArray();
		int j = 0;
		for (int i = 0, len = picsData.size(); i < len; i++) {
			ForumPublishContentImgsItem temp = picsData.get(i);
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
		return jsonArray.length() > 0 ? jsonArray : null;
	}
}
