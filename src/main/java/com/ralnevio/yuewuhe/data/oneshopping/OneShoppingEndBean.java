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

    public String getId() {
        return id;
    }

    public String getTerm_id() {
        return term_id;
    }
}
