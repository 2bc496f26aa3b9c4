/*
 * Holds the summary of one second-hand listing in a list and converts a JSON array reply into a
 * List of items with parser. The receiving instance is only a factory, and the private fields are
 * set through Gson reflection since no setters exist.
 */
package com.ralnevio.yuewuhe.data.used;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 二手信息列表项
 */
public class UsedListItemBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1478741183039129856L;

    /** 二手信息id */
    private String id;
    /** 标题 */
    private String title;
    /** 图片 */
    private String image;
    /** 价格 */
    private String price;
    /** 成色(几成新) */
    private String old;
    /** 区域 */
    private String district;
    /** 发布人身份: 0个人 1商家 */
    private int identity;
    /** 发布时间 */
    private String created;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getOld() {
        return old;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * A missing identity key gives 0, the same as a private seller.
     */
    public int getIdentity() {
        return identity;
    }

    public String getCreated() {
        return created;
    }

    /**
     * 列表应答 "[{...}]": 返回 List<UsedListItemBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<UsedListItemBean> list = null;
        // Null, "" and "[]" produce null, so an empty page reaches callers as null.
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            // The exact "[{" prefix is required; otherwise the result stays null. The TypeToken
            // carries UsedListItemBean to Gson, which throws JsonSyntaxException on malformed
            // JSON.
            if (result.startsWith("[{")) {
                Type type = new TypeToken<List<UsedListItemBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        // The cast is unchecked, so the caller must take the result as a List, not as the String
        // it passed in.
        return (T) list;
    }
}
