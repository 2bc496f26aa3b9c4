/*
 * Maps the courier's profile reply: nickname, images, score, working status, type, and the areas
 * with their time slots. The fields are private with getters only, so values come only from Gson
 * through parser, which returns a new instance.
 */
package com.ralnevio.yuewuhe.data.delivery;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 配送员资料
 */
public class DeliveryUserInfoBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 2590746089558122153L;

    /** 昵称 */
    private String nickname;
    /** 头像 */
    private String headimage;
    /** 等级图标 */
    private String level_pic;
    /** 评分(10分制) */
    private int score;
    /** 接单状态: 0休息 1接单 */
    private int status;
    /** 配送员类型 */
    private int type;
    /** 配送区域 */
    private List<DeliveryUserAreaEntity> area;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public List<DeliveryUserAreaEntity> getArea() {
        return area;
    }

    /**
     * 对象应答 "{...}": 返回新建的 DeliveryUserInfoBean, 本对象不变; null、"" 或 "[]" 时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        DeliveryUserInfoBean bean = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            // Any non-empty text other than "[]" reaches Gson unchecked, so an array or a
            // malformed reply throws JsonSyntaxException. Nested areas become lists of
            // DeliveryUserAreaEntity.
            bean = new Gson().fromJson(t.toString(), DeliveryUserInfoBean.class);
        }
        return (T) bean;
    }
}
