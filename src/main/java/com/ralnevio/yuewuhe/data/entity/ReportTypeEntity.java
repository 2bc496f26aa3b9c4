/*
 * One report reason offered to the user. Its type value and title are read-only here, while
 * ischeck is local state switched through setIscheck.
 */
package com.ralnevio.yuewuhe.data.entity;

import java.io.Serializable;

/**
 * 举报类型选项
 */
public class ReportTypeEntity implements Serializable {

    private static final long serialVersionUID = 1392544640860179294L;

    /** 类型值 */
    private int type;
    /** 名称 */
    private String title;
    /** 是否选中(本地) */
    private boolean ischeck;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
