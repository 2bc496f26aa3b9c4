/*
 * Models one rental listing's detail reply and turns the raw reply text into a new instance
 * through parser. Gson fills the private fields by reflection, matching JSON keys to field names,
 * so renaming a field breaks that mapping. Every value is exposed read-only except collect_flag,
 * whose setter changes the favourite state in memory without reparsing. The nested ImageEntity,
 * HouseEquipmentBean and HouseListItemBean lists are all Serializable, so the whole object graph
 * can go through Java serialization; a non-Serializable element type would make that throw
 * NotSerializableException.
 */
package com.ralnevio.yuewuhe.data.house;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 房源详情：房源信息、图片、配套设施，以及详情页下方按页加载的其他房源
 */
public class HouseDetailBean extends BaseBean implements Serializable {

    /**
     * Fixed so that serialized copies still read back after compatible edits; changing it makes
     * earlier serialized HouseDetailBean data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6172903855207312417L;

    /** 房源id */
    private String id;
    /** 发布人id */
    private String userid;
    /** 标题 */
    private String title;
    /** 租金(元/月) */
    private String rent;
    /** 室 */
    private String room;
    /** 厅 */
    private String hall;
    /** 卫 */
    private String bathroom;
    /** 面积(平米) */
    private String housing_area;
    /** 所在楼层 */
    private String the_floor;
    /** 总楼层 */
    private String highest_floor;
    /** 朝向 */
    private String orientation;
    /** 装修 */
    private String renovation_type;
    /** 房屋类型 */
    private String housing_type;
    /** 押几 */
    private String bet;
    /** 付几 */
    private String pay;
    /** 出租方式 */
    private String rental_type;
    /** 来源: 0个人 1中介 */
    private String from;
    /** 小区id */
    private String village_id;
    /** 小区名称 */
    private String village;
    /** 区域 */
    private String district;
    /** 地址 */
    private String address;
    /** 描述 */
    private String description;
    /** 联系人 */
    private String link_man;
    /** 联系电话 */
    private String mobile;
    /** 发布时间 */
    private String created;
    /** 是否已收藏: "1"是 "0"否 */
    private String collect_flag;
    /** 图片 */
    private List<ImageEntity> images;
    /** 配套设施(全部设施, flag "0" 为没有) */
    private List<HouseEquipmentBean> equipment;
    /** 其他房源(本页) */
    private List<HouseListItemBean> houses;

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getTitle() {
        return title;
    }

    public String getRent() {
        return rent;
    }

    public String getRoom() {
        return room;
    }

    public String getHall() {
        return hall;
    }

    public String getBathroom() {
        return bathroom;
    }

    public String getHousing_area() {
        return housing_area;
    }

    public String getThe_floor() {
        return the_floor;
    }

    public String getHighest_floor() {
        return highest_floor;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getRenovation_type() {
        return renovation_type;
    }

    public String getHousing_type() {
        return housing_type;
    }

    public String getBet() {
        return bet;
    }

    public String getPay() {
        return pay;
    }

    public String getRental_type() {
        return rental_type;
    }

    public String getFrom() {
        return from;
    }

    public String getVillage_id() {
        return village_id;
    }

    public String getVillage() {
        return village;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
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

    public String getCreated() {
        return created;
    }

    public String getCollect_flag() {
        return collect_flag;
    }

    /**
     * Only mutator in the bean; it changes this instance alone, so a copy made earlier through
     * serialization keeps its old flag.
     */
    public void setCollect_flag(String collect_flag) {
        this.collect_flag = collect_flag;
    }

    /**
     * Returns the list Gson built, not a copy, and null when the reply had no images key, so
     * callers check for null before iterating.
     */
    public List<ImageEntity> getImages() {
        return images;
    }

    /**
     * Includes facilities the listing lacks (flag "0"), so a view that should show only present
     * ones has to filter on getFlag itself.
     */
    public List<HouseEquipmentBean> getEquipment() {
        return equipment;
    }

    /**
     * Null when the reply omits the key; holds only the page delivered with this reply.
     */
    public List<HouseListItemBean> getHouses() {
        return houses;
    }

    /**
     * 对象应答 "{...}": 返回新建的 HouseDetailBean, 本对象不变; null、""、"[]" 或不以 "{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        // Starts as null so every rejected input falls through to the same null return.
        HouseDetailBean bean = null;
        // The equals checks match only when t is a String; for other types they are false and the
        // value goes on to toString. The empty if body leaves bean null.
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            // The prefix test is exact: " {" with a leading space or a list such as "[{...}]"
            // yields null rather than an exception.
            if (result.startsWith("{")) {
                // A new Gson is made on each call; malformed text after the "{" still makes
                // fromJson throw JsonSyntaxException, which is not caught here.
                bean = new Gson().fromJson(result, HouseDetailBean.class);
            }
        }
        // Unchecked cast erased at runtime: the caller's target type decides, and assigning the
        // result to anything other than HouseDetailBean throws ClassCastException at the call
        // site.
        return (T) bean;
    }

    /**
     * 一张图片
     */
    public static class ImageEntity implements Serializable {

        /**
         * Kept separate from the outer bean's id so each image entry serializes on its own within
         * the images list.
         */
        private static final long serialVersionUID = -3360512693541482977L;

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
         * w and h default to 0 when the reply omits them, so a ratio h / w must guard against
         * zero; integer division also truncates, e.g. 600 / 800 gives 0, so cast to float first.
         */
        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }
}
