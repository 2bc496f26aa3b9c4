package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏列表里发现、外卖、论坛几组接口的内容(CollectOperations.CollectSource)：
 * 商品(type 1)、商家(type 4)、帖子(type 5)。这几组的数据只能通过它们的接口方法读取，这里用只读的接口
 * (proddetail、prodlist、bbsforumlist)和外卖的 shop 取出列表项。
 */
final class CollectSources {

    private CollectSources() {
    }

    /**
     * 商品(FindProdListBean)，取自 proddetail
     */
    static CollectOperations.CollectSource products(final FindOperations find) {
        return new CollectOperations.CollectSource() {
            @Override
            public JsonObject item(String id) {
                JsonObject detail = productDetail(find, id);
                if (detail == null) {
                    return null;
                }
                JsonObject item = new JsonObject();
                SeedRecords.copy(detail, item, "id", "name", "price", "discount_price", "jfbuy_type", "jfcount",
                        "group_buy", "recommended", "panic_buy_price", "time_buy", "time_price", "time_date",
                        "send_type", "shipping_fee", "sale_count", "onhand", "shopid", "shopname", "userid",
                        "latitude", "longitude");
                item.addProperty("image", SeedRecords.str(detail, "small_image"));
                JsonArray images = SeedRecords.arrayOf(detail, "images");
                item.addProperty("middle_image", images.size() > 0 ? images.get(0).getAsString()
                        : SeedRecords.str(detail, "small_image"));
                item.addProperty("panic_buy", SeedRecords.intOf(detail, "panic_buy"));
                return item;
            }
        };
    }

    /**
     * 商家(FindMerchantBean)：发现的商家取自 prodlist/proddetail(店铺信息随商品给出)，
     * 只有外卖的商家取自外卖的 shop；关注数为收藏数
     */
    static CollectOperations.CollectSource shops(final FindOperations find, final TakeAwayOperations takeAway,
            final CollectOperations collects) {
        return new CollectOperations.CollectSource() {
            @Override
            public JsonObject item(String id) {
                JsonObject outShop;
                synchronized (takeAway) {
                    JsonObject shop = takeAway.shop(id);
                    outShop = shop == null ? null : shop.deepCopy();
                }
                JsonObject item = findShop(find, id);
                if (item == null && outShop == null) {
                    return null;
                }
                if (item == null) {
                    item = new JsonObject();
                    item.addProperty("shopid", id);
                    item.addProperty("shopname", SeedRecords.str(outShop, "name"));
                    item.addProperty("address", SeedRecords.str(outShop, "address"));
                    item.addProperty("phone", SeedRecords.str(outShop, "telephone"));
                    SeedRecords.copy(outShop, item, "latitude", "longitude", "deduct", "give", "return");
                    item.addProperty("product_count", SeedRecords.arrayOf(outShop, "goods").size());
                    item.addProperty("isClose", 0);
                }
                item.addProperty("logoImage", outShop == null ? "" : SeedRecords.str(outShop, "picture"));
                item.addProperty("levelid", 0);
                item.addProperty("recommended", 0);
                item.addProperty("collect_count",
                        String.valueOf(collects.count(CollectOperations.TYPE_SHOP, id)));
                return item;
            }
        };
    }

    /** 发现的商家：商品数，以及第一件商品详情里的店铺信息；不是发现的商家(或没有商品)时为 null */
    private static JsonObject findShop(FindOperations find, String shopid) {
        int count = 0;
        String firstProduct = null;
        for (int page = 0; ; page++) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("shopid", shopid);
            params.put("page", String.valueOf(page));
            JsonArray list;
            try {
                list = find.prodList(new ApiRequest("prodlist", params)).getAsJsonArray();
            } catch (ApiException e) {
                return null;
            }
            if (list.size() == 0) {
                break;
            }
            if (firstProduct == null) {
                firstProduct = SeedRecords.str(list.get(0).getAsJsonObject(), "id");
            }
            count += list.size();
        }
        JsonObject detail = firstProduct == null ? null : productDetail(find, firstProduct);
        if (detail == null) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.addProperty("shopid", shopid);
        SeedRecords.copy(detail, item, "shopname", "address", "phone", "latitude", "longitude", "isClose", "deduct",
                "give", "return");
        item.addProperty("product_count", count);
        return item;
    }

    /**
     * 帖子(ForumBean，即论坛列表里的帖子)，在已发布的帖子列表(bbsforumlist，全部版块)里找
     */
    static CollectOperations.CollectSource posts(final ForumOperations forum) {
        return new CollectOperations.CollectSource() {
            @Override
            public JsonObject item(String id) {
                for (int page = 0; ; page++) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type_id", "0");
                    params.put("order", "0");
                    params.put("page", String.valueOf(page));
                    JsonArray list;
                    try {
                        list = forum.bbsForumList(new ApiRequest("bbsforumlist", params)).getAsJsonArray();
                    } catch (ApiException e) {
                        return null;
                    }
                    if (list.size() == 0) {
                        return null;
                    }
                    for (JsonElement element : list) {
                        JsonObject post = element.getAsJsonObject();
                        if (id.equals(SeedRecords.str(post, "id"))) {
                            return post;
                        }
                    }
                }
            }
        };
    }

    /** 商品详情(proddetail，含店铺信息)，商品不存在时为 null */
    static JsonObject productDetail(FindOperations find, String prodId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", prodId);
        try {
            return find.prodDetail(new ApiRequest("proddetail", params)).getAsJsonObject();
        } catch (ApiException e) {
            return null;
        }
    }
}
