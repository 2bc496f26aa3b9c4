/*
 * Holds the one-yuan home reply's three lists and builds a new instance of itself from the reply
 * text through parser, leaving the receiver unchanged.
 */
package com.ralnevio.yuewuhe.data.oneshopping;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 一元购首页应答
 */
public class OneShoppingIndexBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 726991103783382046L;

    /** 广告 */
    private List<OneShoppingAdBean> adlist;
    /** 即将揭晓 */
    private List<OneShoppingEndBean> endlist;
    /** 正在进行(一页) */
    private List<OneShoppingOpenBean> openlist;

    public List<OneShoppingAdBean> getAdlist() {
        return adlist;
    }

    public List<OneShoppingEndBean> getEndlist() {
        return endlist;
    }

    public List<OneShoppingOpenBean> getOpenlist() {
        return openlist;
    }

    /**
     * 对象应答 "{...}": 返回新建的 OneShoppingIndexBean, 本对象不变; null、"" 或 "[]" 时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        OneShoppingIndexBean bean = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            // Unlike the list parsers, there is no prefix check here: any text other than null, ""
            // or "[]" goes to Gson, so a reply that is not a JSON object makes fromJson throw
            // JsonSyntaxException instead of returning null.
            bean = new Gson().fromJson(t.toString(), OneShoppingIndexBean.class);
        }
        return (T) bean;
    }
}
