/*
 * Models the full detail of one forum post as a single flat object: the post and its author,
 * counters and per-user flags, images and replies, activity sign-up data, vote data, and a linked
 * shop and product. parser builds a new instance from the reply in one Gson pass. Fields the reply
 * omits keep Java defaults: 0 for int flags and counts, null for strings and lists. Only a few
 * values have setters, which lets callers update likes, collection, pinning, mute state and
 * sign-up figures in place without reparsing.
 */
package com.ralnevio.yuewuhe.data.forum;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.ralnevio.yuewuhe.data.find.CommentEntity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子详情
 */
public class ForumDetailEntity extends BaseBean implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 342023227754569440L;

    /** 帖子id */
    private int id;
    /** 版块id */
    private int type_id;
    /** 帖子类型: 1主题 2投票 3活动 */
    private int bbs_type;
    /** 标题 */
    private String title;
    /** 内容 */
    private String content;
    /** 发帖时间 yyyy-MM-dd HH:mm:ss */
    private String creation_time;
    /** 报名/投票截止日期 */
    private String end_time;
    /** 发帖人id */
    private int userid;
    /** 发帖人昵称 */
    private String nickname;
    /** 发帖人头像 */
    private String headimage;
    /** 等级图标 */
    private String level_pic;
    /** 勋章图标 */
    private String medal_pic;
    /** 性别: 1男 2女 */
    private int sex;
    /** 纬度 */
    private String latitude;
    /** 经度 */
    private String longitude;
    /** 浏览数 */
    private int click_count;
    /** 回复数 */
    private int comment_count;
    /** 点赞数 */
    private int good_count;
    /** 当前用户是否已点赞 1是 */
    private int good_flag;
    /** 当前用户是否已收藏 "1"是 */
    private String collect_flag;
    /** 是否加精 1是 */
    private int isTop;
    /** 是否推荐 1是 */
    private int recommend;
    /** 当前用户是否被禁言 1是 */
    private int forbid_flag;
    /** 发帖人是否被禁言 1是 */
    private int forbid_flag_owner;
    /** 禁言人数 */
    private int forbid_count;
    /** 图片数 */
    private int img_count;
    /** 图片 */
    private List<ForumDetailImagsEntity> images;
    /** 回复 */
    private List<CommentEntity> comments;
    /** 活动类型 */
    private String act_type;
    /** 活动时间 */
    private String act_time;
    /** 活动地点 */
    private String address;
    /** 当前用户是否已参与(报名/投票) 1是 */
    private int act_flag;
    /** 已报名人数 */
    private int actual_count;
    /** 人数上限, 0不限 */
    private int max_count;
    /** 每人报名人数上限 */
    private int join_limit;
    /** 费用档次 */
    private List<ForumCostItem> costs;
    /** 报名用户 */
    private List<ForumJoinUserEntity> join_list;
    /** 投票选项数 */
    private int choice_count;
    /** 投票人数 */
    private int vote_count;
    /** 投票类型: 0单选 */
    private int vote_type;
    /** 投票选项 */
    private List<ForumVoteChoicesEntity> vote_choices;
    /** 推荐商家类型: 0商家 1外卖商家 */
    private int shop_type;
    /** 商家id */
    private String shop_id;
    /** 商家名称 */
    private String shop_name;
    /** 商家图片 */
    private String shop_pic;
    /** 商家广告语 */
    private String shop_ad;
    /** 商家粉丝数 */
    private int shop_fans;
    /** 商品id */
    private String prod_id;
    /** 商品名称 */
    private String prod_name;
    /** 商品图片 */
    private String prod_pic;
    /** 商品广告语 */
    private String prod_ad;
    /** 原价 */
    private String price;
    /** 折扣价 */
    private String discount_price;
    /** 商品销量 */
    private int prod_sale_count;
    /** 商家商品数 */
    private int prod_count;

    public int getId() {
        return id;
    }

    public int getType_id() {
        return type_id;
    }

    public int getBbs_type() {
        return bbs_type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * This is the raw string from the reply, and callers needing a date must parse it with the
     * pattern noted on the field.
     */
    public String getCreation_time() {
        return creation_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * The author id is an int here, while ForumBBsListBean and ForumJoinUserEntity keep user ids
     * as strings, so comparisons across them need a conversion.
     */
    public int getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public String getMedal_pic() {
        return medal_pic;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Coordinates stay strings. Double.parseDouble throws for null or empty text, so check them
     * before converting.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getClick_count() {
        return click_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getGood_count() {
        return good_count;
    }

    /**
     * Only this in-memory copy changes. good_count and good_flag are separate fields, so a like
     * updates both, for example flag 0 to 1 and count 7 to 8.
     */
    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public int getGood_flag() {
        return good_flag;
    }

    public void setGood_flag(int good_flag) {
        this.good_flag = good_flag;
    }

    /**
     * Unlike the other flags this is a string, so compare with "1".equals(...). A missing value is
     * null.
     */
    public String getCollect_flag() {
        return collect_flag;
    }

    public void setCollect_flag(String collect_flag) {
        this.collect_flag = collect_flag;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    /**
     * The current user's own mute flag has no setter; only the owner flag and the mute count can
     * be changed locally.
     */
    public int getForbid_flag() {
        return forbid_flag;
    }

    public int getForbid_flag_owner() {
        return forbid_flag_owner;
    }

    public void setForbid_flag_owner(int forbid_flag_owner) {
        this.forbid_flag_owner = forbid_flag_owner;
    }

    public int getForbid_count() {
        return forbid_count;
    }

    public void setForbid_count(int forbid_count) {
        this.forbid_count = forbid_count;
    }

    public int getImg_count() {
        return img_count;
    }

    /**
     * images, comments, costs, join_list and vote_choices are null, not empty, when the reply
     * leaves them out, because parser does not replace them.
     */
    public List<ForumDetailImagsEntity> getImages() {
        return images;
    }

    public List<CommentEntity> getComments() {
        return comments;
    }

    public String getAct_type() {
        return act_type;
    }

    public String getAct_time() {
        return act_time;
    }

    public String getAddress() {
        return address;
    }

    public int getAct_flag() {
        return act_flag;
    }

    public void setAct_flag(int act_flag) {
        this.act_flag = act_flag;
    }

    public int getActual_count() {
        return actual_count;
    }

    /**
     * Together with setAct_flag and setJoin_list, this updates the sign-up figures in place
     * without reparsing.
     */
    public void setActual_count(int actual_count) {
        this.actual_count = actual_count;
    }

    /**
     * Because 0 means no limit, a plain actual_count >= max_count test reads 5 >= 0 as full. The 0
     * case needs its own branch.
     */
    public int getMax_count() {
        return max_count;
    }

    public int getJoin_limit() {
        return join_limit;
    }

    public List<ForumCostItem> getCosts() {
        return costs;
    }

    public List<ForumJoinUserEntity> getJoin_list() {
        return join_list;
    }

    public void setJoin_list(List<ForumJoinUserEntity> join_list) {
        this.join_list = join_list;
    }

    public int getChoice_count() {
        return choice_count;
    }

    public int getVote_count() {
        return vote_count;
    }

    public int getVote_type() {
        return vote_type;
    }

    /**
     * Each choice has its own mutable count, so a vote can be reflected through setCount on the
     * chosen entry. vote_count here has no setter.
     */
    public List<ForumVoteChoicesEntity> getVote_choices() {
        return vote_choices;
    }

    /**
     * The shop and product fields are plain strings and stay null when the reply carries none.
     */
    public int getShop_type() {
        return shop_type;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_pic() {
        return shop_pic;
    }

    public String getShop_ad() {
        return shop_ad;
    }

    public int getShop_fans() {
        return shop_fans;
    }

    public String getProd_id() {
        return prod_id;
    }

    public String getProd_name() {
        return prod_name;
    }

    public String getProd_pic() {
        return prod_pic;
    }

    public String getProd_ad() {
        return prod_ad;
    }

    /**
     * Both prices are strings, so discount arithmetic needs parsing first; "20.00" and "15.00"
     * give a saving of 5.00.
     */
    public String getPrice() {
        return price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public int getProd_sale_count() {
        return prod_sale_count;
    }

    public int getProd_count() {
        return prod_count;
    }

    /**
     * 对象应答 "{...}": 返回新建的 ForumDetailEntity, 本对象不变; null、"" 或 "[]" 时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        ForumDetailEntity bean = null;
        // Only null, the empty string and "[]" are filtered out; any other text goes to Gson.
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            // Array text other than "[]" reaches fromJson and throws JsonSyntaxException, which
            // propagates to the caller.
            bean = new Gson().fromJson(t.toString(), ForumDetailEntity.class);
        }
        return (T) bean;
    }
}
