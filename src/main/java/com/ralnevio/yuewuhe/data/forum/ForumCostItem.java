/*
 * Holds one cost tier of an activity post as two mutable strings, amount and head count, so
 * numeric use needs parsing. It travels inside ForumDetailEntity.costs.
 */
package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;

/**
 * 活动帖的一档费用
 */
public class ForumCostItem implements Serializable {

    private static final long serialVersionUID = 417151396432184249L;

    /** 费用 */
    private String cost;
    /** 人数 */
    private String count;

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
