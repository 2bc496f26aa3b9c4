/*
 * Data holder for one comment or reply, plus a parser override that turns a JSON array string into
 * a list of them with Gson. Replies nest through comments, and each level has its own images, so a
 * thread is read level by level from getComments. Several fields arrive only from JSON and have
 * getters but no setters, while nickname, headimage, content and time are public and settable.
 */
package com.ralnevio.yuewuhe.data.find;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.yuewuhe.data.BaseBean;
import com.ralnevio.yuewuhe.data.forum.ForumDetailImagsEntity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 一条评论/回复：黄页评论列表和帖子回复列表共用。
 * 帖子回复可带楼层、图片和楼中楼回复（comments）；回复别人时 reuserid/renickname 为被回复人。
 * 评论列表会放进 Bundle 传回详情页，所以实现 Serializable。
 */
public class CommentEntity extends BaseBean implements Serializable {

	private static final long serialVersionUID = -5237716392734815128L;

	/**
	 * 评论id
	 */
	private String id;
	/**
	 * 所属帖子id，本地设置，不来自服务器
	 */
	private String forumId;
	/**
	 * 评论人id
	 */
	private String userid;
	/**
	 * 评论人昵称
	 */
	public String nickname;
	/**
	 * 评论人头像
	 */
	public String headimage;
	/**
	 * 等级图标
	 */
	private String level_pic;
	/**
	 * 勋章图标
	 */
	private String medal_pic;
	/**
	 * 被回复人id
	 */
	private String reuserid;
	/**
	 * 被回复人昵称
	 */
	private String renickname;
	/**
	 * 评论内容
	 */
	public String content;
	/**
	 * 评论时间 yyyy-MM-dd HH:mm:ss
	 */
	public String time;
	/**
	 * 楼层
	 */
	private int floor;
	/**
	 * 回复数
	 */
	private int reply_count;
	/**
	 * 楼中楼回复
	 */
	private List<CommentEntity> comments;
	/**
	 * 回复图片
	 */
	private List<ForumDetailImagsEntity> images;

	public String getId() {
		return id;
	}

	public String getForumId() {
		return forumId;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public String getLevel_pic() {
		return level_pic;
	}

	public void setLevel_pic(String level_pic) {
		this.level_pic = level_pic;
	}

	public String getMedal_pic() {
		return medal_pic;
	}

	public void setMedal_pic(String medal_pic) {
		this.medal_pic = medal_pic;
	}

	public String getReuserid() {
		return reuserid;
	}

	public String getRenickname() {
		return renickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getFloor() {
		return floor;
	}

	public int getReply_count() {
		return reply_count;
	}

	/**
	 * Null, not empty, when the reply has no nested comments; callers must check before iterating.
	 */
	public List<CommentEntity> getComments() {
		return comments;
	}

	public List<ForumDetailImagsEntity> getImages() {
		return images;
	}

	/**
	 * 返回 List&lt;CommentEntity&gt;；输入为 null、""、"[]" 或不是 "[{" 开头时返回 null。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		List<CommentEntity> commentList = null;
		String result = null;
		// t is compared with equals on its own type, so the empty checks only match when t is a
		// String; any other non-null object falls through to toString.
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			result = t.toString();
			// The prefix test is literal: " [{" with a leading space or "[ {" fails it, and the
			// method returns null without parsing.
			if (result.startsWith("[{")) {
				Gson gson = new Gson();
				Type type = new TypeToken<List<CommentEntity>>() {
				}.getType();
				// Malformed JSON that passes the prefix test makes Gson throw JsonSyntaxException;
				// it is not caught here.
				commentList = gson.fromJson(result, type);
			}
		}
		// Unchecked cast: the caller must assign the result to List<CommentEntity>, or a
		// ClassCastException appears where it is used.
		return (T) commentList;
	}
}
