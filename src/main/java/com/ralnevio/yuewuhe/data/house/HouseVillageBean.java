/*
 * Models one residential-compound entry and parses a list reply into new HouseVillageBean objects
 * through parser. The receiver only serves as the entry point and is never filled itself; its
 * three fields are read through getters.
 */
package com.ralnevio.yuewuhe.data.house;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 小区
 */
public class HouseVillageBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 2082147889536959811L;

    /** 小区id */
    private String id;
    /** 小区名称 */
    private String name;
    /** 所在区域 */
    private String district;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * 列表应答 "[{...}]": 返回 List<HouseVillageBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<HouseVillageBean> list = null;
        // Rejects null, "" and "[]" before any parsing, so an empty JSON array comes back as null
        // rather than an empty list, and callers check for null.
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            if (result.startsWith("[{")) {
                // The TypeToken keeps the element type at runtime so Gson builds HouseVillageBean
                // objects, not maps.
                Type type = new TypeToken<List<HouseVillageBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        return (T) list;
    }
}
