/*
 * Holds one sign-up entry of an activity post as four mutable strings. The setters let an entry be
 * built in code as well as by Gson, for instance for a list passed to
 * ForumDetailEntity.setJoin_list.
 */
package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;

/**
 * 活动帖的一位报名用户
 */
public class ForumJoinUserEntity implements Serializable {

    private static final long serialVersionUID = 2315174166080941962L;

    /** 用户id */
    private String userid;
    /** 昵称 */
    private String nickname;
    /** 头像 */
    private String headimage;
    /** 等级图标 */
    private String level_pic;

    /**
     * The id is a string here, while ForumDetailEntity.getUserid returns an int.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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
}
