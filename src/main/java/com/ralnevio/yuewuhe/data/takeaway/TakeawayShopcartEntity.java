package com.ralnevio.yuewuhe.data.takeaway;

/**
 * 外卖购物车中的一种商品, 存于 SQLite 表(按字段映射列, id 为自增主键), 按店铺归属;
 * 商品字段(goods_id, goods_name, goods_number, goods_price)同订单商品, 可直接放入下单的商品列表
 */
public class TakeawayShopcartEntity extends TakeAwaySubEntity {

    private static final long serialVersionUID = 6086437315261405628L;

    /** 主键 */
    public int id;
    /** 店铺id */
    public String shopId;
}
