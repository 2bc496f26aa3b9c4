/*
 * Three public fields naming a pinned post by id, section id and title, filled by Gson through
 * ForumBBsIndexBean.topbbs.
 */
package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;

/**
 * 论坛首页置顶帖
 */
public class ForumTopBBsEntity implements Serializable {

    private static final long serialVersionUID = 292567779275375885L;

    /** 帖子id */
    public int id;
    /** 版块id */
    public int type_id;
    /** 标题 */
    public String title;
}
