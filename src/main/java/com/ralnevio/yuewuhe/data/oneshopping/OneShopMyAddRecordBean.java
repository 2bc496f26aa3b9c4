/*
 * Models one of the user's participation records in a one-yuan draw and parses list replies into
 * new instances through parser. Fields are public, and Gson fills them by name; selcted holds the
 * winner as a nested Selcted object and stays null when the reply omits it.
 */
package com.ralnevio.yuewuhe.data.oneshopping;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的一元购参与记录
 */
public class OneShopMyAddRecordBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 4109954737542502123L;

    /** 商品id */
    public int prod_id;
    /** 商品名称 */
    public String prod_name;
    /** 商品图片 */
    public String prod_picture;
    /** 期id */
    public int term_id;
    /** 期号 */
    public int term_no;
    /** 总需人次 */
    public int total_count;
    /** 已参与人次 */
    public int actual_count;
    /** 我的参与人次 */
    public int buy_count;
    /** 进度 */
    public int progress;
    /** 状态 */
    public int status;
    /** 已揭晓时的中奖者 */
    public Selcted selcted;

    /**
     * 列表应答 "[{...}]": 返回 List<OneShopMyAddRecordBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        // Each call makes a new list; the receiver's own public fields are never read or changed
        // here.
        List<OneShopMyAddRecordBean> list = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            if (result.startsWith("[{")) {
                // The TypeToken keeps the element type; Gson converts the reply values into the
                // int fields, and a non-numeric value such as "abc" for term_no makes fromJson
                // throw.
                Type type = new TypeToken<List<OneShopMyAddRecordBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        return (T) list;
    }

    /**
     * 中奖者
     */
    public static class Selcted implements Serializable {

        /**
         * Serialized inside the outer record, so it also has to be Serializable; without that,
         * Java serialization of a record that has a winner would fail.
         */
        private static final long serialVersionUID = 3269429729760986813L;

        /** 用户id */
        public String userid;
        /** 昵称 */
        public String nickname;
        /** 头像 */
        public String headimage;
        /** 幸运号码 */
        public String open_number;
        /** 参与人次 */
        public int buy_count;
        /** 揭晓时间 */
        public String end_time;
    }
}
