/*
 * Models one row of a house list and parses a whole list reply through parser. The parser builds
 * new items and leaves the receiver untouched, so any instance, even one with every field null,
 * can serve as the entry point.
 */
package com.ralnevio.yuewuhe.data.house;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 房源列表项
 */
public class HouseListItemBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1941020381879740114L;

    /** 房源id */
    private String id;
    /** 标题 */
    private String title;
    /** 图片 */
    private String image;
    /** 租金 */
    private String rent;
    /** 室数(61 号帐号为出租方式序号, 从1开始) */
    private String room;
    /** 面积(平米) */
    private String housing_area;
    /** 地址 */
    private String address;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getRent() {
        return rent;
    }

    public String getRoom() {
        return room;
    }

    public String getHousing_area() {
        return housing_area;
    }

    public String getAddress() {
        return address;
    }

    /**
     * 列表应答 "[{...}]": 返回 List<HouseListItemBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        // Each call creates a fresh list, so repeated calls never share or append to earlier
        // results.
        List<HouseListItemBean> list = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            // Requires the text to open with "[{" exactly, so "[ {" with a space, or a single
            // object "{...}", returns null.
            if (result.startsWith("[{")) {
                // The anonymous TypeToken subclass keeps the generic List<HouseListItemBean> type
                // at runtime; passing List.class instead would make Gson fill the list with maps
                // rather than HouseListItemBean objects.
                Type type = new TypeToken<List<HouseListItemBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        return (T) list;
    }
}
