/*
 * A mutable rent filter holding a display label and optional lower and upper bounds, all kept as
 * strings. It is built through setters, and the caller must parse minRent and maxRent itself,
 * treating an empty value as no limit.
 */
package com.ralnevio.yuewuhe.data.house;

import java.io.Serializable;

/**
 * 租金/价格筛选条件
 */
public class HouseRentEntity implements Serializable {

    private static final long serialVersionUID = 3105277033138192325L;

    /** 显示名称 */
    private String title;
    /** 最低价, 空为不限 */
    private String minRent;
    /** 最高价, 空为不限 */
    private String maxRent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMinRent() {
        return minRent;
    }

    public void setMinRent(String minRent) {
        this.minRent = minRent;
    }

    public String getMaxRent() {
        return maxRent;
    }

    public void setMaxRent(String maxRent) {
        this.maxRent = maxRent;
    }
}
