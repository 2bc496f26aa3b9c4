package com.ralnevio.yuewuhe.data.forum;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 论坛帖子列表项
 */
public class ForumBBsListBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 184833294150443527L;

    /** 帖子id */
    public int id;
    /** 版块id */
    public int type_id;
    /** 版块名称 */
    public String type_name;
    /** 帖子类型: 1主题 2投票 3活动 */
    public int bbs_type;
    /** 标题 */
    public String title;
    /** 内容 */
    public String content;
    /** 发帖时间 */
    public String creation_time;
    /** 活动报名/投票截止日期 */
    public String end_time;
    /** 发帖人id */
    public String userid;
    /** 发帖人昵称 */
    public String nickname;
    /** 发帖人头像 */
    public String headimage;
    /** 等级图标 */
    public String level_pic;
    /** 勋章图标 */
    public String medal_pic;
    /** 浏览数 */
    public int click_count;
    /** 回复数 */
    public int comment_count;
    /** 是否加精 1是 */
    public int isTop;
    /** 是否推荐 1是 */
    public int recommend;
    /** 图片数 */
    public int img_count;
    /** 图片 */
    public List<ForumBBsImagsEntity> images;
    /** 活动报名人数 */
    public int actual_count;
    /** 投票选项数 */
    public int choice_count;
    /** 投票人数 */
    public int vote_count;
    /** 投票类型: 0单选 */
    public int vote_type;
    /** 投票选项 */
    public List<ForumVoteChoicesEntity> vote_choices;

    /**
     * 当前用户在该版块是否被禁言(1 是)，列表带了当前用户时才有
     */
    public int forbid_flag;

    /**
     * 发帖人在该版块是否被禁言(1 是)
     */
    public int forbid_flag_owner;

    /**
     * 列表应答 "[{...}]": 返回 List<ForumBBsListBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<ForumBBsListBean> list = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            if (result.startsWith("[{")) {
                Type type = new TypeToken<List<ForumBBsListBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        return (T) list;
    }
}
