/*
 * Same shape as ForumBBsAdBean but used for the carousel list (aadlist). Gson fills it from the
 * forum home reply, and it has only getters.
 */
package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;

/**
 * 论坛首页轮播广告(aadlist)
 */
public class ForumBBsOneBean implements Serializable {

    private static final long serialVersionUID = 700371182009834483L;

    /** 图片地址 */
    private String imageUrl;
    /** 跳转映射 */
    private String mapping;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMapping() {
        return mapping;
    }
}
