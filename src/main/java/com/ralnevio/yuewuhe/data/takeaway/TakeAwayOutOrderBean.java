/*
 * Parses the reply to placing a takeaway order into a fresh bean. order_status tells the caller
 * how payment stands, and the nested Weixin object carries payment parameters when present.
 */
package com.ralnevio.yuewuhe.data.takeaway;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 外卖下单应答; order_status 2 余额已付清, 3 货到付款下单成功
 */
public class TakeAwayOutOrderBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 2481493452647661889L;

    /** 订单id */
    public int orderid;
    /** 订单号 */
    public String orderno;
    /** 下单时间 */
    public String order_time;
    /** 待付金额 */
    public String order_money;
    /** 订单状态 */
    public int order_status;
    /** 微信支付参数 */
    public Weixin weixin;

    /**
     * 对象应答 "{...}": 返回新建的 TakeAwayOutOrderBean, 本对象不变; null、"" 或 "[]" 时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        TakeAwayOutOrderBean bean = null;
        // Only null, "" and "[]" are rejected; there is no prefix check, so any other text goes
        // straight to Gson.
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            // A non-empty array such as "[{}]" or malformed text makes Gson throw
            // JsonSyntaxException, since it expects a single object here.
            bean = new Gson().fromJson(t.toString(), TakeAwayOutOrderBean.class);
        }
        return (T) bean;
    }

    /**
     * 微信支付参数
     */
    public static class Weixin implements Serializable {

        private static final long serialVersionUID = 38830668355621557L;

        /**
         * Gson fills these from the matching keys of the reply's weixin object. An absent weixin
         * key leaves the outer field null.
         */
        public String appid;
        public String apikey;
        public String noncestr;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
}
