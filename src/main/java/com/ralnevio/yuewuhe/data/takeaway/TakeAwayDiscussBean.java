/*
 * Represents one customer review of a takeaway shop and parses a JSON array of reviews into a List
 * through parser. score and transit_time are strings, so any numeric use needs parsing by the
 * caller. The picture arrays start empty, which spares a null check unless the reply sends null.
 */
package com.ralnevio.yuewuhe.data.takeaway;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 外卖店铺的一条评价
 */
public class TakeAwayDiscussBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 3529891001607355360L;

    /** 评价人id */
    public String userid;
    /** 昵称 */
    public String nickname;
    /** 头像 */
    public String headimage;
    /** 等级图标 */
    public String level_pic;
    /** 勋章图标 */
    public String metrol_pic;
    /** 评价时间 */
    public String time;
    /** 评分(10分制) */
    public String score;
    /** 送达用时(分钟) */
    public String transit_time;
    /** 评价内容 */
    public String content;
    /** 图片 */
    public String[] pictures = new String[0];
    /** 缩略图 */
    public String[] thb_pictures = new String[0];

    /**
     * 列表应答 "[{...}]": 返回 List<TakeAwayDiscussBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<TakeAwayDiscussBean> list = null;
        // Null, "" and "[]" give null; there is no empty-list result.
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            // Only a reply starting with "[{" is parsed. Gson builds TakeAwayDiscussBean elements
            // through the TypeToken and throws JsonSyntaxException on malformed JSON.
            if (result.startsWith("[{")) {
                Type type = new TypeToken<List<TakeAwayDiscussBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        return (T) list;
    }
}
