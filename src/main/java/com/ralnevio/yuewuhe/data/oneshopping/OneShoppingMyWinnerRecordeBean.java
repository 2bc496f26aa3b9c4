/*
 * Models one of the user's winning records and parses a list reply into new instances through
 * parser. All fields are read-only except is_cmt, whose setter lets the in-memory record change
 * its shared state without reparsing the list.
 */
package com.ralnevio.yuewuhe.data.oneshopping;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的一元购中奖记录
 */
public class OneShoppingMyWinnerRecordeBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 3706877940089623197L;

    /** 商品id */
    private String prod_id;
    /** 商品名称 */
    private String prod_name;
    /** 商品图片 */
    private String prod_picture;
    /** 期id */
    private String term_id;
    /** 期号 */
    private String term_no;
    /** 幸运号码 */
    private String open_number;
    /** 揭晓时间 */
    private String end_time;
    /** 是否已晒单 1是 */
    private int is_cmt;

    public String getProd_id() {
        return prod_id;
    }

    public String getProd_name() {
        return prod_name;
    }

    public String getProd_picture() {
        return prod_picture;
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

    public String getEnd_time() {
        return end_time;
    }

    /**
     * is_cmt is an int compared with 1; a missing key leaves it 0, which reads the same as not yet
     * shared.
     */
    public int getIs_cmt() {
        return is_cmt;
    }

    public void setIs_cmt(int is_cmt) {
        this.is_cmt = is_cmt;
    }

    /**
     * 列表应答 "[{...}]": 返回 List<OneShoppingMyWinnerRecordeBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        // Returns null rather than an empty list for "[]" or text not starting with "[{", so
        // callers check for null before using the result.
        List<OneShoppingMyWinnerRecordeBean> list = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            if (result.startsWith("[{")) {
                Type type = new TypeToken<List<OneShoppingMyWinnerRecordeBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        return (T) list;
    }
}
