package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 配送员接口(应用 data.helper.DeliveryHelper)：配送员在外卖订单(TakeAwayOperations 的订单)上接单、取件、送达、
 * 取消接单。配送员资料来自种子文件 seed/delivery.json。
 * <p>
 * 配送员 status: 0 休息，1 接单中，2 已被停用；type: 0 普通订单，1 外卖，2 都送(外卖订单只给 1、2)。
 * 订单列表 type: 0 待接单，1 已接单，2 已取件，3 已送达(未完成)，4 已完成，5 我取消过的。
 * 接单后 {@value #CANCEL_MINUTES} 分钟内可以取消(与应用 DateUtils.CANCEL_MINUTES 相同)，订单回到待接单。
 */
class DeliveryOperations {

    static final int CANCEL_MINUTES = 5;

    private static final int SENDER_REST = 0;
    private static final int SENDER_WORKING = 1;
    private static final int SENDER_STOPPED = 2;

    private final StubStore store;
    private final TakeAwayOperations takeAway;
    private final List<JsonObject> senders;
    private final List<JsonObject> cancels;

    DeliveryOperations(StubStore store, TakeAwayOperations takeAway) {
        this(store, takeAway, SeedRecords.loadSeed("delivery"));
    }

    DeliveryOperations(StubStore store, TakeAwayOperations takeAway, JsonObject seed) {
        this.store = store;
        this.takeAway = takeAway;
        senders = SeedRecords.records(seed, "senders");
        cancels = SeedRecords.records(seed, "cancels");
    }

    // ---------------- 配送员 ----------------

    /**
     * senderinfo(userid)：配送员资料(DeliveryUserInfoBean)：昵称、头像、评分、状态、类型、配送区域
     */
    JsonElement senderInfo(ApiRequest request) throws ApiException {
        synchronized (takeAway) {
            JsonObject sender = sender(request);
            JsonObject info = SeedRecords.author(store, SeedRecords.str(sender, "userid"));
            info.remove("userid");
            info.remove("medal_pic");
            info.addProperty("score", SeedRecords.intOf(sender, "score"));
            info.addProperty("status", SeedRecords.intOf(sender, "status"));
            info.addProperty("type", SeedRecords.intOf(sender, "type"));
            info.add("area", SeedRecords.arrayOf(sender, "area").deepCopy());
            return info;
        }
    }

    /**
     * setsenderstatus(userid, status)：开始接单(1)/休息(0)；已被停用的配送员 502
     */
    JsonElement setSenderStatus(ApiRequest request) throws ApiException {
        synchronized (takeAway) {
            JsonObject sender = sender(request);
            int status = SeedRecords.requiredInt(request, "status");
            if (status != SENDER_REST && status != SENDER_WORKING) {
                throw SeedRecords.bad("参数 status 应为0或1");
            }
            if (SeedRecords.intOf(sender, "status") == SENDER_STOPPED) {
                throw SeedRecords.conflict("您的配送资格已被停用");
            }
            sender.addProperty("status", status);
            return new JsonPrimitive(status == SENDER_WORKING ? "已开始接单" : "已休息");
        }
    }

    // ---------------- 订单列表和详情 ----------------

    /**
     * sendorders(userid, type, page)：配送员的订单(DeliveryListBean)：各状态订单数 order0~order3 和该类的一页订单
     */
    JsonElement sendOrders(ApiRequest request) throws ApiException {
        synchronized (takeAway) {
            JsonObject sender = sender(request);
            int type = SeedRecords.requiredInt(request, "type");
            if (type < 0 || type > 5) {
                throw SeedRecords.bad("订单类型错误: " + type);
            }
            JsonObject result = new JsonObject();
            for (int i = 0; i <= 3; i++) {
                result.addProperty("order" + i, listOf(sender, i).size());
            }
            JsonArray list = new JsonArray();
            for (JsonObject order : SeedRecords.page(listOf(sender, type), request.intParam("page", 0))) {
                JsonObject item = entity(order);
                item.addProperty("cancelOrder", type == 5 ? 1 : 0);
                list.add(item);
            }
            result.add("list", list);
            return result;
        }
    }

    /** 某类订单：待接单和我取消过的按下单时间倒序，其余按接单时间倒序 */
    private List<JsonObject> listOf(JsonObject sender, int type) {
        String userid = SeedRecords.str(sender, "userid");
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (SeedRecords.intOf(sender, "type") == 0) {
            return list;
        }
        for (JsonObject order : takeAway.orders()) {
            int status = SeedRecords.intOf(order, "order_status");
            int senderStatus = SeedRecords.intOf(order, "sender_status");
            boolean mine = userid.equals(SeedRecords.str(order, "sender_id"));
            boolean match;
            switch (type) {
                case 0:
                    match = isWaiting(order);
                    break;
                case 1:
                    match = mine && senderStatus == 1;
                    break;
                case 2:
                    match = mine && senderStatus == 2;
                    break;
                case 3:
                    match = mine && senderStatus == 3 && status != TakeAwayOperations.ORDER_DONE;
                    break;
                case 4:
                    match = mine && status == TakeAwayOperations.ORDER_DONE;
                    break;
                default:
                    match = cancelled(userid, SeedRecords.str(order, "orderid"));
                    break;
            }
            if (match) {
                list.add(order);
            }
        }
        final String key = type == 0 || type == 5 ? "add_time" : "accept_time";
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, key).compareTo(SeedRecords.str(a, key));
            }
        });
        return list;
    }

    private static boolean isWaiting(JsonObject order) {
        int status = SeedRecords.intOf(order, "order_status");
        return (status == TakeAwayOperations.ORDER_PAID || status == TakeAwayOperations.ORDER_CASH)
                && SeedRecords.intOf(order, "sender_status") == 0 && SeedRecords.str(order, "sender_id").isEmpty();
    }

    private boolean cancelled(String userid, String orderid) {
        for (JsonObject cancel : cancels) {
            if (userid.equals(SeedRecords.str(cancel, "userid")) && orderid.equals(SeedRecords.str(cancel, "orderid"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * sendorderdetail(userid, orderid, head)：订单详情(DeliveryDetailsBean)：header 为订单，head=1 时另有 sub(商品)。
     * 只能看待接单的、自己接的和自己取消过的订单。
     */
    JsonElement sendOrderDetail(ApiRequest request) throws ApiException {
        synchronized (takeAway) {
            JsonObject sender = sender(request);
            String userid = SeedRecords.str(sender, "userid");
            JsonObject order = takeAway.order(request.required("orderid"));
            String orderid = SeedRecords.str(order, "orderid");
            if (!isWaiting(order) && !userid.equals(SeedRecords.str(order, "sender_id")) && !cancelled(userid, orderid)) {
                throw SeedRecords.bad("该订单已由其他配送员配送");
            }
            JsonObject detail = new JsonObject();
            JsonObject header = entity(order);
            header.addProperty("cancelOrder", cancelled(userid, orderid) && !userid.equals(SeedRecords.str(order, "sender_id")) ? 1 : 0);
            detail.add("header", header);
            if (request.intParam("head", 1) == 1) {
                detail.add("sub", SeedRecords.arrayOf(order, "goods").deepCopy());
            }
            return detail;
        }
    }

    /** 订单在配送员列表里的样子(DeliveryOrderItemEntity) */
    private JsonObject entity(JsonObject order) {
        JsonObject item = new JsonObject();
        SeedRecords.copy(order, item, "orderid", "order_type", "order_status", "sender_status", "add_time",
                "planned_time", "accept_time", "end_time", "consignee", "mobile", "address", "ulatitude", "ulongitude",
                "remarks", "invoice_title", "pay_way", "total_fee", "actual_fee", "shipping_fee", "balance",
                "coupon_fee", "coupon_type", "deduct_cost", "deduct_money", "transit_time", "transit_score");
        item.addProperty("order_no", SeedRecords.str(order, "order_no"));
        item.addProperty("is_cmt", SeedRecords.intOf(order, "is_cmt"));
        JsonObject shop = takeAway.shop(SeedRecords.str(order, "shopid"));
        item.addProperty("shop_name", SeedRecords.str(shop, "name"));
        item.addProperty("shop_addr", SeedRecords.str(shop, "address"));
        item.addProperty("comtel", SeedRecords.str(shop, "telephone"));
        item.addProperty("clatitude", SeedRecords.str(shop, "latitude"));
        item.addProperty("clongitude", SeedRecords.str(shop, "longitude"));
        JsonObject user = SeedRecords.author(store, SeedRecords.str(order, "userid"));
        item.addProperty("user_id", SeedRecords.str(order, "userid"));
        item.addProperty("unickname", SeedRecords.str(user, "nickname"));
        item.addProperty("uheadimage", SeedRecords.str(user, "headimage"));
        int count = 0;
        for (JsonElement element : SeedRecords.arrayOf(order, "goods")) {
            count += SeedRecords.intOf(element.getAsJsonObject(), "goods_number");
        }
        item.addProperty("goodscount", count);
        return item;
    }

    // ---------------- 接单、取件、送达、取消 ----------------

    /**
     * sendorderaccept(userid, orderid)：接单。配送员须在接单中(status 1)，订单须待接单，否则 502
     */
    JsonElement sendOrderAccept(ApiRequest request) throws ApiException {
        synchronized (takeAway) {
            JsonObject sender = sender(request);
            if (SeedRecords.intOf(sender, "status") != SENDER_WORKING) {
                throw SeedRecords.conflict("请先开始接单");
            }
            if (SeedRecords.intOf(sender, "type") == 0) {
                throw SeedRecords.conflict("您不配送外卖订单");
            }
            JsonObject order = takeAway.order(request.required("orderid"));
            if (!isWaiting(order)) {
                throw SeedRecords.conflict("手慢了，订单已被接走或已取消");
            }
            order.addProperty("sender_id", SeedRecords.str(sender, "userid"));
            order.addProperty("sender_status", 1);
            order.addProperty("accept_time", SeedRecords.now());
            order.addProperty("order_status", TakeAwayOperations.ORDER_SENDING);
            return new JsonPrimitive("接单成功");
        }
    }

    /**
     * sendorderget(userid, orderid)：已取件，自己已接(sender_status 1)的订单才可以
     */
    JsonElement sendOrderGet(ApiRequest request) throws ApiException {
        synchronized (takeAway) {
            JsonObject order = ownOrder(request, 1, "只有已接单的订单才能取件");
            order.addProperty("sender_status", 2);
            order.addProperty("get_time", SeedRecords.now());
            return new JsonPrimitive("已取件");
        }
    }

    /**
     * sendorderrend(userid, orderid)：已送达，自己已取件(sender_status 2)的订单才可以；订单变为已送达(5)
     */
    JsonElement sendOrderRend(ApiRequest request) throws ApiException {
        synchronized (takeAway) {
            JsonObject order = ownOrder(request, 2, "只有已取件的订单才能送达");
            order.addProperty("sender_status", 3);
            order.addProperty("end_time", SeedRecords.now());
            order.addProperty("order_status", TakeAwayOperations.ORDER_DELIVERED);
            return new JsonPrimitive("已送达");
        }
    }

    /**
     * sendordercancel(userid, orderid)：取消接单，接单后 5 分钟内、未取件时可以；订单回到待接单
     */
    JsonElement sendOrderCancel(ApiRequest request) throws ApiException {
        synchronized (takeAway) {
            JsonObject order = ownOrder(request, 1, "已取件的订单不能取消");
            long accept = SeedRecords.parseTime(SeedRecords.str(order, "accept_time"));
            if (accept < 0 || System.currentTimeMillis() - accept >= CANCEL_MINUTES * 60000L) {
                throw SeedRecords.conflict("接单超过" + CANCEL_MINUTES + "分钟，不能取消");
            }
            String userid = SeedRecords.str(order, "sender_id");
            order.remove("sender_id");
            order.remove("accept_time");
            order.addProperty("sender_status", 0);
            order.addProperty("order_status", "cash".equals(SeedRecords.str(order, "pay_way"))
                    ? TakeAwayOperations.ORDER_CASH : TakeAwayOperations.ORDER_PAID);
            if (!cancelled(userid, SeedRecords.str(order, "orderid"))) {
                JsonObject cancel = new JsonObject();
                cancel.addProperty("userid", userid);
                cancel.addProperty("orderid", SeedRecords.str(order, "orderid"));
                cancel.addProperty("time", SeedRecords.now());
                cancels.add(cancel);
            }
            return new JsonPrimitive("已取消接单");
        }
    }

    /** 自己接的、配送状态为 senderStatus 的订单 */
    private JsonObject ownOrder(ApiRequest request, int senderStatus, String wrongState) throws ApiException {
        JsonObject sender = sender(request);
        JsonObject order = takeAway.order(request.required("orderid"));
        if (!SeedRecords.str(sender, "userid").equals(SeedRecords.str(order, "sender_id"))) {
            throw SeedRecords.bad("这不是您接的订单");
        }
        if (SeedRecords.intOf(order, "sender_status") != senderStatus) {
            throw SeedRecords.conflict(wrongState);
        }
        return order;
    }

    /** 请求里 userid 对应的配送员，不是配送员时 501 */
    private JsonObject sender(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        JsonObject sender = SeedRecords.find(senders, "userid", userid);
        if (sender == null) {
            throw SeedRecords.bad("您还不是配送员");
        }
        return sender;
    }
}
