/*
 * One participation entry for a one-yuan item, read-only after deserialization. Every value,
 * including buy_count and creation_time, is kept as text, so a caller that sums counts must parse
 * them, e.g. Integer.parseInt("3"), and handle null or non-numeric values itself.
 */
package com.ralnevio.yuewuhe.data.oneshopping;

import java.io.Serializable;

/**
 * 一元购商品的一条参与记录
 */
public class OneShoppingBuyerBean implements Serializable {

    private static final long serialVersionUID = 2152180250117433219L;

    /** 记录id */
    private String id;
    /** 用户id */
    private String userid;
    /** 昵称 */
    private String nickname;
    /** 头像 */
    private String headimage;
    /** 等级图标 */
    private String level_pic;
    /** 勋章图标 */
    private String medal_pic;
    /** 参与人次 */
    private String buy_count;
    /** 参与时间 */
    private String creation_time;

    public String getId() {
        return id;
    }

    public String getUserid() {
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

    public String getBuy_count() {
        return buy_count;
    }

    public String getCreation_time() {
        return creation_time;
    }
}
