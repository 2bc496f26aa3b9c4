/*
 * A mutable id and name pair used as one filter option: id carries the condition value and name
 * the label. Both are set through setters and stored without checks.
 */
package com.ralnevio.yuewuhe.data.house;

import java.io.Serializable;

/**
 * 房源筛选条件(户型、来源)
 */
public class HouseSortEntity implements Serializable {

    private static final long serialVersionUID = 902279664909693121L;

    /** 条件值 */
    private String id;
    /** 显示名称 */
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
