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
import java.util.Map;

/**
 * 发现(商家商品、购物车、商品订单、商家动态)接口(应用 data.helper.FindRequestHelper)。
 * 数据来自种子文件 seed/find.json，加上应用加入的购物车、提交的评价、更新的订单状态。
 * <p>
 * 商品订单状态 status: 1 待付款，2 待发货(已付款)，3 待收货，4 待评价，5 已完成(全部评价过)。
 * 评分 quality/service/logistics/performance 为 0~10(应用把星数乘以 2)。
 */
class FindOperations {

    static final int ORDER_UNPAID = 1;
    static final int ORDER_PAID = 2;
    static final int ORDER_SHIPPED = 3;
    static final int ORDER_TO_COMMENT = 4;
    static final int ORDER_DONE = 5;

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
    private final SecureRandom random = new SecureRandom();
    private int nextCommentId;
    private int nextCartId;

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
        nextCommentId = SeedRecords.maxId(comments, "id") + 1;
        nextCartId = SeedRecords.maxId(carts, "id") + 1;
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
            score += SeedRecords.intOf(product, "jfbuy_type") > 0 ? 1 : 0;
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

    /**
     * prodlist(order, page, shopid, recommended, parent_id, type_id, group_buy, latitude, longitude)：
     * 商品列表(FindProdListBean)。order: 0 综合(推荐、销量)，1 销量，2 价格从低到高，3 价格从高到低，
     * 4 距离(须带 latitude/longitude)；parent_id/type_id 为店铺的一级/二级分类，0 或空为全部。
     */
    synchronized JsonElement prodList(ApiRequest request) throws ApiException {
        int order = request.intParam("order", 0);
        int page = request.intParam("page", 0);
        String shopid = request.optional("shopid");
        boolean recommendedOnly = request.intParam("recommended", 0) == 1;
        boolean groupOnly = request.intParam("group_buy", 0) == 1;
        int parentId = request.intParam("parent_id", 0);
        int typeId = request.intParam("type_id", 0);
        double lat = SeedRecords.doubleParam(request, "latitude", 0d);
        double lng = SeedRecords.doubleParam(request, "longitude", 0d);
        if (order < 0 || order > 4) {
            throw SeedRecords.bad("排序方式错误: " + order);
        }
        if (order == 4 && lat == 0d && lng == 0d) {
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
            if (parentId != 0 && SeedRecords.intOf(product, "parent_type") != parentId) {
                continue;
            }
            if (typeId != 0 && SeedRecords.intOf(product, "type_id") != typeId) {
                continue;
            }
            list.add(product);
        }
        sort(list, order, lat, lng);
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
     * 含店铺信息、评分、最近的评价；painc=1 时商品须在抢购中。userid 给出时 cart 为其购物车商品数。
     */
    synchronized JsonElement prodDetail(ApiRequest request) throws ApiException {
        JsonObject product = product(request.required("id"));
        boolean panic = request.intParam("painc", 0) == 1;
        if (panic && SeedRecords.intOf(product, "panic_buy") != 1) {
            throw SeedRecords.bad("该商品不在抢购中");
        }
        String userid = request.optional("userid");
        JsonObject detail = new JsonObject();
        SeedRecords.copy(product, detail, "id", "name", "description", "images", "image_desc", "attrs", "price",
                "discount_price", "jfbuy_type", "jfcount", "send_type", "shipping_fee", "sale_count", "onhand",
                "recommended", "group_buy", "gbuy_count", "gbuy_end_time", "gbuy_use_time", "panic_buy_price",
                "panic_buy_max", "panic_onhand", "panic_saled_count", "time_buy", "time_price", "time_date", "time_count");
        detail.addProperty("small_image", SeedRecords.str(product, "image"));
        detail.addProperty("panic_buy", String.valueOf(SeedRecords.intOf(product, "panic_buy")));
        detail.addProperty("panic_buy_flag", panic ? 1 : 0);
        detail.addProperty("collect_flag", "0");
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
        detail.addProperty("jcom_id", 0);
        return detail;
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
            JsonObject follow = SeedRecords.find(follows, "userid", userid);
            if (follow != null) {
                for (JsonElement id : SeedRecords.arrayOf(follow, "shops")) {
                    shopIds.add(id.getAsString());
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
        if (inCart + count > SeedRecords.intOf(product, "onhand")) {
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
            item.addProperty("price", SeedRecords.str(product, "discount_price"));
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
            order.addProperty("status", ORDER_DONE);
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

    // ---------------- 查找 ----------------

    private JsonObject shop(String shopid) {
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
