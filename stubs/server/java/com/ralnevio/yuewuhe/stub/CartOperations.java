package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 购物车接口(应用 data.helper.CartRequestHelper)：购物车列表、改数量和删除。
 * <p>
 * 购物车条目存在发现接口(FindOperations，加入购物车是 addshopcar，下单 addorder 会删掉结算的条目)里，
 * 这里通过它的 cartOf 读取、setCartCount 改数量、removeCartItems 删除，商品和店铺信息取自它的 proddetail。
 */
class CartOperations {

    private final StubStore store;
    private final FindOperations find;

    CartOperations(StubStore store, FindOperations find) {
        this.store = store;
        this.find = find;
    }

    /**
     * cartlist(userid)：用户的购物车(CartOrderBean 列表)，按店铺分组，店铺按最近加入的在前
     */
    JsonElement cartList(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        Map<String, List<JsonObject>> byShop = new LinkedHashMap<String, List<JsonObject>>();
        List<JsonObject> items = items(userid);
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "time").compareTo(SeedRecords.str(a, "time"));
            }
        });
        for (JsonObject item : items) {
            String shopid = SeedRecords.str(item, "shopid");
            List<JsonObject> list = byShop.get(shopid);
            if (list == null) {
                list = new ArrayList<JsonObject>();
                byShop.put(shopid, list);
            }
            list.add(item);
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> entry : byShop.entrySet()) {
            result.add(shopGroup(userid, entry.getKey(), entry.getValue()));
        }
        return result;
    }

    /** 一个店铺的购物车(CartOrderBean) */
    private JsonObject shopGroup(String userid, String shopid, List<JsonObject> items) {
        JsonObject group = new JsonObject();
        group.addProperty("shopid", shopid);
        group.addProperty("userId", userid);
        group.addProperty("addTime", SeedRecords.str(items.get(0), "time"));
        group.addProperty("invoice", 0);
        group.addProperty("cash_flag", 0);
        group.addProperty("is_cmt", 0);
        double shippingFee = 0d;
        JsonArray cartlist = new JsonArray();
        for (JsonObject item : items) {
            JsonObject product = product(SeedRecords.str(item, "prod_id"));
            if (product != null && !group.has("shop_name")) {
                group.addProperty("shop_name", SeedRecords.str(product, "shopname"));
                group.addProperty("isClose", SeedRecords.intOf(product, "isClose"));
                group.add("give", SeedRecords.arrayOf(product, "give").deepCopy());
                group.add("deduct", SeedRecords.arrayOf(product, "deduct").deepCopy());
                group.add("return", SeedRecords.arrayOf(product, "return").deepCopy());
            }
            shippingFee = Math.max(shippingFee, SeedRecords.doubleOf(product, "shipping_fee"));
            cartlist.add(line(item, product));
        }
        if (!group.has("shop_name")) {
            // 店铺的商品都已下架
            group.addProperty("shop_name", "");
            group.addProperty("isClose", 1);
        }
        group.addProperty("shipping_fee", String.format(Locale.ROOT, "%.2f", shippingFee));
        group.add("cartlist", cartlist);
        return group;
    }

    /** 一条购物车商品(CartOrderDetailBean)；product 为 null 时(已下架)只有加入时的名称和价格 */
    private static JsonObject line(JsonObject item, JsonObject product) {
        JsonObject line = new JsonObject();
        int count = SeedRecords.intOf(item, "count");
        double price = SeedRecords.doubleOf(item, "price");
        line.addProperty("cartid", SeedRecords.intOf(item, "id"));
        line.addProperty("goods_id", SeedRecords.str(item, "prod_id"));
        line.addProperty("goods_name", SeedRecords.str(item, "name"));
        line.addProperty("picture", product == null ? "" : SeedRecords.str(product, "small_image"));
        line.addProperty("attrs", attrsText(item, product));
        line.addProperty("goods_price", SeedRecords.str(item, "price"));
        line.addProperty("goods_number", count);
        line.addProperty("subtotal", String.format(Locale.ROOT, "%.2f", price * count));
        line.addProperty("jfcount", SeedRecords.intOf(product, "jfcount") * count);
        return line;
    }

    /** 所选属性的文字，如 "辣度:微辣 份量:大份" */
    private static String attrsText(JsonObject item, JsonObject product) {
        JsonObject chosen = item.has("attrs") && item.get("attrs").isJsonObject()
                ? item.getAsJsonObject("attrs") : new JsonObject();
        StringBuilder text = new StringBuilder();
        for (JsonElement element : SeedRecords.arrayOf(product, "attrs")) {
            JsonObject attr = element.getAsJsonObject();
            JsonElement values = chosen.get(SeedRecords.str(attr, "id"));
            if (values == null || !values.isJsonArray()) {
                continue;
            }
            StringBuilder names = new StringBuilder();
            for (JsonElement value : values.getAsJsonArray()) {
                for (JsonElement sub : SeedRecords.arrayOf(attr, "sub")) {
                    if (value.getAsString().equals(SeedRecords.str(sub.getAsJsonObject(), "id"))) {
                        names.append(names.length() > 0 ? "," : "").append(SeedRecords.str(sub.getAsJsonObject(), "name"));
                    }
                }
            }
            text.append(text.length() > 0 ? " " : "").append(SeedRecords.str(attr, "name")).append(':').append(names);
        }
        return text.toString();
    }

    /** 商品详情(含店铺信息)，商品已不存在时为 null */
    private JsonObject product(String prodId) {
        return CollectSources.productDetail(find, prodId);
    }

    /**
     * cartdelete(userid, cartids)：从购物车删除条目，cartids 为条目id的 JSON 数组；不在该用户购物车里的条目 501
     */
    JsonElement cartDelete(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        request.required("cartids");
        JsonElement param = SeedRecords.jsonParam(request, "cartids");
        if (!param.isJsonArray() || param.getAsJsonArray().size() == 0) {
            throw SeedRecords.bad("参数 cartids 应为条目id数组");
        }
        List<String> cartids = new ArrayList<String>();
        for (JsonElement element : param.getAsJsonArray()) {
            cartids.add(element.getAsString());
        }
        find.removeCartItems(userid, cartids);
        return new JsonPrimitive("删除成功");
    }

    /**
     * cartupdate(userid, cartid, count)：改购物车条目的数量，至少为 1；库存不够 502，不在该用户购物车里的条目 501
     */
    JsonElement cartUpdate(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        find.setCartCount(userid, request.required("cartid"), SeedRecords.requiredInt(request, "count"));
        return new JsonPrimitive("修改成功");
    }

    /** 用户购物车里的条目数(我的统计 cart) */
    int count(String userid) {
        return items(userid).size();
    }

    /** 用户购物车里的条目 */
    private List<JsonObject> items(String userid) {
        return find.cartOf(userid);
    }
}
