/*
 * Holds one option being composed for a vote post: its id and description as strings, the local
 * image paths, and the uploaded image names and size. Each part is set separately through setters.
 */
package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;

/**
 * 发布投票帖时的一个选项
 */
public class ForumPublishVoteChoicesItem implements Serializable {

    private static final long serialVersionUID = 4475997346947902L;

    /** 选项序号 */
    private String id;
    /** 选项描述 */
    private String desc;
    /** 本地原图路径 */
    private String localPic;
    /** 本地缩略图路径 */
    private String localthbPic;
    /** 服务器图片名 */
    private String pic;
    /** 服务器缩略图名 */
    private String thbpic;
    /** 图片宽 */
    private int pw;
    /** 图片高 */
    private int ph;

    public String getId() {
        return id;
    }

    /**
     * The id is whatever the caller sets; nothing here keeps ids unique or in sequence, so two
     * options with the same id are not rejected.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLocalPic() {
        return localPic;
    }

    /**
     * The image fields are independent of id and desc, so an option can hold only text, with paths
     * null and sizes 0.
     */
    public void setLocalPic(String localPic) {
        this.localPic = localPic;
    }

    public String getLocalthbPic() {
        return localthbPic;
    }

    public void setLocalthbPic(String localthbPic) {
        this.localthbPic = localthbPic;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getThbpic() {
        return thbpic;
    }

    public void setThbpic(String thbpic) {
        this.thbpic = thbpic;
    }

    public int getPw() {
        return pw;
    }

    public void setPw(int pw) {
        this.pw = pw;
    }

    public int getPh() {
        return ph;
    }

    public void setPh(int ph) {
        this.ph = ph;
    }
}
