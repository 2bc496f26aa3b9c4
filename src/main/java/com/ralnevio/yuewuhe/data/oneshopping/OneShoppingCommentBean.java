/*
 * Models one shared-prize post: who posted it, which item and round it belongs to, the winning
 * draw details, and the post text with full-size and thumbnail picture lists. Unlike the list
 * beans, it does not extend BaseBean and has no parser, so it is filled either by a caller through
 * its setters or by deserialization elsewhere. Values are stored as given, with no checks.
 */
package com.ralnevio.yuewuhe.data.oneshopping;

import java.io.Serializable;
import java.util.List;

/**
 * 一元购晒单详情
 */
public class OneShoppingCommentBean implements Serializable {

    /**
     * Fixed so serialized posts still read back after compatible edits; changing it breaks reading
     * of earlier serialized data.
     */
    private static final long serialVersionUID = 4194613875824459010L;

    /** 晒单人id */
    private String userid;
    /** 晒单人昵称 */
    private String nickname;
    /** 晒单人头像 */
    private String headimage;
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

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public void setTerm_no(String term_no) {
        this.term_no = term_no;
    }

    public void setOpen_number(String open_number) {
        this.open_number = open_number;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getPictures.
     */
    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    /**
     * Nothing ties thb_pictures to pictures, so the two lists may differ in length; code that
     * pairs them by index needs to check both sizes.
     */
    public void setThb_pictures(List<String> thb_pictures) {
        this.thb_pictures = thb_pictures;
    }

    public String getProd_id() {
        return prod_id;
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

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getProd_name() {
        return prod_name;
    }

    public String getTerm_no() {
        return term_no;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns the stored list itself, or null if neither the setter nor deserialization supplied
     * one.
     */
    public List<String> getPictures() {
        return pictures;
    }

    public List<String> getThb_pictures() {
        return thb_pictures;
    }
}
