/*
 * One ad entry with an image address and a mapping, read-only through getters; both stay null when
 * the reply omits them.
 */
package com.ralnevio.yuewuhe.data.oneshopping;

import java.io.Serializable;

/**
 * 一元购首页广告
 */
public class OneShoppingAdBean implements Serializable {

    private static final long serialVersionUID = 436188152327325446L;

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
