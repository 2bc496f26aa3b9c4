/*
 * Holds one product category of a shop and parses a JSON array reply into a List of categories
 * through parser, without changing the instance it is called on. count comes straight from the
 * reply and is not checked against any goods list.
 */
package com.ralnevio.yuewuhe.data.takeaway;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 外卖店铺(超市)的一个商品分类
 */
public class TakeAwayGoodsTypeBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 7365018272939540187L;

    /** 分类id */
    public int id;
    /** 名称 */
    public String name;
    /** 该分类的商品数 */
    public int count;

    /**
     * 列表应答 "[{...}]": 返回 List<TakeAwayGoodsTypeBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<TakeAwayGoodsTypeBean> list = null;
        // No categories means null, never an empty List.
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            // Parsing needs the "[{" prefix; other text returns null, and malformed JSON throws
            // JsonSyntaxException.
            if (result.startsWith("[{")) {
                Type type = new TypeToken<List<TakeAwayGoodsTypeBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        return (T) list;
    }
}
