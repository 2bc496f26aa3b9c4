package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * “我的”接口(应用 data.helper.MineRemoteRequestHelper，收藏除外，收藏在 CollectOperations)：
 * 统计、签到信息、优惠券、商家客服。数据来自种子文件 seed/mine.json(等级表、优惠券、用户领到的券、客服)，
 * 加上应用领取的优惠券；积分(score)、余额(balance)、经验(empiric)、签到取自用户记录。
 * <p>
 * 统计里其他接口的数(订单、购物车、外卖订单、一元购)由登记的 {@link UserCounter} 给出，没有登记的为 0。
 * 我的优惠券 type：1 已使用，2 已过期，3 未使用。
 */
class MineOperations {

    static final String COUPON_USED = "1";
    static final String COUPON_EXPIRED = "2";
    static final String COUPON_UNUSED = "3";

    /**
     * 统计里的一个数(如 "order1"、"cart")
     */
    interface UserCounter {
        int count(String userid);
    }

    private final StubStore store;
    private final List<JsonObject> levels;
    private final List<JsonObject> coupons;
    private final List<JsonObject> userCoupons;
    private final List<JsonObject> kefu;
    private final Map<String, UserCounter> counters = new HashMap<String, UserCounter>();
    private int nextUserCouponId;

    MineOperations(StubStore store) {
        this(store, SeedRecords.loadSeed("mine"));
    }

    MineOperations(StubStore store, JsonObject seed) {
        this.store = store;
        levels = SeedRecords.records(seed, "levels");
        coupons = SeedRecords.records(seed, "coupons");
        userCoupons = SeedRecords.records(seed, "user_coupons");
        kefu = SeedRecords.records(seed, "kefu");
        nextUserCouponId = SeedRecords.maxId(userCoupons, "id") + 1;
    }

    /**
     * 登记统计里的一个数：order1~order5(商品订单各状态)、cart、outorder、oneyuan
     */
    synchronized void addCounter(String field, UserCounter counter) {
        counters.put(field, counter);
    }

    /**
     * 统计 order1~order5：发现的商品订单里该状态(FindOperations 的订单状态 1~5)的订单数
     */
    static UserCounter findOrders(final FindOperations find, final int status) {
        return new UserCounter() {
            @Override
            public int count(String userid) {
                int count = 0;
                for (JsonObject order : find.ordersOf(userid)) {
                    count += SeedRecords.intOf(order, "status") == status ? 1 : 0;
                }
                return count;
            }
        };
    }

    /**
     * 统计 outorder：还没完成(未评价完成、未取消)的外卖订单数
     */
    static UserCounter takeAwayOrders(final TakeAwayOperations takeAway) {
        return new UserCounter() {
            @Override
            public int count(String userid) {
                int count = 0;
                for (JsonObject order : takeAway.ordersOf(userid)) {
                    int status = SeedRecords.intOf(order, "order_status");
                    count += status != TakeAwayOperations.ORDER_DONE && status != TakeAwayOperations.ORDER_CANCELLED
                            ? 1 : 0;
                }
                return count;
            }
        };
    }

    // ---------------- 统计、签到 ----------------

    /**
     * mycount(userid)：我的统计(MyCountBean)：订单、购物车、积分、余额、外卖订单、一元购、可用优惠券数，
     * 以及按经验算出的等级(同时写回用户记录)和签到信息
     */
    JsonElement myCount(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        Map<String, UserCounter> registered;
        synchronized (this) {
            registered = new HashMap<String, UserCounter>(counters);
        }
        JsonObject count = levelInfo(userid);
        for (String field : new String[] {"order1", "order2", "order3", "order4", "order5", "cart", "outorder",
                "oneyuan"}) {
            UserCounter counter = registered.get(field);
            count.addProperty(field, counter == null ? 0 : counter.count(userid));
        }
        synchronized (store) {
            JsonObject user = store.findUserById(userid);
            count.addProperty("score", String.valueOf(SeedRecords.intOf(user, "score")));
            count.addProperty("balance", String.format(Locale.ROOT, "%.2f", SeedRecords.doubleOf(user, "balance")));
        }
        count.addProperty("coupon", unusedCouponCount(userid, null));
        return count;
    }

    /**
     * signinfo(userid)：签到信息(MyCountBean 的 signed/sign_count，加上等级经验)
     */
    JsonElement signInfo(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        return levelInfo(userid);
    }

    /**
     * 用户的等级、经验、勋章、签到和禁言；等级按经验从等级表算出并写回用户记录
     */
    private JsonObject levelInfo(String userid) {
        List<JsonObject> table;
        synchronized (this) {
            table = new ArrayList<JsonObject>(levels);
        }
        JsonObject info = new JsonObject();
        synchronized (store) {
            JsonObject user = store.findUserById(userid);
            int empiric = SeedRecords.intOf(user, "empiric");
            for (JsonObject level : table) {
                if (empiric >= SeedRecords.intOf(level, "min")
                        && (!level.has("max") || empiric < SeedRecords.intOf(level, "max"))) {
                    user.addProperty("level_id", SeedRecords.intOf(level, "level_id"));
                    user.addProperty("level_name", SeedRecords.str(level, "level_name"));
                    user.addProperty("level_pic", SeedRecords.str(level, "level_pic"));
                    user.addProperty("empiric_min", SeedRecords.intOf(level, "min"));
                    user.addProperty("empiric_max", SeedRecords.intOf(level, "max"));
                    break;
                }
            }
            info.addProperty("empiric", empiric);
            SeedRecords.copy(user, info, "empiric_min", "empiric_max", "level_id", "level_name", "level_pic",
                    "medal_pic");
            info.addProperty("sign_count", SeedRecords.intOf(user, "sign_count"));
            info.addProperty("signed", SeedRecords.intOf(user, "signed"));
            info.addProperty("forbid", SeedRecords.intOf(user, "forbid"));
        }
        return info;
    }

    // ---------------- 优惠券 ----------------

    /**
     * couponlist(page, userid 可选, shopid 可选)：可领取的优惠券(CouponsBean)：未过期、还有剩余、
     * 该用户还没领过的；给出 shopid 时只要该店铺和平台(shopid 0)的券。页号从 0 开始，每页 10 条。
     * cnt3 为该用户未使用的优惠券数。
     */
    JsonElement couponList(ApiRequest request) throws ApiException {
        int page = request.intParam("page", 0);
        String userid = request.optional("userid");
        if (userid != null && store.findUserById(userid) == null) {
            throw SeedRecords.bad("用户不存在或未登录");
        }
        String shopid = request.optional("shopid");
        String today = today();
        List<JsonObject> list = new ArrayList<JsonObject>();
        synchronized (this) {
            for (JsonObject coupon : coupons) {
                String id = SeedRecords.str(coupon, "id");
                if (SeedRecords.str(coupon, "to_time").compareTo(today) < 0 || remaining(coupon) <= 0
                        || !shopMatches(coupon, shopid) || (userid != null && claimed(userid, id) != null)) {
                    continue;
                }
                JsonObject bean = couponBean(coupon);
                bean.addProperty("coupon_no", "");
                bean.addProperty("creation_time", "");
                list.add(bean);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("cnt3", String.valueOf(userid == null ? 0 : unusedCouponCount(userid, null)));
        answer.add("list", SeedRecords.toArray(SeedRecords.page(list, page)));
        return answer;
    }

    /**
     * mycouponlist(userid, type, page, shopid 可选)：我的优惠券(CouponsBean)，type 1 已使用，2 已过期，3 未使用；
     * 给出 shopid 时只要可在该店铺使用的(该店铺和平台的券)。新领的在前，页号从 0 开始，每页 10 条。
     * cnt3 为未使用的优惠券数(同样按 shopid)。
     */
    JsonElement myCouponList(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        String type = request.required("type");
        if (!COUPON_USED.equals(type) && !COUPON_EXPIRED.equals(type) && !COUPON_UNUSED.equals(type)) {
            throw SeedRecords.bad("优惠券类型错误: " + type);
        }
        int page = request.intParam("page", 0);
        String shopid = request.optional("shopid");
        List<JsonObject> list = new ArrayList<JsonObject>();
        synchronized (this) {
            for (JsonObject owned : userCoupons) {
                JsonObject coupon = SeedRecords.find(coupons, "id", SeedRecords.str(owned, "coupon_id"));
                if (!userid.equals(SeedRecords.str(owned, "userid")) || coupon == null
                        || !shopMatches(coupon, shopid) || !type.equals(state(owned, coupon))) {
                    continue;
                }
                JsonObject bean = couponBean(coupon);
                bean.addProperty("id", SeedRecords.intOf(owned, "id"));
                bean.addProperty("coupon_no", SeedRecords.str(owned, "coupon_no"));
                bean.addProperty("creation_time", SeedRecords.str(owned, "creation_time"));
                list.add(bean);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "creation_time").compareTo(SeedRecords.str(a, "creation_time"));
            }
        });
        JsonObject answer = new JsonObject();
        answer.addProperty("cnt3", String.valueOf(unusedCouponCount(userid, shopid)));
        answer.add("list", SeedRecords.toArray(SeedRecords.page(list, page)));
        return answer;
    }

    /**
     * delcoupon(userid, id)：删除用户一张已过期的优惠券(id 为我的优惠券里的 id)。没过期的不能删(502)。
     */
    JsonElement delCoupon(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        synchronized (this) {
            JsonObject owned = SeedRecords.find(userCoupons, "id", request.required("id"));
            if (owned == null || !userid.equals(SeedRecords.str(owned, "userid"))) {
                throw SeedRecords.bad("优惠券不存在");
            }
            JsonObject coupon = SeedRecords.find(coupons, "id", SeedRecords.str(owned, "coupon_id"));
            if (coupon != null && !COUPON_EXPIRED.equals(state(owned, coupon))) {
                throw SeedRecords.conflict("只能删除已过期的优惠券");
            }
            userCoupons.remove(owned);
        }
        return new JsonPrimitive("删除成功");
    }

    /**
     * grantcoupon(userid, id)：领取优惠券。已过期、已领完、已领过 502。
     */
    JsonElement grantCoupon(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        String id = request.required("id");
        synchronized (this) {
            JsonObject coupon = SeedRecords.find(coupons, "id", id);
            if (coupon == null) {
                throw SeedRecords.bad("优惠券不存在");
            }
            if (SeedRecords.str(coupon, "to_time").compareTo(today()) < 0) {
                throw SeedRecords.conflict("优惠券已过期");
            }
            if (claimed(userid, id) != null) {
                throw SeedRecords.conflict("您已经领取过该优惠券");
            }
            if (remaining(coupon) <= 0) {
                throw SeedRecords.conflict("优惠券已领完");
            }
            JsonObject owned = new JsonObject();
            int ownedId = nextUserCouponId++;
            owned.addProperty("id", ownedId);
            owned.addProperty("coupon_id", SeedRecords.intOf(coupon, "id"));
            owned.addProperty("userid", userid);
            owned.addProperty("coupon_no", "YW" + today().replace("-", "") + String.format(Locale.ROOT, "%04d", ownedId));
            owned.addProperty("creation_time", SeedRecords.now());
            owned.addProperty("used", 0);
            userCoupons.add(owned);
        }
        return new JsonPrimitive("领取成功");
    }

    /** 用户未使用(且未过期)的优惠券数；shopid 不为 null 时只数可在该店铺使用的 */
    synchronized int unusedCouponCount(String userid, String shopid) {
        int count = 0;
        for (JsonObject owned : userCoupons) {
            JsonObject coupon = SeedRecords.find(coupons, "id", SeedRecords.str(owned, "coupon_id"));
            if (userid.equals(SeedRecords.str(owned, "userid")) && coupon != null && shopMatches(coupon, shopid)
                    && COUPON_UNUSED.equals(state(owned, coupon))) {
                count++;
            }
        }
        return count;
    }

    /**
     * 外卖下单时使用一张领到的券(ownedId 为 mycouponlist 给出的 id)：须是该用户未使用、未过期、可在该店铺用的券，
     * goodsAmount(商品金额)达到 required_money。折扣券(type 1，discount 为几折)按 payable 打折，满减券抵 money，
     * 都不超过 payable。券记为已使用，返回 {coupon_fee, coupon_type}；不可用时 501
     */
    synchronized JsonObject useCoupon(String userid, String ownedId, String shopid, double goodsAmount, double payable)
            throws ApiException {
        JsonObject owned = SeedRecords.find(userCoupons, "id", ownedId);
        JsonObject coupon = owned == null ? null : SeedRecords.find(coupons, "id", SeedRecords.str(owned, "coupon_id"));
        if (coupon == null || !userid.equals(SeedRecords.str(owned, "userid")) || !shopMatches(coupon, shopid)
                || !COUPON_UNUSED.equals(state(owned, coupon))) {
            throw SeedRecords.bad("优惠券不可用");
        }
        String required = SeedRecords.str(coupon, "required_money");
        if (!required.isEmpty() && goodsAmount < Double.parseDouble(required)) {
            throw SeedRecords.bad("未达到优惠券的使用金额" + required + "元");
        }
        int type = SeedRecords.intOf(coupon, "type");
        double fee;
        if (type == 1) {
            fee = payable * (10d - Double.parseDouble(SeedRecords.str(coupon, "discount"))) / 10d;
        } else {
            fee = Double.parseDouble(SeedRecords.str(coupon, "money"));
        }
        fee = SeedRecords.round2(Math.min(fee, payable));
        owned.addProperty("used", 1);
        JsonObject result = new JsonObject();
        result.addProperty("coupon_fee", fee);
        result.addProperty("coupon_type", type);
        return result;
    }

    /** 领到的券的状态：已使用、已过期或未使用 */
    private static String state(JsonObject owned, JsonObject coupon) {
        if (SeedRecords.intOf(owned, "used") == 1) {
            return COUPON_USED;
        }
        return SeedRecords.str(coupon, "to_time").compareTo(today()) < 0 ? COUPON_EXPIRED : COUPON_UNUSED;
    }

    private static boolean shopMatches(JsonObject coupon, String shopid) {
        String owner = SeedRecords.str(coupon, "shopid");
        return shopid == null || "0".equals(owner) || shopid.equals(owner);
    }

    /** 还能领的张数 */
    private int remaining(JsonObject coupon) {
        String id = SeedRecords.str(coupon, "id");
        int claimedCount = 0;
        for (JsonObject owned : userCoupons) {
            claimedCount += id.equals(SeedRecords.str(owned, "coupon_id")) ? 1 : 0;
        }
        return SeedRecords.intOf(coupon, "total") - claimedCount;
    }

    private JsonObject claimed(String userid, String couponId) {
        for (JsonObject owned : userCoupons) {
            if (userid.equals(SeedRecords.str(owned, "userid"))
                    && couponId.equals(SeedRecords.str(owned, "coupon_id"))) {
                return owned;
            }
        }
        return null;
    }

    /** 优惠券的 CouponBean 字段(id 为优惠券id) */
    private static JsonObject couponBean(JsonObject coupon) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", SeedRecords.intOf(coupon, "id"));
        SeedRecords.copy(coupon, bean, "coupon_name", "type", "discount", "money", "required_money", "description",
                "from_time", "to_time", "shopid", "shopname", "shoppic", "shoptype", "prod_count");
        return bean;
    }

    private static String today() {
        return SeedRecords.now().substring(0, 10);
    }

    // ---------------- 客服 ----------------

    /**
     * supportlist(shopid)：商铺客服(KeFuBean 列表 {userid, nickname, headimg})，没有客服的店铺为空表
     */
    JsonElement supportList(ApiRequest request) throws ApiException {
        String shopid = request.required("shopid");
        List<String> userids = new ArrayList<String>();
        synchronized (this) {
            JsonObject entry = SeedRecords.find(kefu, "shopid", shopid);
            if (entry != null) {
                for (JsonElement element : SeedRecords.arrayOf(entry, "userids")) {
                    userids.add(element.getAsString());
                }
            }
        }
        JsonArray result = new JsonArray();
        for (String userid : userids) {
            JsonObject author = SeedRecords.author(store, userid);
            JsonObject bean = new JsonObject();
            bean.addProperty("userid", userid);
            bean.addProperty("nickname", SeedRecords.str(author, "nickname"));
            bean.addProperty("headimg", SeedRecords.str(author, "headimage"));
            result.add(bean);
        }
        return result;
    }
}
