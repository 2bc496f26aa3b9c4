package com.ralnevio.yuewuhe.data.takeaway;

import java.io.Serializable;

/**
 * 订单的一项优惠/抵扣: type 0满减 2优惠券 3余额
 */
public class TakeAwayTypeFlagEntity implements Serializable {

    private static final long serialVersionUID = 4056202676341762050L;

    /** 类型 */
    public int type;
    /** 优惠券类型 1折扣券 */
    public int couponType;
    /** 满多少(折扣券为折扣) */
    public String enoughMoney;
    /** 减多少 */
    public String subtractMoney;
}
