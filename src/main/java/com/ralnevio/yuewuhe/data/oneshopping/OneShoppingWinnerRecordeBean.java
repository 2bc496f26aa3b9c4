/*
 * Carries one past draw result and turns a JSON array reply into a list of such records through
 * parser. The instance parser is called on serves only as a factory: the returned list holds fresh
 * objects built by Gson, and the caller receives it as a List.
 */
package com.ralnevio.yuewuhe.data.oneshopping;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 一元购商品的往期揭晓记录
 */
public class OneShoppingWinnerRecordeBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 3109468034164855112L;

    /** 期id */
    private String term_id;
    /** 期号 */
    private String term_no;
    /** 中奖者id */
    private String userid;
    /** 中奖者昵称 */
    private String nickname;
    /** 中奖者头像 */
    private String headimage;
    /** 幸运号码 */
    private String open_number;
    /** 中奖者参与人次 */
    private int buy_count;
    /** 揭晓时间 */
    private String end_time;

    public String getTerm_id() {
        return term_id;
    }

    public String getTerm_no() {
        return term_no;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getOpen_number() {
        return open_number;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * 列表应答 "[{...}]": 返回 List<OneShoppingWinnerRecordeBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<OneShoppingWinnerRecordeBean> list = null;
        // These content checks mean a String "[]" or "" yields null rather than an empty list, so
        // callers must test for null before iterating.
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            // Only text opening exactly with "[{" is parsed. " [{" with a leading space, "{...}"
            // or "[1]" fall through and return null.
            if (result.startsWith("[{")) {
                Type type = new TypeToken<List<OneShoppingWinnerRecordeBean>>() {
                }.getType();
                // The TypeToken keeps the element type at runtime so Gson builds
                // OneShoppingWinnerRecordeBean elements, not maps. Malformed JSON throws
                // JsonSyntaxException out of this method.
                list = new Gson().fromJson(result, type);
            }
        }
        // The cast is unchecked, so callers must take the result as a List or Object. Assigning it
        // to the argument's own type, such as String, fails with ClassCastException at the call
        // site.
        return (T) list;
    }
}
