package com.ralnevio.yuewuhe.data.takeaway;

import java.io.Serializable;

/**
 * 订单中的一种商品; is_give 为 1 时是赠品
 */
public class TakeAwaySubEntity implements Serializable {

    private static final long serialVersionUID = 1544605580781649372L;

    /** 商品id */
    public String goods_id;
    /** 商品名称 */
    public String goods_name;
    /** 数量 */
    public String goods_number;
    /** 单价 */
    public String goods_price;
    /** 是否赠品 1是 */
    public int is_give;
}
