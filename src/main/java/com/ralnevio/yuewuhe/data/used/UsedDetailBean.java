/*
 * Holds the full detail of one second-hand listing and builds it from a JSON object reply through
 * parser, which returns a new bean and leaves the caller's instance unchanged. Fields are private
 * with getters only, so Gson reflection or Java deserialization sets them. Images come as a nested
 * ImageEntity list, and Serializable on both classes lets the whole detail be passed intact.
 */
package com.ralnevio.yuewuhe.data.used;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 二手信息详情
 */
public class UsedDetailBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1199513209628636969L;

    /** 二手信息id */
    private String id;
    /** 发布人id */
    private String userid;
    /** 标题 */
    private String title;
    /** 价格 */
    private String price;
    /** 原价 */
    private String pre_price;
    /** 成色 */
    private String old;
    /** 区域id */
    private String district_id;
    /** 区域 */
    private String district;
    /** 一级分类id */
    private String parent_id;
    /** 二级分类id */
    private String type_id;
    /** 描述 */
    private String description;
    /** 联系人 */
    private String link_man;
    /** 联系电话 */
    private String mobile;
    /** 发布人身份: 0个人 1商家 */
    private int identity;
    /** 发布时间 */
    private String created;
    /** 图片 */
    private List<ImageEntity> images;

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPre_price() {
        return pre_price;
    }

    public String getOld() {
        return old;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getDistrict() {
        return district;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getDescription() {
        return description;
    }

    public String getLink_man() {
        return link_man;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * An absent identity key leaves 0, which reads as a private seller.
     */
    public int getIdentity() {
        return identity;
    }

    public String getCreated() {
        return created;
    }

    /**
     * This is null when the reply has no images key, so callers should check before iterating.
     */
    public List<ImageEntity> getImages() {
        return images;
    }

    /**
     * 对象应答 "{...}": 返回新建的 UsedDetailBean, 本对象不变; null、"" 或 "[]" 时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        UsedDetailBean bean = null;
        // Only null, "" and "[]" are turned away; any other text is handed to Gson without a
        // prefix check.
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            // A non-empty array or malformed JSON makes Gson throw JsonSyntaxException rather than
            // return null.
            bean = new Gson().fromJson(t.toString(), UsedDetailBean.class);
        }
        return (T) bean;
    }

    /**
     * 一张图片
     */
    public static class ImageEntity implements Serializable {

        private static final long serialVersionUID = 1428784033269667672L;

        /** 原图 */
        private String url;
        /** 缩略图 */
        private String thumb_url;
        /** 宽 */
        private int w;
        /** 高 */
        private int h;

        public String getUrl() {
            return url;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        /**
         * Width and height are kept as sent, and an absent key gives 0, so a ratio such as h / w
         * must guard against zero.
         */
        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }
}
