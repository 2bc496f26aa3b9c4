package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现的商家接口(应用 data.helper.FindRequestHelper 的 getFindRecommend/getShopCondition/getShopList/
 * getShopDetail/getRecommendShopList)：发现-推荐、发现-商家列表、商家主页、推荐商家列表。
 * <p>
 * 商家的基本信息、商品和评价在 FindOperations(seed/find.json)，外卖店铺在 TakeAwayOperations；
 * 这里的种子 seed/findshop.json 是商家列表要的其余数据：商家分类(type_id)、商圈(sq_id)、等级、推荐、新店、
 * WiFi、公告、店铺图片，商家分类和商圈的名称，推荐页的广告图，推荐的外卖店铺。
 * 关注(粉丝)取自收藏(CollectOperations 类型 4)，优惠券数取自我的优惠券(MineOperations couponlist)，
 * 购物车数取自 FindOperations 的购物车，红包数取自红包(RedPacketOperations)。
 * <p>
 * 每页 10 条，页号从 0 开始。
 */
class FindShopOperations {

    private final StubStore store;
    private final FindOperations find;
    private final TakeAwayOperations takeAway;
    private final CollectOperations collects;
    private final MineOperations mine;
    private final RedPacketOperations redPackets;
    private final List<JsonObject> shopTypes;
    private final List<JsonObject> areas;
    private final List<JsonObject> ads;
    /** shopid -> 商家的其余数据 */
    private final Map<String, JsonObject> extras = new HashMap<String, JsonObject>();
    /** 推荐的外卖店铺 shopid -> 其余数据 */
    private final Map<String, JsonObject> takeAwayExtras = new HashMap<String, JsonObject>();
    private final List<String> takeAwayIds = new ArrayList<String>();

    FindShopOperations(StubStore store, FindOperations find, TakeAwayOperations takeAway,
            CollectOperations collects, MineOperations mine, RedPacketOperations redPackets) {
        this(store, find, takeAway, collects, mine, redPackets, SeedRecords.loadSeed("findshop"));
    }

    FindShopOperations(StubStore store, FindOperations find, TakeAwayOperations takeAway,
            CollectOperations collects, MineOperations mine, RedPacketOperations redPackets, JsonObject seed) {
        this.store = store;
        this.find = find;
        this.takeAway = takeAway;
        this.collects = collects;
        this.mine = mine;
        this.redPackets = redPackets;
        shopTypes = SeedRecords.records(seed, "shop_types");
        areas = SeedRecords.records(seed, "areas");
        ads = SeedRecords.records(seed, "ads");
        for (JsonObject shop : SeedRecords.records(seed, "shops")) {
            extras.put(SeedRecords.str(shop, "shopid"), shop);
        }
        for (JsonObject shop : SeedRecords.records(seed, "takeaway_shops")) {
            takeAwayExtras.put(SeedRecords.str(shop, "shopid"), shop);
            takeAwayIds.add(SeedRecords.str(shop, "shopid"));
        }
    }

    // ---------------- 发现-推荐 ----------------

    /**
     * findrecommend(userid 可选, page)：发现-推荐页(FindRecommendBean)。
     * 给出 userid 且该用户关注(收藏)了商家时为关注的商家(最近关注的在前，follow 1)，
     * 否则为推荐的商家和推荐的外卖店铺(follow 0)。第一页带广告图 adlist。
     * 每家(FindGZMerchantBean)：店铺信息、type_id(0 商家，1 外卖店铺)、商品数、是否歇业、营业时间、
     * 可领的优惠券数 coupon、红包数 lucky、WiFi、公告和最多3件商品。
     */
    JsonElement findRecommend(ApiRequest request) throws ApiException {
        String userid = request.optional("userid");
        int page = request.intParam("page", 0);
        if (userid != null && store.findUserById(userid) == null) {
            throw SeedRecords.bad("用户不存在或未登录");
        }
        List<String> ids = new ArrayList<String>();
        if (userid != null) {
            for (String id : collects.ids(userid, CollectOperations.TYPE_SHOP)) {
                if (find.shopSummary(id) != null || takeAwayShop(id) != null) {
                    ids.add(id);
                }
            }
        }
        boolean follow = !ids.isEmpty();
        if (!follow) {
            for (String id : find.shopIds()) {
                if (SeedRecords.intOf(extra(id), "recommended") == 1) {
                    ids.add(id);
                }
            }
            for (String id : takeAwayIds) {
                if (SeedRecords.intOf(takeAwayExtras.get(id), "recommended") == 1 && takeAwayShop(id) != null) {
                    ids.add(id);
                }
            }
        }
        JsonArray shops = new JsonArray();
        for (String id : SeedRecords.page(ids, page)) {
            shops.add(recommendItem(id, userid));
        }
        JsonObject answer = new JsonObject();
        answer.add("adlist", page == 0 ? SeedRecords.toArray(ads) : new JsonArray());
        answer.add("shoplist", shops);
        answer.addProperty("follow", follow ? 1 : 0);
        return answer;
    }

    private JsonObject recommendItem(String shopid, String userid) throws ApiException {
        JsonObject item = new JsonObject();
        JsonObject shop = find.shopSummary(shopid);
        JsonObject extra;
        if (shop != null) {
            extra = extra(shopid);
            item.addProperty("shopid", shopid);
            SeedRecords.copy(shop, item, "shopname", "logoImage", "address", "phone", "isClose", "from_time", "to_time");
            item.addProperty("type_id", 0);
            item.addProperty("product_count", String.valueOf(SeedRecords.intOf(shop, "product_count")));
            item.add("products", find.shopProducts(shopid, 3));
        } else {
            // 只有外卖店铺
            JsonObject outShop = takeAwayShop(shopid);
            extra = takeAwayExtras.containsKey(shopid) ? takeAwayExtras.get(shopid) : new JsonObject();
            item.addProperty("shopid", shopid);
            item.addProperty("shopname", SeedRecords.str(outShop, "name"));
            item.addProperty("logoImage", SeedRecords.str(outShop, "picture"));
            item.addProperty("address", SeedRecords.str(outShop, "address"));
            item.addProperty("phone", SeedRecords.str(outShop, "telephone"));
            SeedRecords.copy(outShop, item, "from_time", "to_time");
            item.addProperty("isClose", 0);
            item.addProperty("type_id", 1);
            item.addProperty("product_count", String.valueOf(SeedRecords.arrayOf(outShop, "goods").size()));
            item.add("products", new JsonArray());
        }
        item.addProperty("coupon", couponCount(shopid, userid));
        item.addProperty("lucky", redPackets.availableCount(shopid, userid));
        item.addProperty("wifi", SeedRecords.intOf(extra, "wifi"));
        item.add("wifilist", SeedRecords.arrayOf(extra, "wifilist").deepCopy());
        item.addProperty("notice", SeedRecords.str(extra, "notice"));
        return item;
    }

    // ---------------- 发现-商家 ----------------

    /**
     * shopcondition()：商家列表的筛选条件(FindShopConditionBean)：商家分类 types 和商圈 areas，
     * 第一项都是“全部”(id 0)
     */
    JsonElement shopCondition(ApiRequest request) {
        JsonObject answer = new JsonObject();
        answer.add("types", withAll(shopTypes, "全部分类"));
        answer.add("areas", withAll(areas, "全部商圈"));
        return answer;
    }

    private static JsonArray withAll(List<JsonObject> list, String allTitle) {
        JsonArray array = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", 0);
        all.addProperty("title", allTitle);
        array.add(all);
        for (JsonObject item : list) {
            array.add(item.deepCopy());
        }
        return array;
    }

    /**
     * shoplist(type_id, sq_id, order, page, latitude, longitude)：发现的商家(FindMerchantBean)。
     * type_id/sq_id 为商家分类/商圈，0 或空为全部(不存在的分类或商圈 501)。
     * order: 0 默认(推荐的、等级高的在前)，1 人气最高(关注数)，2 商品最多，3 离我最近(须带位置)。
     */
    JsonElement shopList(ApiRequest request) throws ApiException {
        int typeId = request.intParam("type_id", 0);
        int sqId = request.intParam("sq_id", 0);
        final int order = request.intParam("order", 0);
        int page = request.intParam("page", 0);
        final double lat = SeedRecords.doubleParam(request, "latitude", 0d);
        final double lng = SeedRecords.doubleParam(request, "longitude", 0d);
        if (order < 0 || order > 3) {
            throw SeedRecords.bad("排序方式错误: " + order);
        }
        if (order == 3 && lat == 0d && lng == 0d) {
            throw SeedRecords.bad("按距离排序需要位置");
        }
        if (typeId != 0 && SeedRecords.find(shopTypes, "id", String.valueOf(typeId)) == null) {
            throw SeedRecords.bad("商家分类不存在");
        }
        if (sqId != 0 && SeedRecords.find(areas, "id", String.valueOf(sqId)) == null) {
            throw SeedRecords.bad("商圈不存在");
        }
        final List<JsonObject> list = new ArrayList<JsonObject>();
        for (String id : find.shopIds()) {
            JsonObject extra = extra(id);
            if (typeId != 0 && SeedRecords.intOf(extra, "type_id") != typeId) {
                continue;
            }
            if (sqId != 0 && SeedRecords.intOf(extra, "sq_id") != sqId) {
                continue;
            }
            list.add(merchantItem(find.shopSummary(id), extra));
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c;
                switch (order) {
                    case 1:
                        c = Integer.compare(SeedRecords.intOf(b, "collect_count"), SeedRecords.intOf(a, "collect_count"));
                        break;
                    case 2:
                        c = Integer.compare(SeedRecords.intOf(b, "product_count"), SeedRecords.intOf(a, "product_count"));
                        break;
                    case 3:
                        c = Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                        break;
                    default:
                        c = Integer.compare(SeedRecords.intOf(b, "recommended"), SeedRecords.intOf(a, "recommended"));
                        if (c == 0) {
                            c = Integer.compare(SeedRecords.intOf(b, "levelid"), SeedRecords.intOf(a, "levelid"));
                        }
                        break;
                }
                return c != 0 ? c : Integer.compare(SeedRecords.intOf(a, "shopid"), SeedRecords.intOf(b, "shopid"));
            }
        });
        return SeedRecords.toArray(SeedRecords.page(list, page));
    }

    private static double distance(JsonObject shop, double lat, double lng) {
        return SeedRecords.distance(lat, lng, SeedRecords.doubleOf(shop, "latitude"), SeedRecords.doubleOf(shop, "longitude"));
    }

    private JsonObject merchantItem(JsonObject shop, JsonObject extra) {
        JsonObject item = new JsonObject();
        String shopid = SeedRecords.str(shop, "shopid");
        SeedRecords.copy(shop, item, "shopid", "shopname", "logoImage", "isClose", "product_count", "address", "phone",
                "latitude", "longitude", "deduct", "give", "return");
        item.addProperty("levelid", SeedRecords.intOf(extra, "levelid"));
        item.addProperty("recommended", SeedRecords.intOf(extra, "recommended"));
        item.addProperty("collect_count", String.valueOf(collects.count(CollectOperations.TYPE_SHOP, shopid)));
        return item;
    }

    // ---------------- 商家主页 ----------------

    /**
     * shopdetail(shopid, userid 可选)：商家详情(FindBusinessShop)：店铺信息、客服(店主)昵称、图片、新店、
     * 营业/休息时间、粉丝数、评分、优惠活动、客服人数、WiFi、可领的优惠券数和红包数。
     * 给出 userid 时 collect_flag 为是否已关注，cart 为其购物车里这家店的商品数。商家不存在 501。
     */
    JsonElement shopDetail(ApiRequest request) throws ApiException {
        String shopid = request.required("shopid");
        String userid = request.optional("userid");
        if (userid != null && store.findUserById(userid) == null) {
            throw SeedRecords.bad("用户不存在或未登录");
        }
        JsonObject shop = find.shopSummary(shopid);
        if (shop == null) {
            throw SeedRecords.bad("商家不存在");
        }
        JsonObject extra = extra(shopid);
        JsonObject detail = new JsonObject();
        SeedRecords.copy(shop, detail, "shopid", "shopname", "logoImage", "userid", "phone", "address", "description",
                "latitude", "longitude", "from_time", "to_time", "rest_from", "rest_to", "clerk_cnt", "score",
                "quality_score", "logistics_score", "service_score", "deduct", "give", "return");
        detail.addProperty("nickname", SeedRecords.str(SeedRecords.author(store, SeedRecords.str(shop, "userid")), "nickname"));
        detail.add("images", SeedRecords.arrayOf(extra, "images").deepCopy());
        detail.addProperty("newopen", SeedRecords.intOf(extra, "newopen"));
        detail.addProperty("wifi", SeedRecords.intOf(extra, "wifi"));
        detail.add("wifilist", SeedRecords.arrayOf(extra, "wifilist").deepCopy());
        detail.addProperty("lucky", redPackets.availableCount(shopid, userid));
        detail.addProperty("coupon", couponCount(shopid, userid));
        detail.addProperty("collect_count", String.valueOf(collects.count(CollectOperations.TYPE_SHOP, shopid)));
        boolean followed = userid != null && collects.isCollected(userid, CollectOperations.TYPE_SHOP, shopid);
        detail.addProperty("collect_flag", followed ? "1" : "0");
        int cart = 0;
        if (userid != null) {
            for (JsonObject item : find.cartOf(userid)) {
                if (shopid.equals(SeedRecords.str(item, "shopid"))) {
                    cart += SeedRecords.intOf(item, "count");
                }
            }
        }
        detail.addProperty("cart", cart);
        return detail;
    }

    // ---------------- 推荐商家 ----------------

    /**
     * recommendshoplist(page)：推荐商家(AppRecommendedShopEntity)：推荐的商家(type_id 0)在前，
     * 然后是推荐的外卖店铺(type_id 1)；关注数为收藏数
     */
    JsonElement recommendShopList(ApiRequest request) throws ApiException {
        int page = request.intParam("page", 0);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (String id : find.shopIds()) {
            JsonObject extra = extra(id);
            if (SeedRecords.intOf(extra, "recommended") != 1) {
                continue;
            }
            JsonObject shop = find.shopSummary(id);
            JsonObject item = new JsonObject();
            item.addProperty("shopid", Integer.parseInt(id));
            SeedRecords.copy(shop, item, "shopname", "address", "phone", "logoImage", "isClose", "deduct", "give");
            item.add("retrunArr", SeedRecords.arrayOf(shop, "return").deepCopy());
            item.addProperty("product_count", String.valueOf(SeedRecords.intOf(shop, "product_count")));
            item.addProperty("type_id", 0);
            item.addProperty("recommended", 1);
            item.addProperty("collect_count", collects.count(CollectOperations.TYPE_SHOP, id));
            list.add(item);
        }
        for (String id : takeAwayIds) {
            JsonObject outShop = takeAwayShop(id);
            if (outShop == null || SeedRecords.intOf(takeAwayExtras.get(id), "recommended") != 1) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("shopid", Integer.parseInt(id));
            item.addProperty("shopname", SeedRecords.str(outShop, "name"));
            item.addProperty("address", SeedRecords.str(outShop, "address"));
            item.addProperty("phone", SeedRecords.str(outShop, "telephone"));
            item.addProperty("logoImage", SeedRecords.str(outShop, "picture"));
            item.addProperty("isClose", 0);
            item.add("deduct", new JsonArray());
            item.add("give", new JsonArray());
            item.add("retrunArr", new JsonArray());
            item.addProperty("product_count", String.valueOf(SeedRecords.arrayOf(outShop, "goods").size()));
            item.addProperty("type_id", 1);
            item.addProperty("recommended", 1);
            item.addProperty("collect_count", collects.count(CollectOperations.TYPE_SHOP, id));
            list.add(item);
        }
        return SeedRecords.toArray(SeedRecords.page(list, page));
    }

    // ---------------- 数据 ----------------

    private JsonObject extra(String shopid) {
        JsonObject extra = extras.get(shopid);
        return extra != null ? extra : new JsonObject();
    }

    /** 外卖店铺(副本)，不存在时为 null */
    private JsonObject takeAwayShop(String shopid) {
        synchronized (takeAway) {
            JsonObject shop = takeAway.shop(shopid);
            return shop == null ? null : shop.deepCopy();
        }
    }

    /** 这家店自己的、该用户还能领的优惠券数(我的优惠券 couponlist，不含平台券) */
    private int couponCount(String shopid, String userid) throws ApiException {
        int count = 0;
        for (int page = 0; ; page++) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("shopid", shopid);
            params.put("page", String.valueOf(page));
            if (userid != null) {
                params.put("userid", userid);
            }
            JsonArray list = mine.couponList(new ApiRequest("couponlist", params)).getAsJsonObject()
                    .getAsJsonArray("list");
            if (list.size() == 0) {
                break;
            }
            for (JsonElement element : list) {
                if (shopid.equals(SeedRecords.str(element.getAsJsonObject(), "shopid"))) {
                    count++;
                }
            }
        }
        return count;
    }
}
