package com.ralnevio.yuewuhe.data.takeaway;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 外卖订单(我的外卖订单列表的一项，评价时也用它)
 * <p>
 * order_status: 1 待付款，2 已付款待配送，3 货到付款待配送，4 配送中，5 已送达(待评价)，6 已完成，8 已取消
 */
public class TakeawayOrderBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 763105567487475544L;

    /** 订单id */
    public String orderid;
    /** 订单号 */
    public String orderno;
    /** 店铺id */
    public int shopid;
    /** 店铺名称 */
    public String shop_name;
    /** 店铺图片 */
    public String shop_picture;
    /** 订单状态 */
    public int order_status;
    /** 支付方式 alipay/weixin/stripe/cash */
    public String pay_way;
    /** 下单时间 */
    public String add_time;
    /** 预计送达时间 */
    public String planned_time;
    /** 实际送达时间 */
    public String finish_time;
    /** 商品总额 */
    public String total_fee;
    /** 运费 */
    public String shipping_fee;
    /** 订单金额(减去优惠后) */
    public String actual_fee;
    /** 还需支付(减去余额后) */
    public String pay_money;
    /** 是否已评价 1是 */
    public int is_cmt;
    /** 商品 */
    public List<TakeAwaySubEntity> sub;

    /**
     * 列表应答 "[{...}]": 返回 List<TakeawayOrderBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<TakeawayOrderBean> list = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            if (result.startsWith("[{")) {
                Type type = new TypeToken<List<TakeawayOrderBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        return (T) list;
    }
}
