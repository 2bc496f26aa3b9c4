/*
 * Models one cart entry in the one-yuan draw. Server fields are filled by Gson through parser,
 * while myCount and isCheck hold local editing state. Gson sets those two only if the reply has
 * matching keys; otherwise they start at 0 and false, so myCount does not equal buy_count unless a
 * caller copies it.
 */
package com.ralnevio.yuewuhe.data.oneshopping;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 一元购购物车的一项
 */
public class OneShopMyCartListBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 3120894642182818554L;

    /** 购物车记录id */
    public String id;
    /** 商品id */
    public String prod_id;
    /** 商品名称 */
    public String prod_name;
    /** 商品图片 */
    public String prod_picture;
    /** 期id */
    public String term_id;
    /** 期号 */
    public String term_no;
    /** 总需人次 */
    public int total_count;
    /** 已参与人次 */
    public int actual_count;
    /** 购物车中保存的购买人次 */
    public int buy_count;
    /** 当前编辑的购买人次(本地) */
    public int myCount;
    /** 是否选中(本地) */
    public boolean isCheck;

    /**
     * 列表应答 "[{...}]": 返回 List<OneShopMyCartListBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        // Each call creates a new list; the receiver's own myCount and isCheck are never read or
        // changed here.
        List<OneShopMyCartListBean> list = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            if (result.startsWith("[{")) {
                // The TypeToken keeps the element type so Gson builds OneShopMyCartListBean
                // objects instead of maps.
                Type type = new TypeToken<List<OneShopMyCartListBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        return (T) list;
    }
}
