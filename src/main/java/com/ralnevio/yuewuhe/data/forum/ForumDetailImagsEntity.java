/*
 * Describes one image of a post detail with both original and thumbnail addresses and sizes,
 * getter-only after Gson fills it.
 */
package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;

/**
 * 帖子详情中的一张图片
 */
public class ForumDetailImagsEntity implements Serializable {

    private static final long serialVersionUID = 4531006439948224353L;

    /** 原图 */
    private String pic;
    /** 缩略图 */
    private String thbpic;
    /** 原图宽 */
    private int pw;
    /** 原图高 */
    private int ph;
    /** 缩略图宽 */
    private int tw;
    /** 缩略图高 */
    private int th;

    public String getPic() {
        return pic;
    }

    public String getThbpic() {
        return thbpic;
    }

    /**
     * A missing size reads as 0, so a ratio such as ph / (float) pw needs a zero check; 400 over
     * 600 gives 0.667.
     */
    public int getPw() {
        return pw;
    }

    public int getPh() {
        return ph;
    }

    public int getTw() {
        return tw;
    }

    public int getTh() {
        return th;
    }
}
