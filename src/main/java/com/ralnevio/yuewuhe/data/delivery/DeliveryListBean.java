/*
 * Maps one page of delivery orders together with the totals for each status; order0 to order3 line
 * up with sender_status 0 to 3. parser builds a new instance from the reply text.
 */
package com.ralnevio.yuewuhe.data.delivery;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 配送单列表应答: 一页配送单与各状态的单数
 */
public class DeliveryListBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 847767477000366915L;

    /** 配送单 */
    public List<DeliveryOrderItemEntity> list = new ArrayList<DeliveryOrderItemEntity>();
    /** 待接单数 */
    public int order0;
    /** 已接单数 */
    public int order1;
    /** 已取件数 */
    public int order2;
    /** 已送达数 */
    public int order3;

    /**
     * 对象应答 "{...}": 返回新建的 DeliveryListBean, 本对象不变; null、"" 或 "[]" 时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        DeliveryListBean bean = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            // Gson uses the no-argument constructor, so a reply without a list key keeps the empty
            // list; text that is not a JSON object throws JsonSyntaxException.
            bean = new Gson().fromJson(t.toString(), DeliveryListBean.class);
        }
        return (T) bean;
    }
}
