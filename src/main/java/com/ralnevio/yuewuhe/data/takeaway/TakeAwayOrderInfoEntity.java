/*
 * Plain Serializable carrier of order summary data. Amounts are kept as display strings, and both
 * lists are null until assigned, so readers should check them before iterating.
 */
package com.ralnevio.yuewuhe.data.takeaway;

import java.io.Serializable;
import java.util.List;

/**
 * 下单成功页显示的订单信息
 */
public class TakeAwayOrderInfoEntity implements Serializable {

    private static final long serialVersionUID = 3357586272627825294L;

    /** 优惠/抵扣 */
    public List<TakeAwayTypeFlagEntity> typeFlagList;
    /** 商品 */
    public List<TakeAwaySubEntity> subEntityList;
    /** 商品总额 */
    public String total_fee;
    /** 实付 */
    public String actual_fee;
    /** 运费 */
    public String shipping_fee;
}
