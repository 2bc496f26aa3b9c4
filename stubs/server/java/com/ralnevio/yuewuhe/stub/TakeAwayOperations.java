/*
 * Serves the takeaway shop, goods, address, order and review calls from in-memory lists built from
 * the "takeaway" seed, with supermarket catalogs expanded into goods up front. New address, order
 * and comment ids continue from the highest seed id plus one. Every request method synchronizes on
 * this instance, and orders() hands out the live list, so its callers must lock this object as
 * well. Collect counts and coupon flags stay 0, and any order with a coupon is refused, until
 * useCollects and useMine have been called. An order goes from outAddOrder to outOrderStatus (1 to
 * 2), and a delivered order (5) goes to outShopCmtSubmit (6). A comment that has images stays
 * hidden until publishComment sets its status to 1.
 */
package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 外卖接口(应用 data.helper.TakeAwayRequestHelper)：店铺列表和详情、商品分类和商品、收货地址、下单、
 * 支付后的订单状态、我的外卖订单、店铺评价。
 * 数据来自种子文件 seed/takeaway.json(超市的商品由种子里的 catalog 按基础商品×规格展开)，加上应用加的地址、
 * 下的订单、写的评价。配送员接口(DeliveryOperations)
 * 也在这里的订单上工作。
 * <p>
 * 订单状态 order_status: 1 待付款，2 已付款待配送，3 货到付款待配送，4 配送中，5 已送达，6 已完成(已评价)，8 已取消。
 * 配送状态 sender_status: 0 待接单，1 已接单，2 已取件，3 已送达。
 * 支付方式 pay_way: cash(货到付款，不能用优惠券和余额)、alipay、weixin、stripe。
 */
class TakeAwayOperations {

    static final int ORDER_UNPAID = 1;
    static final int ORDER_PAID = 2;
    static final int ORDER_CASH = 3;
    static final int ORDER_SENDING = 4;
    static final int ORDER_DELIVERED = 5;
    static final int ORDER_DONE = 6;
    static final int ORDER_CANCELLED = 8;

    /** 评价奖励 */
    private static final int COMMENT_JIFEN = 2;
    private static final int COMMENT_EMPIRIC = 5;

    /** 预约单：期望送达时间比现在晚这么多分钟以上 */
    private static final int RESERVATION_MINUTES = 60;

    private static final Pattern PHONE = Pattern.compile("^(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})$");

    private final StubStore store;
    private final List<JsonObject> shops;
    private final List<JsonObject> addresses;
    private final List<JsonObject> orders;
    private final List<JsonObject> comments;
    private final SecureRandom random = new SecureRandom();
    /** 店铺的关注数、当前用户是否关注(collection type 4)；没有时都为 0 */
    private CollectOperations collects;
    /** 店铺是否有可领的优惠券、下单时使用优惠券 */
    private MineOperations mine;
    private int nextAddressId;
    private int nextOrderId;
    private int nextCommentId;

    TakeAwayOperations(StubStore store) {
        this(store, SeedRecords.loadSeed("takeaway"));
    }

    TakeAwayOperations(StubStore store, JsonObject seed) {
        this.store = store;
        shops = SeedRecords.records(seed, "shops");
        for (JsonObject shop : shops) {
            expandCatalog(shop);
        }
        addresses = SeedRecords.records(seed, "addresses");
        orders = SeedRecords.records(seed, "orders");
        comments = SeedRecords.records(seed, "comments");
        nextAddressId = SeedRecords.maxId(addresses, "address_id") + 1;
        nextOrderId = SeedRecords.maxId(orders, "orderid") + 1;
        nextCommentId = SeedRecords.maxId(comments, "id") + 1;
    }

    // ---------------- 收货地址 ----------------

    /**
     * outaddresslist(userid)：用户的外卖收货地址(TakeAwayAddressBean)，最新的在前
     */
    synchronized JsonElement outAddressList(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject address : addresses) {
            if (userid.equals(SeedRecords.str(address, "userid"))) {
                list.add(address);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(SeedRecords.intOf(b, "address_id"), SeedRecords.intOf(a, "address_id"));
            }
        });
        JsonArray array = new JsonArray();
        for (JsonObject address : list) {
            JsonObject item = address.deepCopy();
            item.remove("userid");
            array.add(item);
        }
        return array;
    }

    /**
     * outaddressadd(userid, contact, mobile, address, latitude, longitude, detailaddr)：加地址，
     * 与已有地址(地址、详细地址、电话都相同)重复时 502。应答 {"address_id"}
     */
    synchronized JsonElement outAddressAdd(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        JsonObject address = addressFields(request);
        checkDuplicate(userid, address, null);
        address.addProperty("address_id", nextAddressId++);
        address.addProperty("userid", userid);
        addresses.add(address);
        JsonObject answer = new JsonObject();
        answer.addProperty("address_id", SeedRecords.intOf(address, "address_id"));
        return answer;
    }

    /**
     * outaddressupdate(userid, contact, mobile, address_id, address, latitude, longitude, detailaddr)：改地址，
     * 与该用户的其它地址重复时 502
     */
    synchronized JsonElement outAddressUpdate(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        JsonObject existing = ownAddress(userid, request.required("address_id"));
        JsonObject fields = addressFields(request);
        checkDuplicate(userid, fields, SeedRecords.str(existing, "address_id"));
        for (String key : fields.keySet()) {
            existing.add(key, fields.get(key));
        }
        return new JsonPrimitive("地址已修改");
    }

    /**
     * outaddressdelete(userid, address_id)：删地址
     */
    synchronized JsonElement outAddressDelete(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        addresses.remove(ownAddress(userid, request.required("address_id")));
        return new JsonPrimitive("地址已删除");
    }

    private JsonObject addressFields(ApiRequest request) throws ApiException {
        JsonObject address = new JsonObject();
        address.addProperty("contact", request.required("contact"));
        String mobile = request.required("mobile");
        if (!PHONE.matcher(mobile).matches()) {
            throw SeedRecords.bad("请输入正确的联系电话");
        }
        address.addProperty("mobile", mobile);
        address.addProperty("address", request.required("address"));
        address.addProperty("detailaddr", request.required("detailaddr"));
        double lat = SeedRecords.doubleParam(request, "latitude", 0d);
        double lng = SeedRecords.doubleParam(request, "longitude", 0d);
        if (lat == 0d || lng == 0d) {
            throw SeedRecords.bad("缺少地址的位置");
        }
        address.addProperty("latitude", request.required("latitude"));
        address.addProperty("longitude", request.required("longitude"));
        return address;
    }

    private void checkDuplicate(String userid, JsonObject fields, String exceptId) throws ApiException {
        for (JsonObject other : addresses) {
            if (userid.equals(SeedRecords.str(other, "userid"))
                    && !SeedRecords.str(other, "address_id").equals(exceptId)
                    && SeedRecords.str(other, "address").equals(SeedRecords.str(fields, "address"))
                    && SeedRecords.str(other, "detailaddr").equals(SeedRecords.str(fields, "detailaddr"))
                    && SeedRecords.str(other, "mobile").equals(SeedRecords.str(fields, "mobile"))) {
                throw SeedRecords.conflict("配送地址与联系电话不能与先前的一致");
            }
        }
    }

    private JsonObject ownAddress(String userid, String addressId) throws ApiException {
        JsonObject address = SeedRecords.find(addresses, "address_id", addressId);
        if (address == null || !userid.equals(SeedRecords.str(address, "userid"))) {
            throw SeedRecords.bad("地址不存在");
        }
        return address;
    }

    // ---------------- 下单和支付 ----------------

    /**
     * outaddorder(userid, contact, mobile, longitude, latitude, address, pay_way, shopid, coupon_id, goods,
     * remark, send_time, send_date, invoice, balance)：外卖下单(TakeAwayOutOrderBean)。
     * goods 为 [{"id":商品id,"count":数量}]；金额由服务器按店铺价格、配送费(send_fee 时段或 shipping_fee)、
     * 满减算出；send_date/send_time 为期望送达的 "yyyy-MM-dd"/"HH:mm"；balance=1 用余额(货到付款不能用)。
     * 应答的 order_status: 货到付款 3；在线支付余额足够 2(已付)，否则 1(待付款，order_money 为还需支付的金额)。
     * coupon_id 为用户领到的优惠券(mycouponlist 的 id)：须未使用、可在该店铺用、商品金额达到使用条件，抵扣满减后的
     * 商品金额，用后记为已使用；不可用时 501。
     */
    synchronized JsonElement outAddOrder(ApiRequest request) throws ApiException {
        JsonObject user = SeedRecords.requireUser(store, request, "userid");
        String userid = user.get("id").getAsString();
        JsonObject shop = shop(request.required("shopid"));
        if (shop == null) {
            throw SeedRecords.bad("店铺不存在");
        }
        String payWay = request.required("pay_way");
        boolean useBalance = request.intParam("balance", 0) == 1;
        int couponId = request.intParam("coupon_id", 0);
        if ("cash".equals(payWay)) {
            if (SeedRecords.intOf(shop, "cash_flag") != 1) {
                throw SeedRecords.bad("该店铺不支持货到付款");
            }
            if (useBalance || couponId != 0) {
                throw SeedRecords.bad("货到付款不能使用优惠券和余额");
            }
        } else if (!"alipay".equals(payWay) && !"weixin".equals(payWay) && !"stripe".equals(payWay)) {
            throw SeedRecords.bad("不支持的支付方式: " + payWay);
        }
        String contact = request.required("contact");
        String mobile = request.required("mobile");
        if (!PHONE.matcher(mobile).matches()) {
            throw SeedRecords.bad("请输入正确的联系电话");
        }
        String address = request.required("address");
        double ulat = SeedRecords.doubleParam(request, "latitude", 0d);
        double ulng = SeedRecords.doubleParam(request, "longitude", 0d);
        if (ulat == 0d || ulng == 0d) {
            throw SeedRecords.bad("缺少收货地址的位置");
        }

        // 商品
        JsonElement goodsParam = SeedRecords.jsonParam(request, "goods");
        if (goodsParam == null || !goodsParam.isJsonArray() || goodsParam.getAsJsonArray().size() == 0) {
            throw SeedRecords.bad("请选择商品");
        }
        JsonArray lines = new JsonArray();
        double total = 0d;
        for (JsonElement element : goodsParam.getAsJsonArray()) {
            JsonObject in = element.getAsJsonObject();
            JsonObject goods = SeedRecords.find(goodsOf(shop), "id", SeedRecords.str(in, "id"));
            if (goods == null) {
                throw SeedRecords.bad("商品不存在: " + SeedRecords.str(in, "id"));
            }
            int count = SeedRecords.intOf(in, "count");
            if (count < 1) {
                throw SeedRecords.bad("商品数量至少为1");
            }
            if (count > SeedRecords.intOf(goods, "onhand")) {
                throw SeedRecords.conflict(SeedRecords.str(goods, "name") + "库存不足");
            }
            double price = SeedRecords.doubleOf(goods, "price");
            total += price * count;
            lines.add(line(goods, count, price, 0));
        }
        total = SeedRecords.round2(total);
        if (total < SeedRecords.doubleOf(shop, "least_money")) {
            throw SeedRecords.bad("未达到起送价" + SeedRecords.doubleOf(shop, "least_money") + "元");
        }

        // 送达时间与配送费
        String sendDate = request.required("send_date");
        String sendTime = request.required("send_time");
        long planned = SeedRecords.parseTime(sendDate + " " + sendTime + ":00");
        if (planned < 0) {
            throw SeedRecords.bad("送达时间格式错误");
        }
        double shipping = shippingFee(shop, sendTime);
        double deductCost = 0d;
        double deductMoney = 0d;
        for (JsonElement element : SeedRecords.arrayOf(shop, "deduct")) {
            JsonObject deduct = element.getAsJsonObject();
            if (total >= SeedRecords.doubleOf(deduct, "cost") && SeedRecords.doubleOf(deduct, "money") > deductMoney) {
                deductCost = SeedRecords.doubleOf(deduct, "cost");
                deductMoney = SeedRecords.doubleOf(deduct, "money");
            }
        }
        for (JsonElement element : SeedRecords.arrayOf(shop, "give")) {
            JsonObject give = element.getAsJsonObject();
            if (total > SeedRecords.doubleOf(give, "cost")) {
                JsonObject gift = new JsonObject();
                gift.addProperty("id", SeedRecords.str(give, "id"));
                gift.addProperty("name", SeedRecords.str(give, "name"));
                lines.add(line(gift, Math.max(1, SeedRecords.intOf(give, "count")), 0d, 1));
            }
        }
        // 优惠券：抵扣满减后的商品金额，最多抵到 0(运费照付)
        double couponFee = 0d;
        int couponType = 0;
        if (couponId != 0) {
            if (mine == null) {
                throw SeedRecords.bad("优惠券不可用");
            }
            JsonObject used = mine.useCoupon(userid, String.valueOf(couponId), SeedRecords.str(shop, "id"), total,
                    SeedRecords.round2(total - deductMoney));
            couponFee = used.get("coupon_fee").getAsDouble();
            couponType = used.get("coupon_type").getAsInt();
        }
        double actual = SeedRecords.round2(total + shipping - deductMoney - couponFee);

        String remark = SeedRecords.text(request, "remark");
        String invoice = request.optional("invoice");
        if (invoice != null && invoice.trim().isEmpty()) {
            invoice = null;
        }
        if (invoice != null && SeedRecords.intOf(shop, "invoice") != 1) {
            throw SeedRecords.bad("该店铺不提供发票");
        }

        // 余额
        double balanceUsed = 0d;
        if (useBalance) {
            balanceUsed = Math.min(SeedRecords.balance(store, userid), actual);
            if (balanceUsed <= 0d) {
                throw SeedRecords.bad("余额不足");
            }
            SeedRecords.addBalance(store, userid, -balanceUsed);
        }
        double toPay = SeedRecords.round2(actual - balanceUsed);
        int status = "cash".equals(payWay) ? ORDER_CASH : toPay <= 0d ? ORDER_PAID : ORDER_UNPAID;

        for (JsonElement element : goodsParam.getAsJsonArray()) {
            JsonObject in = element.getAsJsonObject();
            JsonObject goods = SeedRecords.find(goodsOf(shop), "id", SeedRecords.str(in, "id"));
            goods.addProperty("onhand", SeedRecords.intOf(goods, "onhand") - SeedRecords.intOf(in, "count"));
        }

        long now = System.currentTimeMillis();
        String orderid = String.valueOf(nextOrderId++);
        JsonObject order = new JsonObject();
        order.addProperty("orderid", orderid);
        order.addProperty("order_no", "WM" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(now))
                + String.format("%06d", Integer.parseInt(orderid)));
        order.addProperty("userid", userid);
        order.addProperty("shopid", SeedRecords.intOf(shop, "id"));
        order.addProperty("order_type", planned - now > RESERVATION_MINUTES * 60000L ? 1 : 0);
        order.addProperty("order_status", status);
        order.addProperty("sender_status", 0);
        order.addProperty("pay_way", payWay);
        order.addProperty("add_time", SeedRecords.format(now));
        order.addProperty("planned_time", SeedRecords.format(planned));
        order.addProperty("consignee", contact);
        order.addProperty("mobile", mobile);
        order.addProperty("address", address);
        order.addProperty("ulatitude", request.required("latitude"));
        order.addProperty("ulongitude", request.required("longitude"));
        order.addProperty("remarks", remark == null ? "" : remark);
        order.addProperty("invoice_title", invoice == null ? "" : invoice);
        order.add("goods", lines);
        order.addProperty("total_fee", total);
        order.addProperty("shipping_fee", shipping);
        order.addProperty("deduct_cost", deductCost);
        order.addProperty("deduct_money", deductMoney);
        order.addProperty("coupon_fee", couponFee);
        order.addProperty("coupon_type", couponType);
        order.addProperty("balance", SeedRecords.round2(balanceUsed));
        order.addProperty("actual_fee", actual);
        order.addProperty("pay_money", toPay);
        orders.add(order);

        JsonObject answer = new JsonObject();
        answer.addProperty("orderid", Integer.parseInt(orderid));
        answer.addProperty("orderno", SeedRecords.str(order, "order_no"));
        answer.addProperty("order_time", SeedRecords.str(order, "add_time"));
        answer.addProperty("order_money", String.format(Locale.US, "%.2f", toPay));
        answer.addProperty("order_status", status);
        if (status == ORDER_UNPAID && "weixin".equals(payWay)) {
            answer.add("weixin", weixinPrepay(order, toPay));
        }
        return answer;
    }

    private static JsonObject line(JsonObject goods, int count, double price, int give) {
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", SeedRecords.str(goods, "id"));
        line.addProperty("goods_name", SeedRecords.str(goods, "name"));
        line.addProperty("goods_number", String.valueOf(count));
        line.addProperty("goods_price", price == Math.rint(price) ? String.valueOf((long) price) : String.valueOf(price));
        line.addProperty("is_give", give);
        return line;
    }

    /**
     * 配送费：有 send_fee 时段时按送达时间所在的时段收，不在任何时段内不收(与应用 DeliveryTimeUtils 相同)；
     * 没有时段时按 shipping_fee
     */
    private static double shippingFee(JsonObject shop, String sendTime) throws ApiException {
        int time = minutes(sendTime);
        if (time < 0) {
            throw SeedRecords.bad("送达时间格式错误");
        }
        JsonArray periods = SeedRecords.arrayOf(shop, "send_fee");
        for (JsonElement element : periods) {
            JsonObject fee = element.getAsJsonObject();
            int from = minutes(SeedRecords.str(fee, "from"));
            int to = minutes(SeedRecords.str(fee, "to"));
            if (to <= from) {
                to += 24 * 60;
            }
            if ((time >= from && time < to) || (time + 24 * 60 >= from && time + 24 * 60 < to)) {
                return SeedRecords.doubleOf(fee, "fee");
            }
        }
        return periods.size() > 0 ? 0d : SeedRecords.doubleOf(shop, "shipping_fee");
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        try {
            return parts.length == 2 ? Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 微信支付的预支付信息(真实服务器向微信下单得到；这里只生成格式相同的字段，支付替身总是回答未支付)
     */
    private JsonObject weixinPrepay(JsonObject order, double amount) {
        JsonObject weixin = new JsonObject();
        String nonce = Long.toHexString(random.nextLong());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String prepayid = "wx" + SeedRecords.str(order, "order_no");
        weixin.addProperty("appid", "wxstub0000000001");
        weixin.addProperty("apikey", "");
        weixin.addProperty("noncestr", nonce);
        weixin.addProperty("partnerid", "1900000001");
        weixin.addProperty("prepayid", prepayid);
        weixin.addProperty("timestamp", timestamp);
        weixin.addProperty("sign", md5("appid=wxstub0000000001&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000001"
                + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&total=" + amount).toUpperCase(Locale.US));
        return weixin;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * outorderstatus(userid, orderno, status)：支付完成后更新外卖订单状态，只能从待付款(1)改为已付款(2)。
     * orderno 为订单号(或订单id)；userid 为下单用户(应用的支付回调也会在这里给出订单号，同样认可)。
     */
    synchronized JsonElement outOrderStatus(ApiRequest request) throws ApiException {
        String orderno = request.required("orderno");
        JsonObject order = SeedRecords.find(orders, "order_no", orderno);
        if (order == null) {
            order = SeedRecords.find(orders, "orderid", orderno);
        }
        if (order == null) {
            throw SeedRecords.bad("订单不存在");
        }
        String owner = request.required("userid");
        if (!owner.equals(SeedRecords.str(order, "userid")) && !owner.equals(SeedRecords.str(order, "order_no"))
                && !owner.equals(SeedRecords.str(order, "orderid"))) {
            throw SeedRecords.bad("不是您的订单");
        }
        int status = SeedRecords.requiredInt(request, "status");
        if (status != ORDER_PAID) {
            throw SeedRecords.bad("不支持的订单状态: " + status);
        }
        if (SeedRecords.intOf(order, "order_status") != ORDER_UNPAID) {
            throw SeedRecords.conflict("订单不是待付款状态");
        }
        order.addProperty("order_status", ORDER_PAID);
        order.addProperty("pay_time", SeedRecords.now());
        return new JsonPrimitive("订单已支付");
    }

    // ---------------- 评价 ----------------

    /**
     * outshopcmtlist(shopid, page)：店铺的外卖评价(TakeAwayDiscussBean)，最新的在前
     */
    synchronized JsonElement outShopCmtList(ApiRequest request) throws ApiException {
        JsonObject shop = shop(request.required("shopid"));
        if (shop == null) {
            throw SeedRecords.bad("店铺不存在");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject comment : comments) {
            if (SeedRecords.intOf(comment, "shopid") == SeedRecords.intOf(shop, "id")
                    && SeedRecords.intOf(comment, "status") == 1) {
                list.add(comment);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "time").compareTo(SeedRecords.str(a, "time"));
            }
        });
        JsonArray array = new JsonArray();
        for (JsonObject comment : SeedRecords.page(list, request.intParam("page", 0))) {
            JsonObject item;
            if (SeedRecords.intOf(comment, "anonymous") == 1) {
                item = new JsonObject();
                item.addProperty("userid", "0");
                item.addProperty("nickname", "匿名用户");
                item.addProperty("headimage", "{base}/img/head_default.png");
                item.addProperty("level_pic", "");
                item.addProperty("metrol_pic", "");
            } else {
                item = SeedRecords.author(store, SeedRecords.str(comment, "userid"));
                item.add("metrol_pic", item.remove("medal_pic"));
            }
            item.addProperty("time", SeedRecords.str(comment, "time"));
            item.addProperty("score", String.valueOf(SeedRecords.intOf(comment, "quality")));
            item.addProperty("transit_time", String.valueOf(SeedRecords.intOf(comment, "transit_time")));
            item.addProperty("content", SeedRecords.str(comment, "content"));
            JsonArray images = SeedRecords.arrayOf(comment, "images");
            item.add("pictures", SeedRecords.imageField(images, "pic"));
            item.add("thb_pictures", SeedRecords.imageField(images, "thbpic"));
            array.add(item);
        }
        return array;
    }

    /**
     * outshopcmtsubmit(userid, orderid, quality, transit, content, anonymous, images)：评价已送达(5)的外卖订单，
     * quality/transit 为商品质量/配送服务评分 0~10。订单变为已完成(6)，记下送达用时(接单到送达的分钟数)和配送评分。
     * 带图片时评价等图片上传完(bbsforumpublish type 5)才显示。应答 {"id","add_jifen","add_empiric"}
     */
    synchronized JsonElement outShopCmtSubmit(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        JsonObject order = order(request.required("orderid"));
        if (!userid.equals(SeedRecords.str(order, "userid"))) {
            throw SeedRecords.bad("不是您的订单");
        }
        if (SeedRecords.intOf(order, "is_cmt") == 1) {
            throw SeedRecords.conflict("该订单已评价");
        }
        if (SeedRecords.intOf(order, "order_status") != ORDER_DELIVERED) {
            throw SeedRecords.conflict("订单送达后才能评价");
        }
        int quality = SeedRecords.requiredInt(request, "quality");
        int transit = SeedRecords.requiredInt(request, "transit");
        if (quality < 0 || quality > 10 || transit < 0 || transit > 10) {
            throw SeedRecords.bad("评分应为0~10");
        }
        String content = SeedRecords.text(request, "content");
        JsonArray images = SeedRecords.images(request, "images");
        if ((content == null || content.isEmpty()) && images.size() == 0) {
            throw SeedRecords.bad("请输入您的评论");
        }
        long start = SeedRecords.parseTime(SeedRecords.str(order, order.has("accept_time") ? "accept_time" : "add_time"));
        long end = SeedRecords.parseTime(SeedRecords.str(order, "end_time"));
        int transitTime = start > 0 && end > start ? (int) ((end - start) / 60000L) : 0;

        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(nextCommentId++));
        comment.addProperty("shopid", SeedRecords.intOf(order, "shopid"));
        comment.addProperty("orderid", SeedRecords.str(order, "orderid"));
        comment.addProperty("userid", userid);
        comment.addProperty("quality", quality);
        comment.addProperty("transit", transit);
        comment.addProperty("transit_time", transitTime);
        comment.addProperty("anonymous", request.intParam("anonymous", 0) == 1 ? 1 : 0);
        comment.addProperty("content", content == null ? "" : content);
        comment.add("images", images);
        comment.addProperty("time", SeedRecords.now());
        comment.addProperty("status", images.size() > 0 ? 0 : 1);
        JsonObject reward = SeedRecords.reward(store, userid, COMMENT_JIFEN, COMMENT_EMPIRIC);
        comment.add("add_jifen", reward.get("add_jifen"));
        comment.add("add_empiric", reward.get("add_empiric"));
        comments.add(comment);

        order.addProperty("order_status", ORDER_DONE);
        order.addProperty("is_cmt", 1);
        order.addProperty("transit_time", transitTime);
        order.addProperty("transit_score", transit);

        JsonObject answer = new JsonObject();
        answer.addProperty("id", comment.get("id").getAsString());
        answer.add("add_jifen", reward.get("add_jifen"));
        answer.add("add_empiric", reward.get("add_empiric"));
        return answer;
    }

    /**
     * 外卖评价的图片上传完成(bbsforumpublish type 5：bbsforumid=订单id, replyid=评价id)：评价显示出来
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

    // ---------------- 店铺和商品 ----------------

    /**
     * 外卖首页的排序(outshoplist 的 order)：0 默认(店铺 id)，1 距离最近，2 销量最高，3 评分最高，4 起送价最低
     */
    static final int SORT_DEFAULT = 0;
    static final int SORT_DISTANCE = 1;
    static final int SORT_SALES = 2;
    static final int SORT_SCORE = 3;
    static final int SORT_LEAST_MONEY = 4;

    void useCollects(CollectOperations collects) {
        this.collects = collects;
    }

    void useMine(MineOperations mine) {
        this.mine = mine;
    }

    /**
     * outshoplist(page, order 可选, keyword 可选, latitude/longitude 可选, userid 可选)：外卖店铺(TakeAwayOutShopBean)。
     * keyword 按店铺名和商品名查；按距离排序要给出用户的经纬度。页号从 0 开始，每页 10 条。
     */
    synchronized JsonElement outShopList(ApiRequest request) throws ApiException {
        final int order = request.intParam("order", SORT_DEFAULT);
        if (order < SORT_DEFAULT || order > SORT_LEAST_MONEY) {
            throw SeedRecords.bad("排序方式错误: " + order);
        }
        String keyword = SeedRecords.text(request, "keyword");
        final double lat = SeedRecords.doubleParam(request, "latitude", 0d);
        final double lng = SeedRecords.doubleParam(request, "longitude", 0d);
        if (order == SORT_DISTANCE && (lat == 0d || lng == 0d)) {
            throw SeedRecords.bad("按距离排序需要您的位置");
        }
        String userid = request.optional("userid");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject shop : shops) {
            if (keyword == null || keyword.trim().isEmpty() || matches(shop, keyword.trim())) {
                list.add(shopView(shop, userid));
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int result;
                switch (order) {
                    case SORT_DISTANCE:
                        result = Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                        break;
                    case SORT_SALES:
                        result = Integer.compare(SeedRecords.intOf(b, "sale_count"), SeedRecords.intOf(a, "sale_count"));
                        break;
                    case SORT_SCORE:
                        result = Double.compare(SeedRecords.doubleOf(b, "score"), SeedRecords.doubleOf(a, "score"));
                        break;
                    case SORT_LEAST_MONEY:
                        result = Double.compare(SeedRecords.doubleOf(a, "least_money"), SeedRecords.doubleOf(b, "least_money"));
                        break;
                    default:
                        result = 0;
                }
                return result != 0 ? result : Integer.compare(SeedRecords.intOf(a, "id"), SeedRecords.intOf(b, "id"));
            }
        });
        return SeedRecords.toArray(SeedRecords.page(list, request.intParam("page", 0)));
    }

    /**
     * outshopdetail(shopid, userid 可选)：一家外卖店铺(TakeAwayOutShopBean)，含店主(客服聊天)、关注数、
     * 该用户是否关注、是否有可领的优惠券
     */
    synchronized JsonElement outShopDetail(ApiRequest request) throws ApiException {
        JsonObject shop = shop(request.required("shopid"));
        if (shop == null) {
            throw SeedRecords.bad("店铺不存在");
        }
        String userid = request.optional("userid");
        if (userid != null && store.findUserById(userid) == null) {
            throw SeedRecords.bad("用户不存在或未登录");
        }
        return shopView(shop, userid);
    }

    /**
     * outgoodstype(shopid)：店铺的商品分类 [{id, name, count}]，count 为该分类的商品数
     */
    synchronized JsonElement outGoodsType(ApiRequest request) throws ApiException {
        JsonObject shop = shop(request.required("shopid"));
        if (shop == null) {
            throw SeedRecords.bad("店铺不存在");
        }
        JsonArray array = new JsonArray();
        for (JsonElement element : SeedRecords.arrayOf(shop, "types")) {
            JsonObject type = element.getAsJsonObject();
            int count = 0;
            for (JsonObject goods : goodsOf(shop)) {
                count += SeedRecords.intOf(goods, "type_id") == SeedRecords.intOf(type, "id") ? 1 : 0;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", SeedRecords.intOf(type, "id"));
            item.addProperty("name", SeedRecords.str(type, "name"));
            item.addProperty("count", count);
            array.add(item);
        }
        return array;
    }

    /**
     * outgoodslist(shopid, type_id 可选, keyword 可选, page)：店铺的商品(TakeAwayGoodsBean)，按分类或名称查，
     * 页号从 0 开始，每页 10 条；sale_count 为未取消的订单里卖出的份数
     */
    synchronized JsonElement outGoodsList(ApiRequest request) throws ApiException {
        JsonObject shop = shop(request.required("shopid"));
        if (shop == null) {
            throw SeedRecords.bad("店铺不存在");
        }
        int typeId = request.intParam("type_id", 0);
        String keyword = SeedRecords.text(request, "keyword");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject goods : goodsOf(shop)) {
            if ((typeId == 0 || SeedRecords.intOf(goods, "type_id") == typeId)
                    && (keyword == null || SeedRecords.str(goods, "name").contains(keyword.trim()))) {
                JsonObject item = new JsonObject();
                SeedRecords.copy(goods, item, "id", "name", "price", "onhand", "type_id", "intro", "picture");
                item.addProperty("shopid", SeedRecords.intOf(shop, "id"));
                item.addProperty("sale_count", soldCount(SeedRecords.intOf(shop, "id"), SeedRecords.str(goods, "id")));
                list.add(item);
            }
        }
        return SeedRecords.toArray(SeedRecords.page(list, request.intParam("page", 0)));
    }

    /**
     * outorderlist(userid, page)：用户的外卖订单(TakeawayOrderBean)，新下的在前，页号从 0 开始，每页 10 条
     */
    synchronized JsonElement outOrderList(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : orders) {
            if (userid.equals(SeedRecords.str(order, "userid"))) {
                list.add(order);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int result = SeedRecords.str(b, "add_time").compareTo(SeedRecords.str(a, "add_time"));
                return result != 0 ? result : Integer.compare(SeedRecords.intOf(b, "orderid"), SeedRecords.intOf(a, "orderid"));
            }
        });
        JsonArray array = new JsonArray();
        for (JsonObject order : SeedRecords.page(list, request.intParam("page", 0))) {
            JsonObject shop = shop(SeedRecords.str(order, "shopid"));
            JsonObject item = new JsonObject();
            item.addProperty("orderid", SeedRecords.str(order, "orderid"));
            item.addProperty("orderno", SeedRecords.str(order, "order_no"));
            item.addProperty("shopid", SeedRecords.intOf(order, "shopid"));
            item.addProperty("shop_name", shop == null ? "" : SeedRecords.str(shop, "name"));
            item.addProperty("shop_picture", shop == null ? "" : SeedRecords.str(shop, "picture"));
            item.addProperty("order_status", SeedRecords.intOf(order, "order_status"));
            item.addProperty("pay_way", SeedRecords.str(order, "pay_way"));
            item.addProperty("add_time", SeedRecords.str(order, "add_time"));
            item.addProperty("planned_time", SeedRecords.str(order, "planned_time"));
            item.addProperty("finish_time", order.has("end_time") ? SeedRecords.str(order, "end_time") : "");
            item.addProperty("total_fee", money(SeedRecords.doubleOf(order, "total_fee")));
            item.addProperty("shipping_fee", money(SeedRecords.doubleOf(order, "shipping_fee")));
            item.addProperty("actual_fee", money(SeedRecords.doubleOf(order, "actual_fee")));
            item.addProperty("pay_money", money(order.has("pay_money") ? SeedRecords.doubleOf(order, "pay_money")
                    : SeedRecords.doubleOf(order, "actual_fee") - SeedRecords.doubleOf(order, "balance")));
            item.addProperty("is_cmt", SeedRecords.intOf(order, "is_cmt"));
            item.add("sub", SeedRecords.arrayOf(order, "goods").deepCopy());
            array.add(item);
        }
        return array;
    }

    /** 店铺在应答里的样子：种子里的字段(不含商品)，加上评分、销量、商品数、店主、关注和优惠券 */
    private JsonObject shopView(JsonObject shop, String userid) throws ApiException {
        JsonObject view = shop.deepCopy();
        view.remove("goods");
        view.remove("catalog");
        view.remove("types");
        String shopid = SeedRecords.str(shop, "id");
        // 没有时段运费时不给 send_fee，应用按 shipping_fee 收
        if (SeedRecords.arrayOf(shop, "send_fee").size() == 0) {
            view.remove("send_fee");
        }
        int quality = 0;
        int transit = 0;
        int count = 0;
        for (JsonObject comment : comments) {
            if (shopid.equals(SeedRecords.str(comment, "shopid")) && SeedRecords.intOf(comment, "status") == 1) {
                quality += SeedRecords.intOf(comment, "quality");
                transit += SeedRecords.intOf(comment, "transit");
                count++;
            }
        }
        double qualityScore = count == 0 ? 10d : SeedRecords.round2((double) quality / count);
        double transitScore = count == 0 ? 10d : SeedRecords.round2((double) transit / count);
        view.addProperty("quality_score", qualityScore);
        view.addProperty("transit_score", transitScore);
        view.addProperty("score", SeedRecords.round2((qualityScore + transitScore) / 2d));
        view.addProperty("sale_count", soldCount(SeedRecords.intOf(shop, "id"), null));
        view.addProperty("prod_count", goodsOf(shop).size());
        JsonObject owner = SeedRecords.author(store, SeedRecords.str(shop, "userid"));
        view.addProperty("nickname", SeedRecords.str(owner, "nickname"));
        view.addProperty("headimage", SeedRecords.str(owner, "headimage"));
        int collectCount = 0;
        boolean collected = false;
        if (collects != null) {
            collectCount = collects.count(CollectOperations.TYPE_SHOP, shopid);
            collected = userid != null && collects.isCollected(userid, CollectOperations.TYPE_SHOP, shopid);
        }
        view.addProperty("collect_count", collectCount);
        view.addProperty("collect_flag", collected ? 1 : 0);
        int coupon = 0;
        if (mine != null) {
            java.util.Map<String, String> params = new java.util.HashMap<String, String>();
            params.put("shopid", shopid);
            if (userid != null) {
                params.put("userid", userid);
            }
            coupon = mine.couponList(new ApiRequest("couponlist", params)).getAsJsonObject()
                    .getAsJsonArray("list").size() > 0 ? 1 : 0;
        }
        view.addProperty("coupon", coupon);
        view.addProperty("order_url", "{base}/openapi/notify/alipay_takeaway.php");
        return view;
    }

    private boolean matches(JsonObject shop, String keyword) {
        if (SeedRecords.str(shop, "name").contains(keyword)) {
            return true;
        }
        for (JsonObject goods : goodsOf(shop)) {
            if (SeedRecords.str(goods, "name").contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static double distance(JsonObject shop, double lat, double lng) {
        return SeedRecords.distance(lat, lng, SeedRecords.doubleOf(shop, "latitude"), SeedRecords.doubleOf(shop, "longitude"));
    }

    /** 未取消的订单里卖出的份数：goodsId 为 null 时是整个店铺的(不算赠品) */
    private int soldCount(int shopid, String goodsId) {
        int sold = 0;
        for (JsonObject order : orders) {
            if (SeedRecords.intOf(order, "shopid") != shopid || SeedRecords.intOf(order, "order_status") == ORDER_CANCELLED) {
                continue;
            }
            for (JsonElement element : SeedRecords.arrayOf(order, "goods")) {
                JsonObject line = element.getAsJsonObject();
                if (SeedRecords.intOf(line, "is_give") != 1
                        && (goodsId == null || goodsId.equals(SeedRecords.str(line, "goods_id")))) {
                    sold += SeedRecords.intOf(line, "goods_number");
                }
            }
        }
        return sold;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * 种子里的 catalog(超市)：每个分类的基础商品 × 规格展开成商品，id 为 分类id×1000+序号，价格为基础价×规格倍数
     */
    private static void expandCatalog(JsonObject shop) {
        JsonArray goods = SeedRecords.arrayOf(shop, "goods");
        if (!shop.has("goods")) {
            shop.add("goods", goods);
        }
        for (JsonElement element : SeedRecords.arrayOf(shop, "catalog")) {
            JsonObject part = element.getAsJsonObject();
            int typeId = SeedRecords.intOf(part, "type_id");
            int index = 0;
            for (JsonElement base : SeedRecords.arrayOf(part, "base")) {
                JsonArray pair = base.getAsJsonArray();
                for (JsonElement specElement : SeedRecords.arrayOf(part, "specs")) {
                    JsonObject spec = specElement.getAsJsonObject();
                    index++;
                    String id = String.valueOf(typeId * 1000 + index);
                    JsonObject item = new JsonObject();
                    item.addProperty("id", id);
                    item.addProperty("name", pair.get(0).getAsString() + " " + SeedRecords.str(spec, "label"));
                    item.addProperty("price", Math.round(pair.get(1).getAsDouble() * SeedRecords.doubleOf(spec, "factor") * 10d) / 10d);
                    item.addProperty("onhand", 50);
                    item.addProperty("type_id", typeId);
                    item.addProperty("intro", "");
                    item.addProperty("picture", "{base}/img/out_goods_" + id + ".png");
                    goods.add(item);
                }
            }
        }
        shop.remove("catalog");
    }

    // ---------------- 给配送员接口和订单列表用 ----------------

    /** 全部外卖订单(活的列表，调用方须在本对象上同步) */
    List<JsonObject> orders() {
        return orders;
    }

    /** 用户的外卖订单(副本) */
    synchronized List<JsonObject> ordersOf(String userid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : orders) {
            if (userid.equals(SeedRecords.str(order, "userid"))) {
                list.add(order.deepCopy());
            }
        }
        return list;
    }

    JsonObject shop(String shopid) {
        return SeedRecords.find(shops, "id", shopid);
    }

    JsonObject order(String orderid) throws ApiException {
        JsonObject order = SeedRecords.find(orders, "orderid", orderid);
        if (order == null) {
            throw SeedRecords.bad("订单不存在");
        }
        return order;
    }

    private static List<JsonObject> goodsOf(JsonObject shop) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : SeedRecords.arrayOf(shop, "goods")) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }
}
