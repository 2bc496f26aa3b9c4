/*
 * Serves in-memory versions of the discovery-section calls: product listing, filtering and
 * sorting, product detail with shop info and averaged review scores, flash-sale sessions, shop
 * category trees, shop news, the shopping cart, and product orders from placing and paying through
 * confirmation, review and cancellation. All data is held in JsonObject lists built from a seed
 * object at construction, and each request method except useCollects is synchronized on the
 * instance, so those lists, the id counters and product stock change only under that lock. Orders
 * move through the status constants: addOrder creates them unpaid or paid, upgradeOrders and
 * orderPay act only on unpaid ones, orderConfirm turns shipped into to-comment, and
 * prodSubmitComment marks their lines reviewed. Call useCollects before product details or
 * followed-shop news need favourites; until then collect_flag is always "0", fan counts are 0, and
 * followed shops come from the seed's follows records.
 */
package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 发现(商家商品、购物车、商品订单、商家动态)接口(应用 data.helper.FindRequestHelper)。
 * 数据来自种子文件 seed/find.json，加上应用加入的购物车、提交的评价、更新的订单状态。
 * <p>
 * 商品订单状态 status: 1 待付款，2 待发货/待消费(已付款)，3 待收货，4 已完成(商品行 is_cmt 为 0 的待评价，
 * 全部评价后订单 is_cmt 为 1)，5 已取消。send_type: 0 送货上门(购物车下单)，1 到店消费(立即购买)。
 * 评分 quality/service/logistics/performance 为 0~10(应用把星数乘以 2)。
 */
class FindOperations {

    static final int ORDER_UNPAID = 1;
    static final int ORDER_PAID = 2;
    static final int ORDER_SHIPPED = 3;
    static final int ORDER_TO_COMMENT = 4;
    static final int ORDER_CANCELLED = 5;

    static final int SEND_HOME = 0;
    static final int SEND_TO_STORE = 1;

    /** 微信支付(替身)的商户应用id和商户号 */
    private static final String WEIXIN_APPID = "wxstub0000000001";
    private static final String WEIXIN_PARTNER = "1900000001";

    /** 评价奖励 */
    private static final int COMMENT_JIFEN = 2;
    private static final int COMMENT_EMPIRIC = 5;

    private final StubStore store;
    private final List<JsonObject> shops;
    private final List<JsonObject> prodTypes;
    private final List<JsonObject> products;
    private final List<JsonObject> comments;
    private final List<JsonObject> orders;
    private final List<JsonObject> news;
    private final List<JsonObject> follows;
    private final List<JsonObject> carts;
    /** 平台自营(shopid "0"，积分商城)的店铺信息 */
    private final JsonObject platform;
    /** 抢购场次的开始时刻(HH:mm，升序)，每场到下一场开始为止，最后一场到第二天第一场开始 */
    private final List<String> panicSessions;
    /** 收藏(商品详情的 collect_flag、关联店铺的粉丝数)，见 useCollects */
    private CollectOperations collects;
    private final SecureRandom random = new SecureRandom();
    private int nextCommentId;
    private int nextCartId;
    private int nextOrderId;

    FindOperations(StubStore store) {
        this(store, SeedRecords.loadSeed("find"));
    }

    FindOperations(StubStore store, JsonObject seed) {
        this.store = store;
        shops = SeedRecords.records(seed, "shops");
        prodTypes = SeedRecords.records(seed, "prod_types");
        products = SeedRecords.records(seed, "products");
        comments = SeedRecords.records(seed, "comments");
        orders = SeedRecords.records(seed, "orders");
        news = SeedRecords.records(seed, "news");
        follows = SeedRecords.records(seed, "follows");
        carts = SeedRecords.records(seed, "carts");
        platform = seed.has("platform") ? seed.getAsJsonObject("platform").deepCopy() : null;
        panicSessions = new ArrayList<String>();
        for (JsonElement session : SeedRecords.arrayOf(seed, "panic_sessions")) {
            panicSessions.add(session.getAsString());
        }
        Collections.sort(panicSessions);
        nextCommentId = SeedRecords.maxId(comments, "id") + 1;
        nextCartId = SeedRecords.maxId(carts, "id") + 1;
        nextOrderId = Math.max(SeedRecords.maxId(orders, "orderid") + 1, 3001);
    }

    /** 收藏接口：商品详情据此给出 collect_flag，关联店铺的粉丝数为店铺的收藏数 */
    void useCollects(CollectOperations collects) {
        this.collects = collects;
    }

    // ---------------- 商品 ----------------

    /**
     * prodindex()：发现首页，拼团/抢购/限时/积分商品数和推荐商品第一页(ProdIndexBean)
     */
    synchronized JsonElement prodIndex(ApiRequest request) throws ApiException {
        int group = 0;
        int panic = 0;
        int time = 0;
        int score = 0;
        List<JsonObject> recommended = new ArrayList<JsonObject>();
        for (JsonObject product : products) {
            group += SeedRecords.intOf(product, "group_buy") == 1 ? 1 : 0;
            panic += SeedRecords.intOf(product, "panic_buy") == 1 ? 1 : 0;
            time += SeedRecords.intOf(product, "time_buy") == 1 ? 1 : 0;
            score += isPointsMall(product) ? 1 : 0;
            if (SeedRecords.intOf(product, "recommended") == 1) {
                recommended.add(product);
            }
        }
        sort(recommended, 0, 0d, 0d);
        JsonObject index = new JsonObject();
        index.addProperty("group_cnt", group);
        index.addProperty("panic_cnt", panic);
        index.addProperty("time_cnt", time);
        index.addProperty("score_cnt", score);
        index.add("prodlist", listItems(SeedRecords.page(recommended, 0)));
        return index;
    }

    /** 积分商城的商品：平台自营(shopid "0")、积分兑换(jfbuy_type 1) */
    private static boolean isPointsMall(JsonObject product) {
        return "0".equals(SeedRecords.str(product, "shopid")) && SeedRecords.intOf(product, "jfbuy_type") == 1;
    }

    /** 限时优惠是否还在进行(time_buy 1 且 time_date 未过) */
    private static boolean isTimeBuying(JsonObject product) {
        if (SeedRecords.intOf(product, "time_buy") != 1) {
            return false;
        }
        long end = SeedRecords.parseTime(SeedRecords.str(product, "time_date"));
        return end < 0 || end > System.currentTimeMillis();
    }

    /**
     * prodlist(order, page, shopid, recommended, parent_id, type_id, group_buy, time_buy, jfbuy_type,
     * latitude, longitude)：商品列表(FindProdListBean)。order: 0 综合(推荐、销量)，1 销量，2 价格从低到高，
     * 3 价格从高到低，4 距离(须带 latitude/longitude)；parent_id/type_id 为店铺的一级/二级分类，0 或空为全部。
     * group_buy=1 只要团购商品，time_buy=1 只要进行中的限时优惠商品，jfbuy_type 给出时只要该积分购买方式的商品
     * (积分商城: shopid "0" 平台自营、jfbuy_type 1)。
     */
    synchronized JsonElement prodList(ApiRequest request) throws ApiException {
        int order = request.intParam("order", 0);
        int page = request.intParam("page", 0);
        String shopid = request.optional("shopid");
        boolean recommendedOnly = request.intParam("recommended", 0) == 1;
        boolean groupOnly = request.intParam("group_buy", 0) == 1;
        boolean timeOnly = request.intParam("time_buy", 0) == 1;
        int jfbuyType = request.intParam("jfbuy_type", -1);
        int parentId = request.intParam("parent_id", 0);
        int typeId = request.intParam("type_id", 0);
        // 发现的商品分类(首页数据 product_category)、名称关键字、按字段排序(FindShopListActivity 等)
        String keyword = request.optional("keyword");
        String category = request.optional("category");
        String categoryParent = request.optional("category_parent");
        int sortField = request.intParam("sort", -1);
        boolean sortAsc = request.intParam("sort_type", 0) == 1;
        double lat = SeedRecords.doubleParam(request, "latitude", 0d);
        double lng = SeedRecords.doubleParam(request, "longitude", 0d);
        if (order < 0 || order > 4) {
            throw SeedRecords.bad("排序方式错误: " + order);
        }
        if (order == 4 && lat == 0d && lng == 0d) {
            throw SeedRecords.bad("按距离排序需要位置");
        }
        if (sortField > 4) {
            throw SeedRecords.bad("排序方式错误: " + sortField);
        }
        if (sortField == 4 && lat == 0d && lng == 0d) {
            throw SeedRecords.bad("按距离排序需要位置");
        }
        if (shopid != null && shop(shopid) == null) {
            throw SeedRecords.bad("商家不存在");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject product : products) {
            if (shopid != null && !shopid.equals(SeedRecords.str(product, "shopid"))) {
                continue;
            }
            if (recommendedOnly && SeedRecords.intOf(product, "recommended") != 1) {
                continue;
            }
            if (groupOnly && SeedRecords.intOf(product, "group_buy") != 1) {
                continue;
            }
            if (timeOnly && !isTimeBuying(product)) {
                continue;
            }
            if (jfbuyType >= 0 && SeedRecords.intOf(product, "jfbuy_type") != jfbuyType) {
                continue;
            }
            if (parentId != 0 && SeedRecords.intOf(product, "parent_type") != parentId) {
                continue;
            }
            if (typeId != 0 && SeedRecords.intOf(product, "type_id") != typeId) {
                continue;
            }
            if (keyword != null && !SeedRecords.str(product, "name").contains(keyword)) {
                continue;
            }
            if (category != null && !"0".equals(category) && !category.equals(SeedRecords.str(product, "category"))) {
                continue;
            }
            if (categoryParent != null && !"0".equals(categoryParent)
                    && !categoryParent.equals(SeedRecords.str(product, "category_parent"))) {
                continue;
            }
            list.add(product);
        }
        if (sortField >= 0) {
            sortBy(list, sortField, sortAsc, lat, lng);
        } else {
            sort(list, order, lat, lng);
        }
        return listItems(SeedRecords.page(list, page));
    }

    private void sort(List<JsonObject> list, final int order, final double lat, final double lng) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                switch (order) {
                    case 1:
                        return Integer.compare(SeedRecords.intOf(b, "sale_count"), SeedRecords.intOf(a, "sale_count"));
                    case 2:
                        return Double.compare(price(a), price(b));
                    case 3:
                        return Double.compare(price(b), price(a));
                    case 4:
                        return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                    default:
                        int c = Integer.compare(SeedRecords.intOf(b, "recommended"), SeedRecords.intOf(a, "recommended"));
                        if (c != 0) {
                            return c;
                        }
                        c = Integer.compare(SeedRecords.intOf(b, "sale_count"), SeedRecords.intOf(a, "sale_count"));
                        return c != 0 ? c : Integer.compare(SeedRecords.intOf(a, "id"), SeedRecords.intOf(b, "id"));
                }
            }
        });
    }

    /**
     * 按字段排序：0 综合(同 order 0)，1 销量，2 价格，3 上架时间，4 距离；asc 为从小到大
     */
    private void sortBy(List<JsonObject> list, final int field, final boolean asc, final double lat, final double lng) {
        if (field == 0) {
            sort(list, 0, lat, lng);
            return;
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c;
                switch (field) {
                    case 1:
                        c = Integer.compare(SeedRecords.intOf(a, "sale_count"), SeedRecords.intOf(b, "sale_count"));
                        break;
                    case 2:
                        c = Double.compare(price(a), price(b));
                        break;
                    case 3:
                        c = SeedRecords.str(a, "creation_time").compareTo(SeedRecords.str(b, "creation_time"));
                        break;
                    default:
                        c = Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                        break;
                }
                if (!asc) {
                    c = -c;
                }
                return c != 0 ? c : Integer.compare(SeedRecords.intOf(a, "id"), SeedRecords.intOf(b, "id"));
            }
        });
    }

    private static double price(JsonObject product) {
        return SeedRecords.doubleOf(product, "discount_price");
    }

    private double distance(JsonObject product, double lat, double lng) {
        JsonObject shop = shop(SeedRecords.str(product, "shopid"));
        return SeedRecords.distance(lat, lng, SeedRecords.doubleOf(shop, "latitude"), SeedRecords.doubleOf(shop, "longitude"));
    }

    private JsonArray listItems(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject product : list) {
            JsonObject item = new JsonObject();
            SeedRecords.copy(product, item, "id", "name", "image", "middle_image", "price", "discount_price",
                    "jfbuy_type", "jfcount", "group_buy", "recommended", "panic_buy", "panic_buy_price", "time_buy",
                    "time_price", "time_date", "type_id", "send_type", "shipping_fee", "sale_count", "onhand", "shopid");
            JsonObject shop = shop(SeedRecords.str(product, "shopid"));
            item.addProperty("shopname", SeedRecords.str(shop, "shopname"));
            item.addProperty("userid", SeedRecords.str(shop, "userid"));
            item.addProperty("latitude", SeedRecords.str(shop, "latitude"));
            item.addProperty("longitude", SeedRecords.str(shop, "longitude"));
            array.add(item);
        }
        return array;
    }

    /**
     * proddetail(id, painc, painc_time, userid 可选)：商品详情(FindProdShopDetailsEntity)，
     * 含店铺信息、评分、最近的评价；painc=1 时商品须在抢购中。抢购商品的 panic_buy_flag 为 painc_time
     * 那一场(没有时为当前场次)是否正在进行。userid 给出时 cart 为其购物车商品数，collect_flag 为是否收藏过。
     * 商品有关联店铺(jcom_id)/关联商品(jprod_id)时给出关联店铺的名称、头像、粉丝数、介绍和商品数。
     */
    synchronized JsonElement prodDetail(ApiRequest request) throws ApiException {
        JsonObject product = product(request.required("id"));
        boolean panic = request.intParam("painc", 0) == 1;
        if (panic && SeedRecords.intOf(product, "panic_buy") != 1) {
            throw SeedRecords.bad("该商品不在抢购中");
        }
        String paincTime = request.optional("painc_time");
        boolean panicOpen = false;
        if (SeedRecords.intOf(product, "panic_buy") == 1) {
            long start = paincTime == null ? currentSessionStart() : sessionStart(paincTime);
            long now = System.currentTimeMillis() / 1000L;
            panicOpen = start <= now && now < sessionEnd(start);
        }
        String userid = request.optional("userid");
        JsonObject detail = new JsonObject();
        SeedRecords.copy(product, detail, "id", "name", "description", "images", "image_desc", "attrs", "price",
                "discount_price", "jfbuy_type", "jfcount", "send_type", "shipping_fee", "sale_count", "onhand",
                "recommended", "group_buy", "gbuy_count", "gbuy_end_time", "gbuy_use_time", "panic_buy_price",
                "panic_buy_max", "panic_onhand", "panic_saled_count", "time_buy", "time_price", "time_date", "time_count");
        detail.addProperty("small_image", SeedRecords.str(product, "image"));
        detail.addProperty("panic_buy", String.valueOf(SeedRecords.intOf(product, "panic_buy")));
        detail.addProperty("panic_buy_flag", panicOpen ? 1 : 0);
        boolean collected = userid != null && collects != null
                && collects.isCollected(userid, CollectOperations.TYPE_PRODUCT, SeedRecords.str(product, "id"));
        detail.addProperty("collect_flag", collected ? "1" : "0");
        int cart = 0;
        if (userid != null) {
            for (JsonObject item : carts) {
                if (userid.equals(SeedRecords.str(item, "userid"))) {
                    cart++;
                }
            }
        }
        detail.addProperty("cart", cart);

        // 评价
        List<JsonObject> prodComments = publishedComments(SeedRecords.str(product, "id"), null);
        detail.addProperty("comment_count", prodComments.size());
        detail.add("comment_scores", scores(prodComments));
        JsonArray latest = new JsonArray();
        for (int i = 0; i < prodComments.size() && i < 3; i++) {
            latest.add(commentItem(prodComments.get(i)));
        }
        detail.add("comments", latest);

        // 店铺
        JsonObject shop = shop(SeedRecords.str(product, "shopid"));
        JsonObject owner = SeedRecords.author(store, SeedRecords.str(shop, "userid"));
        SeedRecords.copy(shop, detail, "shopid", "shopname", "userid", "phone", "address", "latitude", "longitude",
                "clerk_cnt", "from_time", "to_time", "rest_from", "rest_to", "deduct", "give", "return");
        detail.addProperty("nickname", SeedRecords.str(owner, "nickname"));
        detail.addProperty("headimage", SeedRecords.str(owner, "headimage"));
        detail.addProperty("isClose", isOpen(shop) ? 0 : 1);
        JsonObject shopScores = scores(publishedComments(null, SeedRecords.str(shop, "shopid")));
        detail.addProperty("com_quality_score", shopScores.get("quality").getAsString());
        detail.addProperty("com_service_score", shopScores.get("service").getAsString());
        detail.addProperty("com_logistics_score", shopScores.get("logistics").getAsString());
        linked(product, detail);
        return detail;
    }

    /** 关联店铺和关联商品(积分商城的商品由哪家店铺提供、对应哪件商品) */
    private void linked(JsonObject product, JsonObject detail) {
        int jcomId = SeedRecords.intOf(product, "jcom_id");
        JsonObject linkedShop = jcomId == 0 ? null : shop(String.valueOf(jcomId));
        detail.addProperty("jcom_id", linkedShop == null ? 0 : jcomId);
        detail.addProperty("jprod_id", SeedRecords.find(products, "id", SeedRecords.str(product, "jprod_id")) == null
                ? 0 : SeedRecords.intOf(product, "jprod_id"));
        if (linkedShop != null) {
            String shopid = String.valueOf(jcomId);
            int count = 0;
            for (JsonObject p : products) {
                count += shopid.equals(SeedRecords.str(p, "shopid")) ? 1 : 0;
            }
            detail.addProperty("jcom_name", SeedRecords.str(linkedShop, "shopname"));
            detail.addProperty("jcom_pic", SeedRecords.str(linkedShop, "logoImage"));
            detail.addProperty("jcom_type", 0);
            detail.addProperty("jcom_fans", collects == null ? 0 : collects.count(CollectOperations.TYPE_SHOP, shopid));
            detail.addProperty("jshop_ad", SeedRecords.str(linkedShop, "description"));
            detail.addProperty("jprod_count", count);
        }
    }

    /** 已发布的评价，按时间倒序；prodId/shopid 为 null 时不限 */
    private List<JsonObject> publishedComments(String prodId, String shopid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject comment : comments) {
            if (SeedRecords.intOf(comment, "status") != 1) {
                continue;
            }
            if (prodId != null && !prodId.equals(SeedRecords.str(comment, "prod_id"))) {
                continue;
            }
            if (shopid != null && !shopid.equals(SeedRecords.str(comment, "shopid"))) {
                continue;
            }
            list.add(comment);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "time").compareTo(SeedRecords.str(a, "time"));
            }
        });
        return list;
    }

    /** 评分平均(0~10，一位小数) */
    private static JsonObject scores(List<JsonObject> list) {
        String[] keys = {"quality", "service", "performance", "logistics"};
        JsonObject scores = new JsonObject();
        for (String key : keys) {
            double sum = 0d;
            for (JsonObject comment : list) {
                sum += SeedRecords.intOf(comment, key);
            }
            double avg = list.isEmpty() ? 0d : Math.round(sum * 10d / list.size()) / 10d;
            scores.addProperty(key, String.valueOf(avg));
        }
        return scores;
    }

    private JsonObject commentItem(JsonObject comment) {
        JsonObject item = SeedRecords.author(store, SeedRecords.str(comment, "userid"));
        item.addProperty("time", SeedRecords.str(comment, "time"));
        int total = SeedRecords.intOf(comment, "quality") + SeedRecords.intOf(comment, "service")
                + SeedRecords.intOf(comment, "logistics") + SeedRecords.intOf(comment, "performance");
        item.addProperty("score", String.valueOf(Math.round(total / 4d)));
        item.addProperty("content", SeedRecords.str(comment, "content"));
        JsonArray images = SeedRecords.arrayOf(comment, "images");
        item.add("thb_pictures", SeedRecords.imageField(images, "thbpic"));
        item.add("pictures", SeedRecords.imageField(images, "pic"));
        return item;
    }

    /**
     * prodcommentlist(prod_id, page)：商品的评价(ProdDetailsCommentEntity)，最新的在前，每页 10 条
     */
    synchronized JsonElement prodCommentList(ApiRequest request) throws ApiException {
        JsonObject product = product(request.required("prod_id"));
        int page = request.intParam("page", 0);
        JsonArray array = new JsonArray();
        for (JsonObject comment : SeedRecords.page(publishedComments(SeedRecords.str(product, "id"), null), page)) {
            array.add(commentItem(comment));
        }
        return array;
    }

    // ---------------- 抢购 ----------------

    /**
     * painclist(time 可选, page)：抢购商品(AppPaincProductEntity)。场次为种子 panic_sessions 的开始时刻，
     * 每场到下一场开始为止；time 为场次开始的时间戳(秒)，没有时为当前场次。应答
     * {"times":[{"time","open"}...] 当前场次和之后两场(open 1 正在抢购，0 未开始),
     *  "time":所选场次, "open":所选场次是否在抢购, "count_down":到所选场次结束(进行中)或开始(未开始)的秒数,
     *  "list":[该场次的商品]}。每场都卖全部抢购商品，total_count 为抢购库存，sale_count 为已抢数。
     */
    synchronized JsonElement paincList(ApiRequest request) throws ApiException {
        if (panicSessions.isEmpty()) {
            throw SeedRecords.bad("暂无抢购场次");
        }
        String time = request.optional("time");
        int page = request.intParam("page", 0);
        long now = System.currentTimeMillis() / 1000L;
        long current = currentSessionStart();
        long chosen = time == null ? current : sessionStart(time);
        if (sessionEnd(chosen) <= now) {
            throw SeedRecords.bad("该场抢购已结束");
        }
        JsonArray times = new JsonArray();
        long start = current;
        for (int i = 0; i < 3; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("time", start);
            item.addProperty("open", start <= now ? 1 : 0);
            times.add(item);
            start = sessionEnd(start);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject product : products) {
            if (SeedRecords.intOf(product, "panic_buy") == 1) {
                list.add(product);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject product : SeedRecords.page(list, page)) {
            JsonObject item = new JsonObject();
            SeedRecords.copy(product, item, "id", "name", "image", "price", "panic_buy_price", "jfbuy_type", "jfcount");
            item.addProperty("sale_count", SeedRecords.intOf(product, "panic_saled_count"));
            item.addProperty("total_count", SeedRecords.intOf(product, "panic_onhand"));
            item.addProperty("shopname", SeedRecords.str(shop(SeedRecords.str(product, "shopid")), "shopname"));
            items.add(item);
        }
        boolean open = chosen <= now;
        JsonObject answer = new JsonObject();
        answer.add("times", times);
        answer.addProperty("time", chosen);
        answer.addProperty("open", open ? 1 : 0);
        answer.addProperty("count_down", open ? sessionEnd(chosen) - now : chosen - now);
        answer.add("list", items);
        return answer;
    }

    /** 场次开始时刻在某天的时间戳(秒) */
    private long sessionAt(Calendar day, String hhmm) {
        Calendar c = (Calendar) day.clone();
        int minutes = minutes(hhmm);
        c.set(Calendar.HOUR_OF_DAY, minutes / 60);
        c.set(Calendar.MINUTE, minutes % 60);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000L;
    }

    /** 正在进行的场次的开始时间戳(秒)；当天第一场开始前为前一天的最后一场 */
    private long currentSessionStart() {
        long now = System.currentTimeMillis() / 1000L;
        Calendar today = Calendar.getInstance();
        long result = -1L;
        for (String session : panicSessions) {
            long start = sessionAt(today, session);
            if (start <= now) {
                result = start;
            }
        }
        if (result < 0) {
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            result = sessionAt(yesterday, panicSessions.get(panicSessions.size() - 1));
        }
        return result;
    }

    /** 场次结束(下一场开始；当天最后一场到第二天第一场开始)的时间戳(秒) */
    private long sessionEnd(long start) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(start * 1000L);
        for (String session : panicSessions) {
            long next = sessionAt(day, session);
            if (next > start) {
                return next;
            }
        }
        day.add(Calendar.DAY_OF_MONTH, 1);
        return sessionAt(day, panicSessions.get(0));
    }

    /** 参数给出的场次(开始时间戳，秒)，不是某场的开始时刻时 501 */
    private long sessionStart(String time) throws ApiException {
        long start;
        try {
            start = Long.parseLong(time);
        } catch (NumberFormatException e) {
            throw SeedRecords.bad("抢购场次不存在: " + time);
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(start * 1000L);
        for (String session : panicSessions) {
            if (sessionAt(day, session) == start) {
                return start;
            }
        }
        throw SeedRecords.bad("抢购场次不存在: " + time);
    }

    /** 当前是否在店铺营业时间(from_time~to_time，可跨零点)内 */
    private static boolean isOpen(JsonObject shop) {
        int from = minutes(SeedRecords.str(shop, "from_time"));
        int to = minutes(SeedRecords.str(shop, "to_time"));
        if (from < 0 || to < 0) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return from <= to ? current >= from && current <= to : current >= from || current <= to;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        if (parts.length != 2) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * shopprodtype(shopid)：店铺商品分类(MearchShopType 列表)。第一项为“全部”(id 0, parent_id 0)，
     * 每个一级分类的 parent_id 为店铺 id，其二级分类前加“全部”(id 0)。
     */
    synchronized JsonElement shopProdType(ApiRequest request) throws ApiException {
        String shopid = request.required("shopid");
        if (shop(shopid) == null) {
            throw SeedRecords.bad("商家不存在");
        }
        JsonArray types = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", 0);
        all.addProperty("parent_id", 0);
        all.addProperty("title", "全部");
        JsonArray allSub = new JsonArray();
        allSub.add(child(0, "全部"));
        all.add("sub", allSub);
        types.add(all);
        for (JsonObject type : prodTypes) {
            if (!shopid.equals(SeedRecords.str(type, "shopid"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", SeedRecords.intOf(type, "id"));
            item.addProperty("parent_id", Integer.parseInt(shopid));
            item.addProperty("title", SeedRecords.str(type, "title"));
            JsonArray sub = new JsonArray();
            sub.add(child(0, "全部"));
            for (JsonElement element : SeedRecords.arrayOf(type, "sub")) {
                JsonObject s = element.getAsJsonObject();
                sub.add(child(SeedRecords.intOf(s, "id"), SeedRecords.str(s, "title")));
            }
            item.add("sub", sub);
            types.add(item);
        }
        return types;
    }

    private static JsonObject child(int id, String title) {
        JsonObject child = new JsonObject();
        child.addProperty("id", id);
        child.addProperty("title", title);
        return child;
    }

    // ---------------- 商家动态 ----------------

    /**
     * shopnewslist(shopid 可选, userid 可选, page)：商家动态(FindShopNewsDynamicBean)，按时间倒序。
     * 给 shopid 时为该店的；只给 userid 时为该用户关注的店铺的；都没有时为全部。
     */
    synchronized JsonElement shopNewsList(ApiRequest request) throws ApiException {
        String shopid = request.optional("shopid");
        String userid = request.optional("userid");
        int page = request.intParam("page", 0);
        List<String> shopIds = null;
        if (shopid != null) {
            shopIds = Collections.singletonList(shopid);
        } else if (userid != null) {
            if (store.findUserById(userid) == null) {
                throw SeedRecords.bad("用户不存在或未登录");
            }
            shopIds = new ArrayList<String>();
            if (collects != null) {
                // 关注的商家就是收藏的商家(收藏类型 4，应用的“关注”)
                shopIds.addAll(collects.ids(userid, CollectOperations.TYPE_SHOP));
            } else {
                JsonObject follow = SeedRecords.find(follows, "userid", userid);
                if (follow != null) {
                    for (JsonElement id : SeedRecords.arrayOf(follow, "shops")) {
                        shopIds.add(id.getAsString());
                    }
                }
            }
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject item : news) {
            if (shopIds == null || shopIds.contains(SeedRecords.str(item, "shopid"))) {
                list.add(item);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "date").compareTo(SeedRecords.str(a, "date"));
            }
        });
        JsonArray array = new JsonArray();
        for (JsonObject item : SeedRecords.page(list, page)) {
            JsonObject out = item.deepCopy();
            JsonObject shop = shop(SeedRecords.str(item, "shopid"));
            out.addProperty("shopname", SeedRecords.str(shop, "shopname"));
            array.add(out);
        }
        return array;
    }

    // ---------------- 购物车 ----------------

    /**
     * addshopcar(userid, shopid, prod_id, name, price, count, attrs)：加入购物车。
     * attrs 为 {"属性id":[选项id]}，商品有属性时每个属性都要选。同一商品同样属性合并数量。
     * 库存不够时 502。应答 {"add_count":新增的购物车条数(0 或 1)}
     */
    synchronized JsonElement addShopCar(ApiRequest request) throws ApiException {
        JsonObject user = SeedRecords.requireUser(store, request, "userid");
        String userid = user.get("id").getAsString();
        String shopid = request.required("shopid");
        JsonObject product = product(request.required("prod_id"));
        if (!shopid.equals(SeedRecords.str(product, "shopid"))) {
            throw SeedRecords.bad("商品不属于该商家");
        }
        int count = SeedRecords.requiredInt(request, "count");
        if (count < 1) {
            throw SeedRecords.bad("购买数量至少为1");
        }
        JsonObject attrs = checkAttrs(product, SeedRecords.jsonParam(request, "attrs"));
        JsonObject existing = null;
        int inCart = 0;
        for (JsonObject item : carts) {
            if (userid.equals(SeedRecords.str(item, "userid"))
                    && SeedRecords.str(product, "id").equals(SeedRecords.str(item, "prod_id"))) {
                inCart += SeedRecords.intOf(item, "count");
                if (attrs.equals(item.getAsJsonObject("attrs"))) {
                    existing = item;
                }
            }
        }
        int onhand = SeedRecords.intOf(product, "onhand");
        if (onhand >= 0 && inCart + count > onhand) {
            throw SeedRecords.conflict("库存数量不够");
        }
        JsonObject answer = new JsonObject();
        if (existing != null) {
            existing.addProperty("count", SeedRecords.intOf(existing, "count") + count);
            existing.addProperty("time", SeedRecords.now());
            answer.addProperty("add_count", 0);
        } else {
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(nextCartId++));
            item.addProperty("userid", userid);
            item.addProperty("shopid", shopid);
            item.addProperty("prod_id", SeedRecords.str(product, "id"));
            item.addProperty("name", SeedRecords.str(product, "name"));
            item.addProperty("price", isTimeBuying(product)
                    ? String.format(Locale.US, "%.2f", SeedRecords.doubleOf(product, "time_price"))
                    : SeedRecords.str(product, "discount_price"));
            item.addProperty("count", count);
            item.add("attrs", attrs);
            item.addProperty("time", SeedRecords.now());
            carts.add(item);
            answer.addProperty("add_count", 1);
        }
        return answer;
    }

    /** 校验所选属性，返回规范的 {"属性id":["选项id"]} */
    private static JsonObject checkAttrs(JsonObject product, JsonElement param) throws ApiException {
        JsonObject chosen = param != null && param.isJsonObject() ? param.getAsJsonObject() : new JsonObject();
        if (param != null && !param.isJsonObject()) {
            throw SeedRecords.bad("参数 attrs 应为对象");
        }
        JsonObject result = new JsonObject();
        for (JsonElement element : SeedRecords.arrayOf(product, "attrs")) {
            JsonObject attr = element.getAsJsonObject();
            String attrId = SeedRecords.str(attr, "id");
            JsonElement value = chosen.get(attrId);
            if (value == null || !value.isJsonArray() || value.getAsJsonArray().size() == 0) {
                throw SeedRecords.bad("请选择" + SeedRecords.str(attr, "name"));
            }
            JsonArray values = new JsonArray();
            for (JsonElement v : value.getAsJsonArray()) {
                boolean known = false;
                for (JsonElement sub : SeedRecords.arrayOf(attr, "sub")) {
                    known |= v.getAsString().equals(SeedRecords.str(sub.getAsJsonObject(), "id"));
                }
                if (!known) {
                    throw SeedRecords.bad(SeedRecords.str(attr, "name") + "的选项不存在: " + v.getAsString());
                }
                values.add(v.getAsString());
            }
            result.add(attrId, values);
        }
        for (Map.Entry<String, JsonElement> entry : chosen.entrySet()) {
            if (!result.has(entry.getKey())) {
                throw SeedRecords.bad("商品没有属性 " + entry.getKey());
            }
        }
        return result;
    }

    /** 用户的购物车(给购物车列表接口用) */
    synchronized List<JsonObject> cartOf(String userid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject item : carts) {
            if (userid.equals(SeedRecords.str(item, "userid"))) {
                list.add(item.deepCopy());
            }
        }
        return list;
    }

    /**
     * 改购物车条目的数量(购物车接口 cartupdate)：count 至少为 1，同一商品在购物车里的总数不能超过库存(502)。
     * 不在该用户购物车里的条目 501。
     */
    synchronized void setCartCount(String userid, String cartid, int count) throws ApiException {
        if (count < 1) {
            throw SeedRecords.bad("购买数量至少为1");
        }
        JsonObject item = cartItem(userid, cartid);
        JsonObject product = product(SeedRecords.str(item, "prod_id"));
        int others = 0;
        for (JsonObject other : carts) {
            if (other != item && userid.equals(SeedRecords.str(other, "userid"))
                    && SeedRecords.str(item, "prod_id").equals(SeedRecords.str(other, "prod_id"))) {
                others += SeedRecords.intOf(other, "count");
            }
        }
        if (SeedRecords.intOf(product, "onhand") != -1 && others + count > SeedRecords.intOf(product, "onhand")) {
            throw SeedRecords.conflict("库存数量不够");
        }
        item.addProperty("count", count);
    }

    /**
     * 从购物车删除条目(购物车接口 cartdelete、下单)；有一个不在该用户购物车里时都不删，501
     */
    synchronized void removeCartItems(String userid, List<String> cartids) throws ApiException {
        List<JsonObject> targets = new ArrayList<JsonObject>();
        for (String cartid : cartids) {
            targets.add(cartItem(userid, cartid));
        }
        carts.removeAll(targets);
    }

    private JsonObject cartItem(String userid, String cartid) throws ApiException {
        for (JsonObject item : carts) {
            if (userid.equals(SeedRecords.str(item, "userid")) && cartid.equals(SeedRecords.str(item, "id"))) {
                return item;
            }
        }
        throw SeedRecords.bad("购物车里没有该商品: " + cartid);
    }

    // ---------------- 订单 ----------------

    /**
     * upgradeorders(orderid, userid, status)：支付完成后更新订单状态，只能从待付款(1)改为已付款(2)。
     * userid 为下单用户(应用的支付回调也会在这里给出订单号，同样认可)。
     */
    synchronized JsonElement upgradeOrders(ApiRequest request) throws ApiException {
        JsonObject order = order(request.required("orderid"));
        String owner = request.required("userid");
        if (!owner.equals(SeedRecords.str(order, "userid")) && !owner.equals(SeedRecords.str(order, "order_no"))) {
            throw SeedRecords.bad("不是您的订单");
        }
        int status = SeedRecords.requiredInt(request, "status");
        if (status != ORDER_PAID) {
            throw SeedRecords.bad("不支持的订单状态: " + status);
        }
        if (SeedRecords.intOf(order, "status") != ORDER_UNPAID) {
            throw SeedRecords.conflict("订单不是待付款状态");
        }
        order.addProperty("status", ORDER_PAID);
        order.addProperty("pay_time", SeedRecords.now());
        return new JsonPrimitive("订单已支付");
    }

    /**
     * createorderqrcode(userid, orderid)：已付款未消费(状态 2)订单的预约码，每次重新生成，旧码作废。
     * 应答 {"qrcode_data":预约码内容}
     */
    synchronized JsonElement createOrderQRCode(ApiRequest request) throws ApiException {
        JsonObject user = SeedRecords.requireUser(store, request, "userid");
        JsonObject order = order(request.required("orderid"));
        if (!user.get("id").getAsString().equals(SeedRecords.str(order, "userid"))) {
            throw SeedRecords.bad("不是您的订单");
        }
        if (SeedRecords.intOf(order, "status") != ORDER_PAID) {
            throw SeedRecords.conflict("该订单不能生成预约码");
        }
        String code = String.format("%08d", random.nextInt(100000000));
        order.addProperty("qrcode", code);
        JsonObject answer = new JsonObject();
        answer.addProperty("qrcode_data", "yuewuhe://order/" + SeedRecords.str(order, "order_no") + "?code=" + code);
        return answer;
    }

    /**
     * prodsubmitcomment(userid, orderid, lineid, quality, service, logistics, performance, content, images)：
     * 评价待评价(状态 4)订单的一个商品。带图片时评价等图片上传完(bbsforumpublish type 4)才显示。
     * 全部商品评价后订单为已完成(5)。应答 {"id":评价id,"add_jifen","add_empiric"}
     */
    synchronized JsonElement prodSubmitComment(ApiRequest request) throws ApiException {
        JsonObject user = SeedRecords.requireUser(store, request, "userid");
        String userid = user.get("id").getAsString();
        JsonObject order = order(request.required("orderid"));
        if (!userid.equals(SeedRecords.str(order, "userid"))) {
            throw SeedRecords.bad("不是您的订单");
        }
        if (SeedRecords.intOf(order, "status") != ORDER_TO_COMMENT) {
            throw SeedRecords.conflict("该订单不能评价");
        }
        String lineid = request.required("lineid");
        JsonObject line = null;
        for (JsonElement element : SeedRecords.arrayOf(order, "lines")) {
            if (lineid.equals(SeedRecords.str(element.getAsJsonObject(), "lineid"))) {
                line = element.getAsJsonObject();
            }
        }
        if (line == null) {
            throw SeedRecords.bad("订单没有该商品");
        }
        if (SeedRecords.intOf(line, "is_cmt") == 1) {
            throw SeedRecords.conflict("该商品已评价");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("prod_id", SeedRecords.str(line, "goods_id"));
        comment.addProperty("shopid", SeedRecords.str(order, "shopid"));
        comment.addProperty("orderid", SeedRecords.str(order, "orderid"));
        comment.addProperty("lineid", lineid);
        comment.addProperty("userid", userid);
        for (String key : new String[]{"quality", "service", "logistics", "performance"}) {
            int score = SeedRecords.requiredInt(request, key);
            if (score < 0 || score > 10) {
                throw SeedRecords.bad("评分应为0~10: " + key);
            }
            comment.addProperty(key, score);
        }
        String content = SeedRecords.text(request, "content");
        JsonArray images = SeedRecords.images(request, "images");
        if ((content == null || content.isEmpty()) && images.size() == 0) {
            throw SeedRecords.bad("请输入您的评论");
        }
        comment.addProperty("content", content == null ? "" : content);
        comment.add("images", images);
        comment.addProperty("time", SeedRecords.now());
        comment.addProperty("status", images.size() > 0 ? 0 : 1);
        comment.addProperty("id", String.valueOf(nextCommentId++));
        JsonObject reward = SeedRecords.reward(store, userid, COMMENT_JIFEN, COMMENT_EMPIRIC);
        comment.add("add_jifen", reward.get("add_jifen"));
        comment.add("add_empiric", reward.get("add_empiric"));
        comments.add(comment);

        line.addProperty("is_cmt", 1);
        boolean all = true;
        for (JsonElement element : SeedRecords.arrayOf(order, "lines")) {
            all &= SeedRecords.intOf(element.getAsJsonObject(), "is_cmt") == 1;
        }
        if (all) {
            order.addProperty("is_cmt", 1);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", comment.get("id").getAsString());
        answer.add("add_jifen", reward.get("add_jifen"));
        answer.add("add_empiric", reward.get("add_empiric"));
        return answer;
    }

    /**
     * 商品评价的图片上传完成(bbsforumpublish type 4：bbsforumid=订单id, replyid=评价id)：评价显示出来
     */
    synchronized JsonObject publishComment(String orderid, String commentId, String userid) throws ApiException {
        JsonObject comment = SeedRecords.find(comments, "id", commentId);
        if (comment == null || !SeedRecords.str(comment, "orderid").equals(orderid)) {
            throw SeedRecords.bad("评价不存在");
        }
        if (userid != null && !userid.equals(SeedRecords.str(comment, "userid"))) {
            throw SeedRecords.bad("不是您的评价");
        }
        comment.addProperty("status", 1);
        return comment;
    }

    /** 用户的商品订单(给订单列表接口用) */
    synchronized List<JsonObject> ordersOf(String userid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : orders) {
            if (userid.equals(SeedRecords.str(order, "userid"))) {
                list.add(order.deepCopy());
            }
        }
        return list;
    }

    /**
     * addorder：下单(应答 AddOrderEntity)。两种：
     * <ul>
     * <li>购物车结算(送货上门)：userid, shopid, cartids(购物车条目id的 JSON 数组，都属于该店铺)，
     *     contact, mobile, address(收货人、电话、地址)；下单后这些条目从购物车删除；</li>
     * <li>立即购买(到店消费)：userid, shopid, prod_id, count, contacts, phone，
     *     to_store_time(到店时间 "yyyy-MM-dd HH:mm"，拼团商品没有)。</li>
     * </ul>
     * 共同参数：pay_way(alipay/weixin，店铺支持货到付款时 cash)，balance(1 用余额，货到付款不能用)，
     * invoice(发票抬头，可选)，remark(Base64 备注，可选)，coupon_id(可选，0 为不用)。
     * 立即购买带 jifen=1 时为积分订单：积分商品(jfbuy_type 1)按每件 jfcount 积分，从用户的积分(用户记录的 score，
     * 发布、评价、分享的奖励加在上面)扣除，订单记下 jifen(积分数)，不收现金(已付款 2)；积分不够时 502。
     * 金额由服务器算：商品价(购物车为加入时的价格，立即购买按限时价/抢购价/现价)，加运费(购物车为店铺商品的最高运费)，
     * 减店铺满减(deduct)，再减余额。应答的 order_status：余额付清或货到付款 2，否则 1(待付款，
     * order_money 为还需在线支付的金额)；微信待付款时带 weixin 预支付参数。
     */
    synchronized JsonElement addOrder(ApiRequest request) throws ApiException {
        JsonObject user = SeedRecords.requireUser(store, request, "userid");
        String userid = user.get("id").getAsString();
        String shopid = request.required("shopid");
        JsonObject shop = shop(shopid);
        if (shop == null) {
            throw SeedRecords.bad("商家不存在");
        }
        if (SeedRecords.intOf(shop, "isClose") == 1) {
            throw SeedRecords.conflict(SeedRecords.str(shop, "shopname") + "已打烊");
        }
        String payWay = request.required("pay_way");
        boolean useBalance = request.intParam("balance", 0) == 1;
        boolean jifen = request.intParam("jifen", 0) == 1;
        if ("cash".equals(payWay)) {
            if (SeedRecords.intOf(shop, "cash_flag") != 1) {
                throw SeedRecords.bad("该店铺不支持货到付款");
            }
            if (useBalance) {
                throw SeedRecords.bad("货到付款不能使用余额");
            }
        } else if (!"alipay".equals(payWay) && !"weixin".equals(payWay)) {
            throw SeedRecords.bad("不支持的支付方式: " + payWay);
        }
        if (request.intParam("coupon_id", 0) != 0) {
            throw SeedRecords.bad("优惠券不可用");
        }

        JsonObject order = new JsonObject();
        JsonArray lines = new JsonArray();
        // 要扣的库存：商品 -> 数量
        Map<JsonObject, Integer> stock = new java.util.LinkedHashMap<JsonObject, Integer>();
        double total = 0d;
        double shipping = 0d;
        List<String> cartids = new ArrayList<String>();
        JsonElement cartParam = SeedRecords.jsonParam(request, "cartids");
        if (cartParam != null) {
            if (!cartParam.isJsonArray() || cartParam.getAsJsonArray().size() == 0) {
                throw SeedRecords.bad("请选择要结算的商品");
            }
            for (JsonElement element : cartParam.getAsJsonArray()) {
                JsonObject item = cartItem(userid, element.getAsString());
                if (!shopid.equals(SeedRecords.str(item, "shopid"))) {
                    throw SeedRecords.bad("一次只能结算一个商家的商品");
                }
                JsonObject product = product(SeedRecords.str(item, "prod_id"));
                int count = SeedRecords.intOf(item, "count");
                Integer before = stock.get(product);
                stock.put(product, (before == null ? 0 : before) + count);
                double price = SeedRecords.doubleOf(item, "price");
                total += price * count;
                shipping = Math.max(shipping, SeedRecords.doubleOf(product, "shipping_fee"));
                lines.add(orderLine(lines.size() + 1, product, item.getAsJsonObject("attrs"), price, count));
                cartids.add(SeedRecords.str(item, "id"));
            }
            String contact = request.required("contact");
            String mobile = request.required("mobile");
            if (!mobile.matches("1\\d{10}|\\d{3,4}-?\\d{7,8}")) {
                throw SeedRecords.bad("请输入正确的联系电话");
            }
            order.addProperty("send_type", SEND_HOME);
            order.addProperty("contact", contact);
            order.addProperty("mobile", mobile);
            order.addProperty("address", request.required("address"));
        } else {
            JsonObject product = product(request.required("prod_id"));
            if (!shopid.equals(SeedRecords.str(product, "shopid"))) {
                throw SeedRecords.bad("商品不属于该商家");
            }
            int count = SeedRecords.requiredInt(request, "count");
            if (count < 1) {
                throw SeedRecords.bad("购买数量至少为1");
            }
            if (jifen && SeedRecords.intOf(product, "jfbuy_type") != 1) {
                throw SeedRecords.bad("该商品不能用积分兑换");
            }
            double price = jifen ? SeedRecords.intOf(product, "jfcount")
                    : SeedRecords.intOf(product, "time_buy") == 1 ? SeedRecords.doubleOf(product, "time_price")
                    : SeedRecords.intOf(product, "panic_buy") == 1 ? SeedRecords.doubleOf(product, "panic_buy_price")
                    : SeedRecords.doubleOf(product, "discount_price");
            stock.put(product, count);
            total = price * count;
            JsonElement attrs = SeedRecords.jsonParam(request, "attrs");
            lines.add(orderLine(1, product, attrs != null && attrs.isJsonObject() ? attrs.getAsJsonObject()
                    : new JsonObject(), price, count));
            String address = request.optional("address");
            if (address != null) {
                // 立即购买、送货上门
                String mobile = request.required("mobile");
                if (!mobile.matches("1\\d{10}|\\d{3,4}-?\\d{7,8}")) {
                    throw SeedRecords.bad("请输入正确的联系电话");
                }
                shipping = SeedRecords.doubleOf(product, "shipping_fee");
                order.addProperty("send_type", SEND_HOME);
                order.addProperty("contact", request.required("contact"));
                order.addProperty("mobile", mobile);
                order.addProperty("address", address);
            } else {
                String toStoreTime = request.optional("to_store_time");
                if (toStoreTime == null && SeedRecords.intOf(product, "group_buy") != 1) {
                    throw SeedRecords.bad("请选择到店时间");
                }
                if (toStoreTime != null && SeedRecords.parseTime(toStoreTime + ":00") < 0) {
                    throw SeedRecords.bad("到店时间格式错误");
                }
                String phone = request.required("phone");
                if (!phone.matches("1\\d{10}|\\d{3,4}-?\\d{7,8}")) {
                    throw SeedRecords.bad("请输入正确的联系电话");
                }
                order.addProperty("send_type", SEND_TO_STORE);
                order.addProperty("contact", request.required("contacts"));
                order.addProperty("mobile", phone);
                order.addProperty("to_store_time", toStoreTime == null ? "" : toStoreTime);
            }
        }
        for (Map.Entry<JsonObject, Integer> entry : stock.entrySet()) {
            int onhand = SeedRecords.intOf(entry.getKey(), "onhand");
            if (onhand != -1 && entry.getValue() > onhand) {
                throw SeedRecords.conflict(SeedRecords.str(entry.getKey(), "name") + "库存不足");
            }
        }
        total = SeedRecords.round2(total);
        int points = jifen ? (int) total : 0;
        if (points > SeedRecords.intOf(user, "score")) {
            throw SeedRecords.conflict("积分不足：需要" + points + "积分，您有" + SeedRecords.intOf(user, "score") + "积分");
        }
        if (jifen) {
            // 积分订单不收现金
            total = 0d;
            shipping = 0d;
        }
        double deductMoney = 0d;
        for (JsonElement element : SeedRecords.arrayOf(shop, "deduct")) {
            JsonObject deduct = element.getAsJsonObject();
            if (total >= SeedRecords.doubleOf(deduct, "cost") && SeedRecords.doubleOf(deduct, "money") > deductMoney) {
                deductMoney = SeedRecords.doubleOf(deduct, "money");
            }
        }
        double actual = SeedRecords.round2(Math.max(0d, total - deductMoney) + shipping);
        double balanceUsed = 0d;
        if (useBalance) {
            balanceUsed = Math.min(SeedRecords.balance(store, userid), actual);
            if (balanceUsed <= 0d) {
                throw SeedRecords.bad("余额不足");
            }
            SeedRecords.addBalance(store, userid, -balanceUsed);
        }
        double toPay = SeedRecords.round2(actual - balanceUsed);
        int status = "cash".equals(payWay) || toPay <= 0d ? ORDER_PAID : ORDER_UNPAID;

        for (Map.Entry<JsonObject, Integer> entry : stock.entrySet()) {
            changeStock(entry.getKey(), -entry.getValue());
        }
        if (!cartids.isEmpty()) {
            removeCartItems(userid, cartids);
        }
        if (jifen) {
            // 从用户的积分里扣(奖励加积分的同一处)
            SeedRecords.reward(store, userid, -points, 0);
            order.addProperty("jifen", points);
        }
        String orderid = String.valueOf(nextOrderId++);
        long now = System.currentTimeMillis();
        order.addProperty("orderid", orderid);
        order.addProperty("order_no", "YW" + new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA)
                .format(new java.util.Date(now)) + String.format(java.util.Locale.ROOT, "%06d", Integer.parseInt(orderid)));
        order.addProperty("userid", userid);
        order.addProperty("shopid", shopid);
        order.addProperty("status", status);
        order.addProperty("add_time", SeedRecords.format(now));
        order.addProperty("pay_way", payWay);
        order.addProperty("total_fee", money(total));
        order.addProperty("deduct_money", money(deductMoney));
        order.addProperty("shipping_fee", money(shipping));
        order.addProperty("actual_fee", money(actual));
        order.addProperty("balance", money(balanceUsed));
        order.addProperty("pay_money", money(toPay));
        String invoice = request.optional("invoice");
        order.addProperty("invoice", invoice == null ? "" : invoice);
        String remark = SeedRecords.text(request, "remark");
        order.addProperty("remark", remark == null ? "" : remark);
        order.add("lines", lines);
        orders.add(order);
        return payAnswer(order);
    }

    /** 订单的一个商品行(OrderBean.Sub)；attrs 为所选属性 {"属性id":["选项id"]} */
    private static JsonObject orderLine(int lineid, JsonObject product, JsonObject attrs, double price, int count) {
        JsonObject line = new JsonObject();
        line.addProperty("lineid", String.valueOf(lineid));
        line.addProperty("goods_id", SeedRecords.str(product, "id"));
        line.addProperty("goods_name", SeedRecords.str(product, "name"));
        line.addProperty("picture1", SeedRecords.str(product, "image"));
        line.addProperty("goods_price", money(price));
        line.addProperty("goods_number", count);
        JsonArray goodsAttr = new JsonArray();
        for (JsonElement element : SeedRecords.arrayOf(product, "attrs")) {
            JsonObject attr = element.getAsJsonObject();
            JsonElement chosen = attrs == null ? null : attrs.get(SeedRecords.str(attr, "id"));
            if (chosen == null || !chosen.isJsonArray()) {
                continue;
            }
            JsonArray subs = new JsonArray();
            for (JsonElement value : chosen.getAsJsonArray()) {
                for (JsonElement sub : SeedRecords.arrayOf(attr, "sub")) {
                    if (value.getAsString().equals(SeedRecords.str(sub.getAsJsonObject(), "id"))) {
                        JsonObject name = new JsonObject();
                        name.addProperty("name", SeedRecords.str(sub.getAsJsonObject(), "name"));
                        subs.add(name);
                    }
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", SeedRecords.str(attr, "name"));
            group.add("sub", subs);
            goodsAttr.add(group);
        }
        line.add("goods_attr", goodsAttr);
        line.addProperty("is_cmt", 0);
        return line;
    }

    /** 改商品库存和销量(delta 为库存的变化；不限库存的 -1 不变) */
    private static void changeStock(JsonObject product, int delta) {
        if (SeedRecords.intOf(product, "onhand") != -1) {
            product.addProperty("onhand", SeedRecords.intOf(product, "onhand") + delta);
        }
        product.addProperty("sale_count", Math.max(0, SeedRecords.intOf(product, "sale_count") - delta));
    }

    private static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    /** 下单/去付款的应答(AddOrderEntity) */
    private JsonObject payAnswer(JsonObject order) {
        JsonObject answer = new JsonObject();
        answer.addProperty("orderid", SeedRecords.str(order, "orderid"));
        answer.addProperty("orderno", SeedRecords.str(order, "order_no"));
        answer.addProperty("order_money", orderToPay(order));
        answer.addProperty("order_time", SeedRecords.str(order, "add_time"));
        answer.addProperty("order_url", "{base}/alipay/notify/" + SeedRecords.str(order, "orderid"));
        answer.addProperty("order_status", SeedRecords.intOf(order, "status"));
        if (SeedRecords.intOf(order, "status") == ORDER_UNPAID && "weixin".equals(SeedRecords.str(order, "pay_way"))) {
            JsonObject weixin = new JsonObject();
            String nonce = Long.toHexString(random.nextLong());
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
            // The prepay id is built locally from the order number plus a random hex suffix,
            // whereas with WeChat Pay it is issued by WeChat's unified-order call.
            String prepayid = "wx" + SeedRecords.str(order, "order_no") + Long.toHexString(random.nextInt(0xffff));
            weixin.addProperty("appid", WEIXIN_APPID);
            weixin.addProperty("apikey", "");
            weixin.addProperty("noncestr", nonce);
            weixin.addProperty("partnerid", WEIXIN_PARTNER);
            weixin.addProperty("prepayid", prepayid);
            weixin.addProperty("timestamp", timestamp);
            // The sign is the uppercased hex of Java's String.hashCode over the joined parameters,
            // with no merchant key, while WeChat Pay signs these parameters with MD5 or
            // HMAC-SHA256 keyed by the merchant API key, so this value would not pass WeChat's own
            // check.
            weixin.addProperty("sign", Integer.toHexString(("appid=" + WEIXIN_APPID + "&noncestr=" + nonce
                    + "&package=Sign=WXPay&partnerid=" + WEIXIN_PARTNER + "&prepayid=" + prepayid + "&timestamp="
                    + timestamp).hashCode()).toUpperCase(java.util.Locale.ROOT));
            answer.add("weixin", weixin);
        }
        return answer;
    }

    /** 订单还需在线支付的金额(种子里的订单没有 pay_money 时为实付金额) */
    private static String orderToPay(JsonObject order) {
        return order.has("pay_money") ? SeedRecords.str(order, "pay_money")
                : money(SeedRecords.doubleOf(order, "actual_fee"));
    }

    /**
     * orderlist(userid, status, page)：我的订单(OrderBean)，最新的在前；status 1~5 为该状态的，0 或没有为全部
     * (积分订单带 jifen：用掉的积分数)
     */
    synchronized JsonElement orderList(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        int status = request.intParam("status", 0);
        if (status < 0 || status > ORDER_CANCELLED) {
            throw SeedRecords.bad("订单状态错误: " + status);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : orders) {
            if (userid.equals(SeedRecords.str(order, "userid"))
                    && (status == 0 || SeedRecords.intOf(order, "status") == status)) {
                list.add(order);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = SeedRecords.str(b, "add_time").compareTo(SeedRecords.str(a, "add_time"));
                return c != 0 ? c : Integer.compare(SeedRecords.intOf(b, "orderid"), SeedRecords.intOf(a, "orderid"));
            }
        });
        JsonArray array = new JsonArray();
        for (JsonObject order : SeedRecords.page(list, request.intParam("page", 0))) {
            JsonObject out = new JsonObject();
            SeedRecords.copy(order, out, "orderid", "order_no", "shopid", "status", "add_time", "pay_way",
                    "actual_fee", "shipping_fee", "contact", "mobile", "address", "to_store_time", "invoice", "jifen");
            out.addProperty("shop_name", SeedRecords.str(shop(SeedRecords.str(order, "shopid")), "shopname"));
            out.addProperty("send_type", SeedRecords.intOf(order, "send_type"));
            out.addProperty("pay_money", orderToPay(order));
            out.addProperty("is_cmt", SeedRecords.intOf(order, "is_cmt"));
            out.add("sub", SeedRecords.arrayOf(order, "lines").deepCopy());
            array.add(out);
        }
        return array;
    }

    /**
     * ordercancel(userid, orderid)：取消待付款(1)的订单，用掉的余额退回，库存恢复；其它状态 502
     */
    synchronized JsonElement orderCancel(ApiRequest request) throws ApiException {
        JsonObject order = myOrder(request);
        if (SeedRecords.intOf(order, "status") != ORDER_UNPAID) {
            throw SeedRecords.conflict("只能取消待付款的订单");
        }
        for (JsonElement element : SeedRecords.arrayOf(order, "lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = SeedRecords.find(products, "id", SeedRecords.str(line, "goods_id"));
            if (product != null) {
                changeStock(product, SeedRecords.intOf(line, "goods_number"));
            }
        }
        double balanceUsed = SeedRecords.doubleOf(order, "balance");
        if (balanceUsed > 0d) {
            SeedRecords.addBalance(store, SeedRecords.str(order, "userid"), balanceUsed);
        }
        order.addProperty("status", ORDER_CANCELLED);
        return new JsonPrimitive("订单已取消");
    }

    /**
     * orderconfirm(userid, orderid)：确认收货，待收货(3)的订单变为已完成(4，可评价)；其它状态 502
     */
    synchronized JsonElement orderConfirm(ApiRequest request) throws ApiException {
        JsonObject order = myOrder(request);
        if (SeedRecords.intOf(order, "status") != ORDER_SHIPPED) {
            throw SeedRecords.conflict("订单不是待收货状态");
        }
        order.addProperty("status", ORDER_TO_COMMENT);
        order.addProperty("confirm_time", SeedRecords.now());
        return new JsonPrimitive("已确认收货");
    }

    /**
     * orderpay(userid, orderid, pay_way)：去付款，待付款(1)的订单换成 pay_way(alipay/weixin)重新发起支付，
     * 应答同 addorder；其它状态 502
     */
    synchronized JsonElement orderPay(ApiRequest request) throws ApiException {
        JsonObject order = myOrder(request);
        String payWay = request.required("pay_way");
        if (!"alipay".equals(payWay) && !"weixin".equals(payWay)) {
            throw SeedRecords.bad("不支持的支付方式: " + payWay);
        }
        if (SeedRecords.intOf(order, "status") != ORDER_UNPAID) {
            throw SeedRecords.conflict("订单不是待付款状态");
        }
        order.addProperty("pay_way", payWay);
        return payAnswer(order);
    }

    /** 请求里 userid 的订单 orderid；不存在或不是该用户的 501 */
    private JsonObject myOrder(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        JsonObject order = order(request.required("orderid"));
        if (!userid.equals(SeedRecords.str(order, "userid"))) {
            throw SeedRecords.bad("不是您的订单");
        }
        return order;
    }

    // ---------------- 商家(FindShopOperations 用) ----------------

    /** 发现的商家 id，按种子顺序(不含平台自营) */
    synchronized List<String> shopIds() {
        List<String> ids = new ArrayList<String>();
        for (JsonObject shop : shops) {
            ids.add(SeedRecords.str(shop, "shopid"));
        }
        return ids;
    }

    /**
     * 发现的一家商家(副本)，加上商品数 product_count、不在营业时间的 isClose(1)、
     * 评价平均分 quality_score/service_score/logistics_score 和综合 score(0~10)；不存在时为 null
     */
    synchronized JsonObject shopSummary(String shopid) {
        JsonObject shop = SeedRecords.find(shops, "shopid", shopid);
        if (shop == null) {
            return null;
        }
        JsonObject summary = shop.deepCopy();
        int count = 0;
        for (JsonObject product : products) {
            if (shopid.equals(SeedRecords.str(product, "shopid"))) {
                count++;
            }
        }
        summary.addProperty("product_count", count);
        summary.addProperty("isClose", isOpen(shop) ? 0 : 1);
        List<JsonObject> shopComments = publishedComments(null, shopid);
        JsonObject scores = scores(shopComments);
        double quality = Double.parseDouble(scores.get("quality").getAsString());
        double service = Double.parseDouble(scores.get("service").getAsString());
        double logistics = Double.parseDouble(scores.get("logistics").getAsString());
        summary.addProperty("quality_score", String.valueOf(quality));
        summary.addProperty("service_score", String.valueOf(service));
        summary.addProperty("logistics_score", String.valueOf(logistics));
        summary.addProperty("score", String.valueOf(Math.round((quality + service + logistics) * 10d / 3d) / 10d));
        return summary;
    }

    /** 商家的商品(列表项)，推荐的、销量高的在前，最多 max 件 */
    synchronized JsonArray shopProducts(String shopid, int max) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject product : products) {
            if (shopid.equals(SeedRecords.str(product, "shopid"))) {
                list.add(product);
            }
        }
        sort(list, 0, 0d, 0d);
        return listItems(list.subList(0, Math.min(max, list.size())));
    }

    // ---------------- 查找 ----------------

    private JsonObject shop(String shopid) {
        if (platform != null && "0".equals(shopid)) {
            return platform;
        }
        return SeedRecords.find(shops, "shopid", shopid);
    }

    private JsonObject product(String id) throws ApiException {
        JsonObject product = SeedRecords.find(products, "id", id);
        if (product == null) {
            throw SeedRecords.bad("商品不存在");
        }
        return product;
    }

    private JsonObject order(String orderid) throws ApiException {
        JsonObject order = SeedRecords.find(orders, "orderid", orderid);
        if (order == null) {
            throw SeedRecords.bad("订单不存在");
        }
        return order;
    }
}
