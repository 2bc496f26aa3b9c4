/*
 * One item that is about to be drawn. Because total_count and actual_count are ints, progress can
 * be computed as actual_count * 100 / total_count, e.g. 30 of 120 gives 25, with a check for a
 * total_count of 0.
 */
package com.ralnevio.yuewuhe.data.oneshopping;

import java.io.Serializable;

/**
 * 一元购即将揭晓的商品
 */
public class OneShoppingEndBean implements Serializable {

    private static final long serialVersionUID = 4198367210658042768L;

    /** 商品id */
    private String id;
    /** 期id */
    private String term_id;
    /** 商品名称 */
    private String name;
    /** 图片 */
    private String image;
    /** 总需人次 */
    private int total_count;
    /** 已参与人次 */
    private int actual_count;

    public String getId() {
        return id;
    }

    public String getTerm_id() {
        return term_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getActual_count() {
        return actual_count;
    }
}
