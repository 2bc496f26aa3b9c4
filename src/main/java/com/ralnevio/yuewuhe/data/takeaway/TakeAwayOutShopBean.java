package com.ralnevio.yuewuhe.data.takeaway;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 外卖店铺
 */
public class TakeAwayOutShopBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 930670626052610296L;

    /** 店铺id */
    public int id;
    /** 店主用户id(客服聊天) */
    public String userid;
    /** 店主昵称 */
    public String nickname;
    /** 店主头像 */
    public String headimage;
    /** 店铺名称 */
    public String name;
    /** 店铺图片 */
    public String picture;
    /** 营业执照图片 */
    public String certpicture;
    /** 地址 */
    public String address;
    /** 电话 */
    public String telephone;
    /** 纬度 */
    public String latitude;
    /** 经度 */
    public String longitude;
    /** 综合评分(10分制) */
    public float score;
    /** 质量评分 */
    public float quality_score;
    /** 配送评分 */
    public float transit_score;
    /** 销量 */
    public int sale_count;
    /** 商品数 */
    public int prod_count;
    /** 关注数 */
    public int collect_count;
    /** 当前用户是否已关注 1是 */
    public int collect_flag;
    /** 是否有优惠券 0没有 */
    public int coupon;
    /** 客服人数 */
    public int clerk_cnt;
    /** 是否提供wifi 1是 */
    public int wifi;
    /** wifi 名称 */
    public List<String> wifilist;
    /** 营业开始时间 HH:mm */
    public String from_time;
    /** 营业结束时间 HH:mm */
    public String to_time;
    /** 午休开始时间 HH:mm */
    public String rest_from;
    /** 午休结束时间 HH:mm */
    public String rest_to;
    /** 是否打烊 1是 */
    public int isClose;
    /** 是否只接次日订单 1是 */
    public int nextday_flag;
    /** 平均送达时间(分钟) */
    public String transit_time;
    /** 近期平均送达时间(分钟) */
    public String avg_transit_time;
    /** 是否店铺配送 0否 */
    public int send_flag;
    /** 起送价 */
    public double least_money;
    /** 运费 */
    public double shipping_fee;
    /** 分时段运费, 为空时按 shipping_fee */
    public List<SendTimeAndMoneyEntity> send_fee;
    /** 配送范围(公里) */
    public String shipping_scope;
    /** 是否可开发票 0否 */
    public int invoice;
    /** 是否支持货到付款 1是 */
    public int cash_flag;
    /** 支付宝异步通知地址 */
    public String order_url;
    /** 满减 */
    public List<DeductEntity> deduct;
    /** 满赠 */
    @SerializedName("give")
    public List<GiveEntity> giveEntity;
    /** 满返 */
    @SerializedName("return")
    public List<ReturnEntity> returnEntity;

    /**
     * 列表应答 "[{...}]" 返回 List<TakeAwayOutShopBean>，对象应答 "{...}" 返回新建的 TakeAwayOutShopBean，
     * 本对象不变; null、""、"[]" 时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        Object result = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String json = t.toString();
            if (json.startsWith("[")) {
                Type type = new TypeToken<List<TakeAwayOutShopBean>>() {
                }.getType();
                result = new Gson().fromJson(json, type);
            } else if (json.startsWith("{")) {
                result = new Gson().fromJson(json, TakeAwayOutShopBean.class);
            }
        }
        return (T) result;
    }

    /**
     * 满 cost 减 money
     */
    public static class DeductEntity implements Serializable {

        private static final long serialVersionUID = 1621338151825974260L;

        /** 满多少 */
        public double cost;
        /** 减多少 */
        public double money;
    }

    /**
     * 满 cost 赠送 count 份 name
     */
    public static class GiveEntity implements Serializable {

        private static final long serialVersionUID = 516898031872179165L;

        /** 赠品id */
        public String id;
        /** 赠品名称 */
        public String name;
        /** 满多少 */
        public double cost;
        /** 赠送份数 */
        public int count;
    }

    /**
     * 每满 cost 返 money 元优惠券, 最多 max_money
     */
    public static class ReturnEntity implements Serializable {

        private static final long serialVersionUID = 2705752337743855747L;

        /** 每满多少 */
        public double cost;
        /** 返多少 */
        public double money;
        /** 封顶 */
        public double max_money;
    }
}
