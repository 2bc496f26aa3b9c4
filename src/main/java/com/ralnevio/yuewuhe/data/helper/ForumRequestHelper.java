/*
 * Static request builders for the forum, covering boards, posts, threads, votes, activities,
 * replies, moderation, reports and per-user lists. Each method puts a server operation name and
 * its fields on a Param and sends it through the calling BaseActivity or BaseFragment with a fixed
 * request code. Free text such as titles, contents, names and remarks passes through encode, and
 * picture lists pass through imagesParam; the cart and product requests in this package use both
 * as well. Some requests attach the logged-in viewer from BaseApplication: through addLoginUser as
 * login_userid, or in getForumDetail directly as userid.
 */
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
import com.ralnevio.yuewuhe.data.forum.ForumCostItem;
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
		// No fields beyond the operation name; the request passes ForumBBsIndexBean.class.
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
		// This fragment overload sends no bbs_type and no viewer, unlike the activity overload
		// further down.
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
		// The viewer goes in as userid here, not as the login_userid that addLoginUser uses, and
		// only when logged in with a non-blank id.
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
		// With order 1 and floor 20 the request asks for replies after floor 20; with order 0 it
		// asks for those before it.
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
		// forumId is an int here, while the detail and reply-list requests take it as a String.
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
		// Title and content are Base64-encoded, but latitude, longitude and address go as plain
		// text here, whereas the activity post encodes its address.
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
		// endTime is a Unix-seconds string sent unencoded, while title and content are encoded
		// first.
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
		// Unlike imagesParam, this always sends an array, empty when choices is null; a choice
		// without a local picture still goes in with just id and desc.
		JSONArray jsonArray = new JSONArray();
		if (choices != null) {
			for (ForumPublishVoteChoicesItem item : choices) {
				JSONObject object = new JSONObject();
				try {
					object.put("id", item.getId());
					object.put("desc", item.getDesc());
					if (!StringUtils.isBlank(item.getLocalPic())) {
						// The picture key is pic here but url in imagesParam; both server names
						// get shareUploadPath prefixed.
						object.put("pic", ServerUrls.shareUploadPath + item.getPic());
						object.put("thumb_url", ServerUrls.shareUploadPath + item.getThbpic());
						object.put("w", item.getPw());
						object.put("h", item.getPh());
					}
					// The put sits inside the try, so a choice whose fields throw JSONException is
					// left out of the array.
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
		// userid is the acting moderator and forbid_userid is the user being silenced or released.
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
		// type and value are sent unchecked; for example, type 2 with value 0 removes a thread's
		// pinned status.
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
		// This delete takes the id as a String and uses forumadmindelete with code 262160,
		// separate from admindeletethread's int id and code 16390.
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

	/**
	 * Shared by both deleteMyForum overloads; the Activity overload calls the three-argument
	 * sendRemoteProto and the Fragment overload passes null and false.
	 */
	private static Map<String, Object> deleteParams(String userid, String id, int type) {
		Param params = new Param("deletemyforum");
		params.add("userid", userid);
		params.add("id", id);
		params.add("type", type);
		return params.getParams();
	}

	/**
	 * 版块帖子列表(版块页的筛选)，带上当前用户(forbid_flag 为该用户在版块里是否被禁言)
	 *
	 * @param order   0 最新发布，1 最多浏览，2 只看推荐，3 只看精华
	 * @param bbsType 0 全部，1 主题帖，2 投票帖，3 活动帖
	 */
	public static void bbsforumlist(BaseActivity activity, String typeId, int page, int order, int bbsType) {
		Param params = new Param("bbsforumlist");
		params.add("type_id", typeId);
		params.add("page", page);
		params.add("order", order);
		params.add("bbs_type", bbsType);
		// login_userid is added only when someone is logged in, so a guest request carries no such
		// key.
		addLoginUser(params);
		activity.sendRemoteProto(16386, false,
				params.getParams(), ForumBBsListBean.class, false);
	}

	/**
	 * 回复帖子(parentId 为空)或回复一条回复(parentId 为该回复，reuserid 为被回复的人)。
	 * 有图片时回复等图片上传完(bbsforumpublish，任务的 taskSubId 为帖子id)才显示。
	 * 应答 {"id":回复id,"add_jifen","add_empiric"}
	 */
	public static void bbsForumReply(BaseActivity activity, String forumId, String parentId, String reuserid,
			String userid, String content, List<ForumPublishContentImgsItem> imgItems) {
		Param params = new Param("bbsforumreply");
		// For a reply to the thread itself the caller leaves parentId and reuserid empty; both are
		// passed through unchanged, while content is encoded.
		params.add("id", forumId);
		params.add("parent_id", parentId);
		params.add("reuserid", reuserid);
		params.add("userid", userid);
		params.add("content", encode(content));
		params.add("images", imagesParam(imgItems));
		activity.sendRemoteProto(16660, false,
				params.getParams());
	}

	/**
	 * 投票：choiceIds 为选中的选项id(单选帖只能一个)，每人每天一次
	 */
	public static void bbsForumVote(BaseActivity activity, int forumId, String userid, List<String> choiceIds) {
		Param params = new Param("bbsforumvote");
		params.add("id", forumId);
		params.add("userid", userid);
		// Ids go into the array as strings in list order; a null list sends an empty array, and
		// duplicates are not removed.
		JSONArray array = new JSONArray();
		if (choiceIds != null) {
			for (String id : choiceIds) {
				array.put(id);
			}
		}
		params.add("choices", array);
		activity.sendRemoteProto(16658, false,
				params.getParams());
	}

	/**
	 * 活动报名：count 报名人数(不超过活动的每人限报人数)，costIndex 为选的费用档次(从 0 起，没有费用时 -1)
	 * 应答 {"actual_count":报名总人数}
	 */
	public static void bbsActJoin(BaseActivity activity, String forumId, String userid, String name, String mobile,
			int count, int costIndex, String remark) {
		Param params = new Param("bbsactjoin");
		params.add("id", forumId);
		params.add("userid", userid);
		// name and remark are encoded and mobile is sent plain; a costIndex of -1 marks an
		// activity without fees.
		params.add("name", encode(name));
		params.add("mobile", mobile);
		params.add("count", count);
		params.add("cost_index", costIndex);
		params.add("remark", encode(remark));
		activity.sendRemoteProto(16661, false,
				params.getParams());
	}

	/**
	 * 发活动帖：活动标签、活动时间、报名截止(Unix 秒)、人数上限(0 不限)、每人限报、费用档次。
	 * 有图片时等图片上传完(bbsforumpublish)才显示。应答同 bbsforumcreate
	 */
	public static void bbsFourmActCreate(BaseActivity activity, String title, String content, int typeId,
			String userid, String latitude, String longitude, String address, String actType, String actTime,
			String endTime, int maxCount, int joinLimit, List<ForumCostItem> costs,
			List<ForumPublishContentImgsItem> imgItems) {
		Param params = new Param("bbsactcreate");
		params.add("title", encode(title));
		params.add("content", encode(content));
		params.add("type_id", typeId);
		params.add("userid", userid);
		params.add("latitude", latitude);
		params.add("longitude", longitude);
		// Address and activity tag are encoded here as well as title and content, while act_time
		// and end_time go as the caller's strings.
		params.add("address", encode(address));
		params.add("act_type", encode(actType));
		params.add("act_time", actTime);
		params.add("end_time", endTime);
		params.add("max_count", maxCount);
		params.add("join_limit", joinLimit);
		JSONArray array = new JSONArray();
		if (costs != null) {
			for (ForumCostItem cost : costs) {
				// array.put sits outside the try, so even when a put throws, the object is still
				// added, possibly without cost or count.
				JSONObject object = new JSONObject();
				try {
					object.put("cost", cost.getCost());
					object.put("count", cost.getCount());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				array.put(object);
			}
		}
		// An empty or null cost list sends costs as null rather than as an empty array, unlike
		// choices in the vote post.
		params.add("costs", array.length() > 0 ? array : null);
		params.add("images", imagesParam(imgItems));
		activity.sendRemoteProto(16662, false,
				params.getParams());
	}

	/**
	 * 搜索帖子(标题或内容含关键字)
	 */
	public static void bbsSearch(BaseActivity activity, String keyword, int page) {
		// The keyword is sent plain, not Base64-encoded like post text.
		Param params = new Param("bbssearch");
		params.add("keyword", keyword);
		params.add("page", page);
		activity.sendRemoteProto(16663, false,
				params.getParams(), ForumBBsListBean.class, false);
	}

	/**
	 * 某个用户发的帖子(看自己的时含等图片上传的帖子)
	 */
	public static void bbsUserForumList(BaseActivity activity, String userid, int page) {
		activity.sendRemoteProto(16664, false,
				userForumParams(userid, page).getParams(), ForumBBsListBean.class, false);
	}

	/**
	 * 某个用户发的帖子
	 */
	public static void bbsUserForumList(BaseFragment fragment, String userid, int page) {
		fragment.sendRemoteProto(16664, false,
				userForumParams(userid, page).getParams(), ForumBBsListBean.class, false);
	}

	/**
	 * userid is the user whose posts are listed and login_userid is the viewer; the two are equal
	 * when a user opens their own list.
	 */
	private static Param userForumParams(String userid, int page) {
		Param params = new Param("bbsuserforumlist");
		params.add("userid", userid);
		params.add("page", page);
		addLoginUser(params);
		return params;
	}

	/**
	 * 用户论坛信息：昵称、头像、等级、勋章、发帖数 {"userid","nickname","headimage","level_pic","level_name",
	 * "post_count","medals":[{"name","pic"}]}
	 */
	public static void bbsUserInfo(BaseActivity activity, String userid) {
		Param params = new Param("bbsuserinfo");
		params.add("userid", userid);
		activity.sendRemoteProto(16665, false,
				params.getParams());
	}

	/**
	 * 我的活动：type 1 我发起的活动，2 我报名的活动
	 */
	public static void bbsMyActList(BaseFragment fragment, String userid, int type, int page) {
		// Passes ForumBBsListBean.class, the same class as the board, search and user post lists.
		Param params = new Param("bbsmyactlist");
		params.add("userid", userid);
		params.add("type", type);
		params.add("page", page);
		fragment.sendRemoteProto(16666, false,
				params.getParams(), ForumBBsListBean.class, false);
	}

	/**
	 * 活动的报名记录 [{"userid","nickname","headimage","level_pic","name","mobile","count","cost","time"}]
	 * (只有发起人看得到联系方式)
	 */
	public static void bbsJoinList(BaseActivity activity, String forumId, String userid) {
		Param params = new Param("bbsjoinlist");
		// userid is the viewer, and it decides whether contact details come back.
		params.add("id", forumId);
		params.add("userid", userid);
		activity.sendRemoteProto(16667, false,
				params.getParams());
	}

	/**
	 * 版主查看版块的禁言列表 [{"userid","nickname","headimage"}]
	 */
	public static void adminForbidList(BaseActivity activity, String userid, int typeId) {
		// typeId is an int here, while bbsforumlist takes the board id as a String.
		Param params = new Param("adminforbidlist");
		params.add("userid", userid);
		params.add("type_id", typeId);
		activity.sendRemoteProto(16668, false,
				params.getParams());
	}

	/**
	 * 活动列表
	 *
	 * @param typeId  版块，0 全部
	 * @param endType 0 全部，1 进行中，2 已结束(enums.ForumSportTimeType)
	 * @param actTag  活动标签id，0 全部
	 */
	public static void bbsActList(BaseActivity activity, int typeId, int endType, int actTag, int page) {
		Param params = new Param("bbsactlist");
		params.add("type_id", typeId);
		params.add("end_type", endType);
		params.add("act_tag", actTag);
		params.add("page", page);
		// All filters are ints in which 0 means all, and the viewer is attached through
		// addLoginUser.
		addLoginUser(params);
		activity.sendRemoteProto(16669, false,
				params.getParams(), ForumBBsListBean.class, false);
	}

	/**
	 * 用户的版主状态 {"moderator_type","moderator_status","bbs_type_id"}
	 */
	public static void bbsAdminStatus(BaseFragment fragment, String userid) {
		Param params = new Param("bbsadminstatus");
		params.add("userid", userid);
		fragment.sendRemoteProto(16670, false,
				params.getParams(), null, false);
	}

	/**
	 * 一条回复和它下面的全部回复(CommentEntity 列表，第一项为该回复，comments 为其下的回复)
	 */
	public static void bbsReplyDetail(BaseActivity activity, String replyId) {
		Param params = new Param("bbsreplydetail");
		params.add("id", replyId);
		activity.sendRemoteProto(16673, false,
				params.getParams(), CommentEntity.class, false);
	}

	/**
	 * 举报的原因类型 [{"type","title"}]
	 */
	public static void reportTypeList(BaseActivity activity) {
		Param params = new Param("reporttypelist");
		// Carries no fields beyond the operation name.
		activity.sendRemoteProto(16675, false,
				params.getParams());
	}

	/**
	 * 举报
	 *
	 * @param fromType 被举报的信息类型(enums.ReportFromType)
	 * @param type     举报原因类型
	 */
	public static void report(BaseActivity activity, String userid, String id, int fromType, int type,
			String content) {
		Param params = new Param("reportcreate");
		params.add("userid", userid);
		params.add("id", id);
		params.add("from_type", fromType);
		params.add("type", type);
		// Only content is encoded; id is a String, as in forumAdminDelete.
		params.add("content", encode(content));
		activity.sendRemoteProto(16676, false,
				params.getParams());
	}

	/** 登录了就带上用户id */
	private static void addLoginUser(Param params) {
		// Reads the session at call time, so a request built after logout carries no viewer.
		LoginBean loginBean = BaseApplication.getInstance().getLoginBean();
		if (loginBean != null && !StringUtils.isBlank(loginBean.id)) {
			params.add("login_userid", loginBean.id);
		}
	}

	/**
	 * 文本 Base64 后发送，空时不发送
	 */
	static String encode(String text) {
		// Blank text returns null instead of an encoded empty string, so callers add null for
		// missing text.
		if (StringUtils.isBlank(text)) {
			return null;
		}
		// getBytes uses the platform charset, which is UTF-8 on Android, and Base64.DEFAULT wraps
		// long output and ends it with a newline, so "ab" becomes "YWI=" followed by a line break.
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
		// j counts only the entries added, so the array stays dense; with three items where only
		// the first and third have a local picture, those two land at indexes 0 and 1.
		int j = 0;
		for (int i = 0, len = picsData.size(); i < len; i++) {
			ForumPublishContentImgsItem temp = picsData.get(i);
			if (!StringUtils.isBlank(temp.getLocalPic())) {
				JSONObject object = new JSONObject();
				try {
					// The server names come from getPic and getThbpic with shareUploadPath
					// prefixed; the local path only decides whether the item is included.
					object.put("url", ServerUrls.shareUploadPath + temp.getPic());
					object.put("thumb_url", ServerUrls.shareUploadPath + temp.getThbpic());
					object.put("w", temp.getPw());
					object.put("h", temp.getPh());
					jsonArray.put(j, object);
					// j advances only after a successful put, so an item that throws leaves no
					// gap.
					j++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// If no item had a local picture the array is empty and null is returned, so callers get
		// the same null as for an empty list.
		return jsonArray.length() > 0 ? jsonArray : null;
	}
}
