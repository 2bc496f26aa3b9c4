/*
 * Maps one delivery order's detail reply, made of the order header and the ordered goods, and
 * builds a new instance from the reply text in parser.
 */
package com.ralnevio.yuewuhe.data.delivery;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySubEntity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 配送单详情
 */
public class DeliveryDetailsBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 475625179093442930L;

    /** 订单 */
    public DeliveryOrderItemEntity header;
    /** 商品 */
    public List<TakeAwaySubEntity> sub;

    /**
     * 对象应答 "{...}": 返回新建的 DeliveryDetailsBean, 本对象不变; null、"" 或 "[]" 时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        DeliveryDetailsBean bean = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            // There is no prefix check here: any other text goes straight to Gson, so a JSON array
            // or a malformed reply throws JsonSyntaxException instead of returning null.
            bean = new Gson().fromJson(t.toString(), DeliveryDetailsBean.class);
        }
        return (T) bean;
    }
}
