/*
 * Pairs the local file paths of one composer image with the server names and size of its uploaded
 * copy. The two halves are filled by separate setter calls, and nothing here ties them together or
 * checks their order.
 */
package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;

/**
 * 发布页的一张待上传图片; localPic 为空时是"添加"格
 */
public class ForumPublishContentImgsItem implements Serializable {

    private static final long serialVersionUID = 2536816409272500938L;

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

    public String getLocalPic() {
        return localPic;
    }

    /**
     * Setting a path here turns an add slot into an image slot, since the empty value is what
     * marks the add slot.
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

    /**
     * pic and thbpic start null and stay independent of the local paths, so a set localPic says
     * nothing about whether these are filled.
     */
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
