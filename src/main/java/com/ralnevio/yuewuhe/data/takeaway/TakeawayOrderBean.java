package com.ralnevio.yuewuhe.data.takeaway;

import java.io.Serializable;

/**
 * 待评价的外卖订单
 */
public class TakeawayOrderBean implements Serializable {

    private static final long serialVersionUID = 763105567487475544L;

    /** 订单id */
    public String orderid;
    /** 预计送达时间 */
    public String planned_time;
    /** 实际送达时间 */
    public String finish_time;
}
