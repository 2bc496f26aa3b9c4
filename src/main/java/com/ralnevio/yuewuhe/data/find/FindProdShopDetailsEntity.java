/*
 * Product detail record deserialized in one piece: the product, its group-buy, flash-sale and
 * time-limited terms, the owning shop, recent comments and scores, shop promotions and an optional
 * linked shop and product. Every field is private and read through a getter, and collect_flag is
 * the only one with a setter. Some field types differ from the list bean, e.g. send_type is an int
 * here but a String in FindProdListBean, so code copying between the two must convert. The nested
 * CommentScores and ImageDesc are Serializable too, since serializing this object throws
 * NotSerializableException if any non-null field holds a non-serializable value.
 */
package com.ralnevio.yuewuhe.data.find;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情：商品本身、拼团/抢购/限时优惠、所属商铺、评论和商铺优惠活动。
 * 由 ProdDetailsActivity 从应答的 "msg" 解析，再放进 Bundle 交给到店下单和评论页面，
 * 所以实现 Serializable。
 */
public class FindProdShopDetailsEntity implements Serializable {

    /**
     * Fixed so a detail passed through Java serialization still reads back after compatible field
     * changes.
     */
    private static final long serialVersionUID = 6385410928866730146L;

    /**
     * 商品id
     */
    private int id;
    /**
     * 商品名称
     */
    private String name;
    /**
     * 商品描述
     */
    private String description;
    /**
     * 商品图片
     */
    private String[] images;
    /**
     * 商品小图
     */
    private String small_image;
    /**
     * 图文详情
     */
    private List<ImageDesc> image_desc;
    /**
     * 规格属性组
     */
    private List<AttrNodeEntity> attrs;
    /**
     * 原价
     */
    private String price;
    /**
     * 现价
     */
    private String discount_price;
    /**
     * 积分购买：1是
     */
    private int jfbuy_type;
    /**
     * 所需积分
     */
    private String jfcount;
    /**
     * 配送方式：0送货上门，1到店消费
     */
    private int send_type;
    /**
     * 运费
     */
    private double shipping_fee;
    /**
     * 已售数量
     */
    private int sale_count;
    /**
     * 库存，-1为不限
     */
    private int onhand;
    /**
     * 推荐：1是
     */
    private int recommended;
    /**
     * 是否已收藏：1是，0否
     */
    private String collect_flag;
    /**
     * 购物车商品数
     */
    private int cart;
    /**
     * 拼团商品：1是，0否
     */
    private int group_buy;
    /**
     * 拼团单次限购数量，0不限
     */
    private int gbuy_count;
    /**
     * 拼团结束时间
     */
    private String gbuy_end_time;
    /**
     * 拼团消费有效日期
     */
    private String gbuy_use_time;
    /**
     * 抢购商品："1"是
     */
    private String panic_buy;
    /**
     * 抢购是否开始：0未开始
     */
    private int panic_buy_flag;
    /**
     * 抢购价
     */
    private String panic_buy_price;
    /**
     * 抢购单次限购数量
     */
    private int panic_buy_max;
    /**
     * 抢购库存
     */
    private int panic_onhand;
    /**
     * 抢购已售数量
     */
    private int panic_saled_count;
    /**
     * 限时优惠：1是
     */
    private int time_buy;
    /**
     * 限时优惠价
     */
    private double time_price;
    /**
     * 限时优惠截止时间
     */
    private String time_date;
    /**
     * 周期限购数量，0不限
     */
    private int time_count;
    /**
     * 评论数
     */
    private int comment_count;
    /**
     * 各项评分
     */
    private CommentScores comment_scores;
    /**
     * 最新评论
     */
    private List<ProdDetailsCommentEntity> comments;
    /**
     * 商铺id，0为平台积分商城
     */
    private String shopid;
    /**
     * 商铺名称
     */
    private String shopname;
    /**
     * 商铺客服用户id
     */
    private String userid;
    /**
     * 商铺客服昵称
     */
    private String nickname;
    /**
     * 商铺头像
     */
    private String headimage;
    /**
     * 商铺电话
     */
    private String phone;
    /**
     * 商铺地址
     */
    private String address;
    /**
     * 商铺纬度
     */
    private String latitude;
    /**
     * 商铺经度
     */
    private String longitude;
    /**
     * 商铺是否打烊：1是
     */
    private int isClose;
    /**
     * 商铺客服人数
     */
    private int clerk_cnt;
    /**
     * 营业开始时间 HH:mm
     */
    private String from_time;
    /**
     * 营业结束时间 HH:mm
     */
    private String to_time;
    /**
     * 休息开始时间 HH:mm
     */
    private String rest_from;
    /**
     * 休息结束时间 HH:mm
     */
    private String rest_to;
    /**
     * 商品描述评分
     */
    private String com_quality_score;
    /**
     * 服务态度评分
     */
    private String com_service_score;
    /**
     * 物流服务评分
     */
    private String com_logistics_score;
    /**
     * 满减
     */
    private List<DeductEntity> deduct;
    /**
     * 满赠
     */
    private List<GiveEntity> give;
    /**
     * 满返
     */
    @SerializedName("return")
    private List<ReturnEntity> returnEntityList;
    /**
     * 关联店铺id，0为没有
     */
    private int jcom_id;
    /**
     * 关联店铺名称
     */
    private String jcom_name;
    /**
     * 关联店铺头像
     */
    private String jcom_pic;
    /**
     * 关联店铺类型：0商家，其他为超市或外卖
     */
    private int jcom_type;
    /**
     * 关联店铺粉丝数
     */
    private int jcom_fans;
    /**
     * 关联店铺广告语
     */
    private String jshop_ad;
    /**
     * 关联商品id，0为没有
     */
    private int jprod_id;
    /**
     * 关联店铺商品数
     */
    private int jprod_count;

    /**
     * An int here, while shopid and the ids in the list beans are strings.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the array itself, so writes by the caller change this object.
     */
    public String[] getImages() {
        return images;
    }

    public String getSmall_image() {
        return small_image;
    }

    /**
     * Null when the reply has no image details; each element carries its own pixel size.
     */
    public List<ImageDesc> getImage_desc() {
        return image_desc;
    }

    /**
     * Null or empty when the product has no attribute groups.
     */
    public List<AttrNodeEntity> getAttrs() {
        return attrs;
    }

    /**
     * Prices are strings as sent, except time_price, which is a double.
     */
    public String getPrice() {
        return price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public int getJfbuy_type() {
        return jfbuy_type;
    }

    /**
     * A string here but an int in FindProdListBean; parse it before any arithmetic.
     */
    public String getJfcount() {
        return jfcount;
    }

    /**
     * 0 and 1 are the documented values; an absent key also reads as 0.
     */
    public int getSend_type() {
        return send_type;
    }

    public double getShipping_fee() {
        return shipping_fee;
    }

    public int getSale_count() {
        return sale_count;
    }

    /**
     * Negative means unlimited, e.g. -1; compare with 0 only after ruling that out, or an
     * unlimited product looks sold out.
     */
    public int getOnhand() {
        return onhand;
    }

    public int getRecommended() {
        return recommended;
    }

    public String getCollect_flag() {
        return collect_flag;
    }

    /**
     * Only setter in the class; it stores the string as given, with no check against the
     * documented "1" and "0".
     */
    public void setCollect_flag(String collect_flag) {
        this.collect_flag = collect_flag;
    }

    public int getCart() {
        return cart;
    }

    public int getGroup_buy() {
        return group_buy;
    }

    /**
     * 0 means no per-order limit, so a limit check must skip it rather than cap the quantity at 0.
     */
    public int getGbuy_count() {
        return gbuy_count;
    }

    public String getGbuy_end_time() {
        return gbuy_end_time;
    }

    public String getGbuy_use_time() {
        return gbuy_use_time;
    }

    /**
     * A string "1" marks a flash sale, unlike the int flags beside it; compare with "1".equals,
     * not ==.
     */
    public String getPanic_buy() {
        return panic_buy;
    }

    /**
     * 0 means the sale has not started even when getPanic_buy returns "1".
     */
    public int getPanic_buy_flag() {
        return panic_buy_flag;
    }

    public String getPanic_buy_price() {
        return panic_buy_price;
    }

    public int getPanic_buy_max() {
        return panic_buy_max;
    }

    public int getPanic_onhand() {
        return panic_onhand;
    }

    public int getPanic_saled_count() {
        return panic_saled_count;
    }

    public int getTime_buy() {
        return time_buy;
    }

    /**
     * A double, unlike the string prices; e.g. 9.9 prints as "9.9", so format it when two decimals
     * are needed.
     */
    public double getTime_price() {
        return time_price;
    }

    public String getTime_date() {
        return time_date;
    }

    public int getTime_count() {
        return time_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    /**
     * Null if the reply has no scores object; check it before reading its four values.
     */
    public CommentScores getComment_scores() {
        return comment_scores;
    }

    /**
     * Only the latest comments; getComment_count gives the total, which can be larger.
     */
    public List<ProdDetailsCommentEntity> getComments() {
        return comments;
    }

    /**
     * A string, so compare with "0".equals to detect the points mall.
     */
    public String getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * An unset value reads as 0, which counts as open.
     */
    public int getIsClose() {
        return isClose;
    }

    public int getClerk_cnt() {
        return clerk_cnt;
    }

    /**
     * HH:mm text returned unparsed; null when the shop sends no hours.
     */
    public String getFrom_time() {
        return from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public String getRest_from() {
        return rest_from;
    }

    public String getRest_to() {
        return rest_to;
    }

    /**
     * Shop-level scores as strings, separate from the per-product values in getComment_scores.
     */
    public String getCom_quality_score() {
        return com_quality_score;
    }

    public String getCom_service_score() {
        return com_service_score;
    }

    public String getCom_logistics_score() {
        return com_logistics_score;
    }

    public List<DeductEntity> getDeduct() {
        return deduct;
    }

    public List<GiveEntity> getGive() {
        return give;
    }

    public List<ReturnEntity> getReturnEntityList() {
        return returnEntityList;
    }

    /**
     * 0 means no linked shop, so check it before showing the other jcom_ values.
     */
    public int getJcom_id() {
        return jcom_id;
    }

    public String getJcom_name() {
        return jcom_name;
    }

    public String getJcom_pic() {
        return jcom_pic;
    }

    /**
     * An absent key reads as 0, the plain-merchant value.
     */
    public int getJcom_type() {
        return jcom_type;
    }

    public int getJcom_fans() {
        return jcom_fans;
    }

    public String getJshop_ad() {
        return jshop_ad;
    }

    public int getJprod_id() {
        return jprod_id;
    }

    public int getJprod_count() {
        return jprod_count;
    }

    /**
     * 商品各项评分
     */
    public static class CommentScores implements Serializable {

        private static final long serialVersionUID = -2278830853393021744L;

        /**
         * 质量
         */
        private String quality;
        /**
         * 服务态度
         */
        private String service;
        /**
         * 性价比
         */
        private String performance;
        /**
         * 物流速度
         */
        private String logistics;

        /**
         * Per-product scores as strings; null when that score is missing from the reply.
         */
        public String getQuality() {
            return quality;
        }

        public String getService() {
            return service;
        }

        public String getPerformance() {
            return performance;
        }

        public String getLogistics() {
            return logistics;
        }
    }

    /**
     * 图文详情的一张图片及其宽高（列表按屏幕宽度等比缩放）
     */
    public static class ImageDesc implements Serializable {

        private static final long serialVersionUID = 7139606258640145127L;

        /**
         * 图片地址
         */
        private String image;
        /**
         * 图片宽度（像素）
         */
        private int width;
        /**
         * 图片高度（像素）
         */
        private int height;

        /**
         * Image address as sent, with no URL prefixing here.
         */
        public String getImage() {
            return image;
        }

        /**
         * For equal-ratio scaling to a target width W the shown height is height × W / width, e.g.
         * 800×600 at W = 1080 gives 810; a width of 0 makes that ratio undefined.
         */
        public int getWidth() {
            return width;
        }

        /**
         * Pixels as sent; 0 when absent.
         */
        public int getHeight() {
            return height;
        }
    }
}
