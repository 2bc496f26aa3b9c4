/*
 * Holds one product of a takeaway shop and turns a JSON array reply into a List of products via
 * parser; the calling instance only acts as a factory. Numeric fields default to 0 when a key is
 * absent, so a missing onhand reads the same as zero stock.
 */
package com.ralnevio.yuewuhe.data.takeaway;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 外卖店铺(超市)的一件商品
 */
public class TakeAwayGoodsBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 4921377086150215921L;

    /** 商品id */
    public String id;
    /** 店铺id */
    public int shopid;
    /** 分类id */
    public int type_id;
    /** 名称 */
    public String name;
    /** 单价 */
    public double price;
    /** 图片 */
    public String picture;
    /** 简介 */
    public String intro;
    /** 库存 */
    public int onhand;
    /** 销量 */
    public int sale_count;

    /**
     * 列表应答 "[{...}]": 返回 List<TakeAwayGoodsBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<TakeAwayGoodsBean> list = null;
        // Empty replies ("" or "[]") and null all yield null rather than an empty List.
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            // Only the exact "[{" prefix is parsed, and malformed JSON makes Gson throw
            // JsonSyntaxException out of parser.
            if (result.startsWith("[{")) {
                Type type = new TypeToken<List<TakeAwayGoodsBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        return (T) list;
    }
}
