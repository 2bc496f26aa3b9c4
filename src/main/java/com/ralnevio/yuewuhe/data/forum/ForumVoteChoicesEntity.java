/*
 * One vote option read from a reply, with id, text, picture names and vote tally; only the tally
 * can change afterwards.
 */
package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;

/**
 * 投票帖的一个选项
 */
public class ForumVoteChoicesEntity implements Serializable {

    private static final long serialVersionUID = 4366960037551043349L;

    /** 选项id */
    private String id;
    /** 选项描述 */
    private String desc;
    /** 票数 */
    private int count;
    /** 选项图片 */
    private String pic;
    /** 选项缩略图 */
    private String thbpic;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public int getCount() {
        return count;
    }

    /**
     * Updates the tally in place, for example from 12 to 13 after a vote, without reparsing.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getPic() {
        return pic;
    }

    public String getThbpic() {
        return thbpic;
    }
}
