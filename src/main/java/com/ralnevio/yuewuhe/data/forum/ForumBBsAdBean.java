/*
 * A serializable, getter-only holder for one shortcut entry's image address and mapping string,
 * filled by Gson through ForumBBsIndexBean.badlist.
 */
package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;

/**
 * 论坛首页快捷入口广告(badlist), 点击按 mapping 跳转
 */
public class ForumBBsAdBean implements Serializable {

    private static final long serialVersionUID = 2186463171897856632L;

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
