/*
 * Read-only holder for one second-level category, with parent_id linking it to its first-level
 * category. The private fields have no setters, so they are set only through reflection such as
 * Gson.
 */
package com.ralnevio.yuewuhe.data.used;

import java.io.Serializable;

/**
 * 二手二级分类
 */
public class UsedSecondSortEntity implements Serializable {

    private static final long serialVersionUID = 556858618866317937L;

    /** 分类id */
    private String id;
    /** 一级分类id */
    private String parent_id;
    /** 分类名称 */
    private String title;

    public String getId() {
        return id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getTitle() {
        return title;
    }
}
