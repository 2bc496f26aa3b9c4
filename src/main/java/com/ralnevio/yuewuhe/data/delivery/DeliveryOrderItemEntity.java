package com.ralnevio.yuewuhe.data.delivery;

import java.io.Serializable;

/**
 * 配送员的一张配送单
 */
public class DeliveryOrderItemEntity implements Serializable {

    private static final long serialVersionUID = 2258232730957291427L;

    /** 订单id */
    public String orderid;
    /** 订单号 */
    public String order_no;
    /** 订单类型 1外卖 */
    public int order_type;
    /** 订单状态: 6已完成 8已取消 */
    public int order_status;
    /** 配送状态: 0待接单 1已接单 2已取件 3已送达 */
    public int sender_status;
    /** 取消标记(本地): 1取消 2状态已变 */
    public int cancelOrder;
    /** 是否已评价 1是 */
    public int is_cmt;
    /** 下单时间 */
    public String add_time;
    /** 预计送达时间 */
    public String planned_time;
    /** 接单时间 */
    public String accept_time;
    /** 送达时间 */
    public String end_time;
    /** 商家名称 */
    public String shop_name;
    /** 取件地址 */
    public String shop_addr;
    /** 商家电话 */
    public String comtel;
    /** 商家纬度 */
    public String clatitude;
    /** 商家经度 */
    public String clongitude;
    /** 收货人用户id */
    public String user_id;
    /** 收货人昵称 */
    public String unickname;
    /** 收货人头像 */
    public String uheadimage;
    /** 收货人 */
    public String consignee;
    /** 收货人电话 */
    public String mobile;
    /** 送货地址 */
    public String address;
    /** 收货人纬度 */
    public String ulatitude;
    /** 收货人经度 */
    public String ulongitude;
    /** 备注 */
    public String remarks;
    /** 发票抬头 */
    public String invoice_title;
    /** 付款方式 */
    public String pay_way;
    /** 商品件数 */
    public int goodscount;
    /** 订单总额 */
    public double total_fee;
    /** 实付 */
    public double actual_fee;
    /** 运费 */
    public double shipping_fee;
    /** 余额抵扣 */
    public double balance;
    /** 优惠券金额 */
    public double coupon_fee;
    /** 优惠券类型 1折扣券 */
    public int coupon_type;
    /** 满减: 满多少 */
    public double deduct_cost;
    /** 满减: 减多少 */
    public double deduct_money;
    /** 送达用时(分钟) */
    public int transit_time;
    /** 配送评分(10分制) */
    public int transit_score;
}
