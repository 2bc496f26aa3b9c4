/*
 * Public fields for one post-list image, filled by Gson through ForumBBsListBean.images; only the
 * thumbnail size is carried.
 */
package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;

/**
 * 帖子列表中的一张图片
 */
public class ForumBBsImagsEntity implements Serializable {

    private static final long serialVersionUID = 369058390366408752L;

    /** 原图 */
    public String pic;
    /** 缩略图 */
    public String thbpic;
    /** 缩略图宽 */
    public int tw;
    /** 缩略图高 */
    public int th;
}
