/*
 * Describes one delivery address and parses a JSON array reply into a List of addresses through
 * parser, leaving the receiving instance unchanged. Fields are public and mutable. isRange stays
 * false after parsing unless the JSON happens to carry an isRange key.
 */
package com.ralnevio.yuewuhe.data.takeaway;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 外卖收货地址
 */
public class TakeAwayAddressBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 2007951281306380383L;

    /** 地址id */
    public int address_id;
    /** 联系人 */
    public String contact;
    /** 电话 */
    public String mobile;
    /** 地址(定位) */
    public String address;
    /** 详细地址(门牌) */
    public String detailaddr;
    /** 经度 */
    public String longitude;
    /** 纬度 */
    public String latitude;
    /** 是否在店铺配送范围内(本地计算) */
    public boolean isRange;

    /**
     * 列表应答 "[{...}]": 返回 List<TakeAwayAddressBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<TakeAwayAddressBean> list = null;
        // Empty address lists come back as null, not as an empty List, whether sent as "" or "[]".
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            // The "[{" prefix is required exactly. The TypeToken makes Gson build
            // TakeAwayAddressBean elements, and malformed JSON throws JsonSyntaxException.
            if (result.startsWith("[{")) {
                Type type = new TypeToken<List<TakeAwayAddressBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        return (T) list;
    }
}
