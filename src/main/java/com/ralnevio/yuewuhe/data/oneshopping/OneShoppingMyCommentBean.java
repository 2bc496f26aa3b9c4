/*
 * Models one of the user's own shared-prize posts, with the post id, item and round, draw result,
 * text and two picture lists, and parses a list reply into new instances through parser. All
 * fields are strings or string lists and are read-only through getters, so only Gson's reflection
 * fills them.
 */
package com.ralnevio.yuewuhe.data.oneshopping;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的一元购晒单
 */
public class OneShoppingMyCommentBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 3488687591522562646L;

    /** 晒单id */
    private String id;
    /** 商品id */
    private String prod_id;
    /** 商品名称 */
    private String prod_name;
    /** 期id */
    private String term_id;
    /** 期号 */
    private String term_no;
    /** 幸运号码 */
    private String open_number;
    /** 参与人次 */
    private String buy_count;
    /** 揭晓时间 */
    private String end_time;
    /** 晒单内容 */
    private String content;
    /** 晒单时间 */
    private String time;
    /** 晒单图片 */
    private List<String> pictures;
    /** 晒单缩略图 */
    private List<String> thb_pictures;

    public String getId() {
        return id;
    }

    public String getProd_id() {
        return prod_id;
    }

    public String getProd_name() {
        return prod_name;
    }

    public String getTerm_id() {
        return term_id;
    }

    public String getTerm_no() {
        return term_no;
    }

    public String getOpen_number() {
        return open_number;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    /**
     * Null when the post had no pictures key; an empty JSON array gives an empty list instead.
     */
    public List<String> getPictures() {
        return pictures;
    }

    public List<String> getThb_pictures() {
        return thb_pictures;
    }

    /**
     * 列表应答 "[{...}]": 返回 List<OneShoppingMyCommentBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        // Each call creates a fresh list, and the receiver's own fields stay untouched.
        List<OneShoppingMyCommentBean> list = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            if (result.startsWith("[{")) {
                // The TypeToken keeps List<OneShoppingMyCommentBean> at runtime, so Gson builds
                // this class for each element and fills pictures and thb_pictures as List<String>.
                Type type = new TypeToken<List<OneShoppingMyCommentBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        return (T) list;
    }
}
