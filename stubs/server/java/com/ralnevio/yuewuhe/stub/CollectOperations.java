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
import java.util.Map;

/**
 * 收藏接口：收藏(应用 CommonRequestHelper.collection)、收藏列表和取消收藏
 * (应用 MineRemoteRequestHelper.getCollectList/deteteCollectData)。
 * 数据来自种子文件 seed/collect.json，加上应用的收藏和取消。
 * <p>
 * 收藏类型 type：1 商品(FindProdListBean)，2 黄页商家(YellowPageBean)，3 资讯(NewsBean)，
 * 4 商家(FindMerchantBean)，5 帖子(ForumBean)，6 房屋(HouseListItemBean)，7 二手(UsedListItemBean)。
 * 每种类型的内容由登记的 {@link CollectSource} 按 id 给出列表项；没有登记的类型不能收藏。
 */
class CollectOperations {

    static final int TYPE_PRODUCT = 1;
    static final int TYPE_YELLOWPAGE = 2;
    static final int TYPE_NEWS = 3;
    static final int TYPE_SHOP = 4;
    static final int TYPE_FORUM = 5;
    static final int TYPE_HOUSE = 6;
    static final int TYPE_USED = 7;

    /**
     * 一种收藏类型的内容
     */
    interface CollectSource {
        /**
         * @param id 内容id
         * @return 收藏列表里的一项(该类型列表实体类的字段)，内容不存在时为 null
         */
        JsonObject item(String id);
    }

    private final StubStore store;
    private final List<JsonObject> collects;
    private final Map<Integer, CollectSource> sources = new HashMap<Integer, CollectSource>();

    CollectOperations(StubStore store) {
        this(store, SeedRecords.loadSeed("collect"));
    }

    CollectOperations(StubStore store, JsonObject seed) {
        this.store = store;
        collects = SeedRecords.records(seed, "collects");
    }

    /**
     * 登记一种收藏类型的内容来源(同类型覆盖)
     */
    synchronized void addSource(int type, CollectSource source) {
        sources.put(type, source);
    }

    /**
     * collection(userid, type, id)：收藏。内容不存在 501，已收藏过 502。
     */
    JsonElement collection(ApiRequest request) throws ApiException {
        String userid = userOf(request);
        int type = SeedRecords.requiredInt(request, "type");
        String id = request.required("id");
        CollectSource source = source(type);
        // 不持锁调用其他接口的数据，避免与它们的锁交叉
        if (source.item(id) == null) {
            throw SeedRecords.bad("收藏的内容不存在");
        }
        synchronized (this) {
            if (find(userid, type, id) != null) {
                throw SeedRecords.conflict("已经收藏过了");
            }
            JsonObject collect = new JsonObject();
            collect.addProperty("userid", userid);
            collect.addProperty("type", type);
            collect.addProperty("id", id);
            collect.addProperty("time", SeedRecords.now());
            collects.add(collect);
        }
        return new JsonPrimitive("收藏成功");
    }

    /**
     * collectlist(userid, type, page)：用户某类型的收藏，最近收藏的在前；已不存在的内容不列出。
     * 页号从 0 开始，每页 10 条。
     */
    JsonElement collectList(ApiRequest request) throws ApiException {
        String userid = userOf(request);
        int type = SeedRecords.requiredInt(request, "type");
        int page = request.intParam("page", 0);
        CollectSource source = source(type);
        List<JsonObject> mine = new ArrayList<JsonObject>();
        synchronized (this) {
            for (JsonObject collect : collects) {
                if (userid.equals(SeedRecords.str(collect, "userid")) && SeedRecords.intOf(collect, "type") == type) {
                    mine.add(collect.deepCopy());
                }
            }
        }
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "time").compareTo(SeedRecords.str(a, "time"));
            }
        });
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject collect : mine) {
            JsonObject item = source.item(SeedRecords.str(collect, "id"));
            if (item != null) {
                items.add(item);
            }
        }
        return SeedRecords.toArray(SeedRecords.page(items, page));
    }

    /**
     * collectdelete(userid, type, id)：取消收藏，没有收藏过 501
     */
    JsonElement collectDelete(ApiRequest request) throws ApiException {
        String userid = userOf(request);
        int type = SeedRecords.requiredInt(request, "type");
        String id = request.required("id");
        synchronized (this) {
            JsonObject collect = find(userid, type, id);
            if (collect == null) {
                throw SeedRecords.bad("没有收藏该内容");
            }
            collects.remove(collect);
        }
        return new JsonPrimitive("已取消收藏");
    }

    /** 某内容被收藏的次数 */
    synchronized int count(int type, String id) {
        int count = 0;
        for (JsonObject collect : collects) {
            if (SeedRecords.intOf(collect, "type") == type && id.equals(SeedRecords.str(collect, "id"))) {
                count++;
            }
        }
        return count;
    }

    /** 用户收藏的某类型内容的 id，最近收藏的在前(发现-推荐的关注商家) */
    synchronized List<String> ids(String userid, int type) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject collect : collects) {
            if (userid.equals(SeedRecords.str(collect, "userid")) && SeedRecords.intOf(collect, "type") == type) {
                mine.add(collect);
            }
        }
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "time").compareTo(SeedRecords.str(a, "time"));
            }
        });
        List<String> ids = new ArrayList<String>();
        for (JsonObject collect : mine) {
            ids.add(SeedRecords.str(collect, "id"));
        }
        return ids;
    }

    /** 用户是否收藏了该内容 */
    synchronized boolean isCollected(String userid, int type, String id) {
        return find(userid, type, id) != null;
    }

    private JsonObject find(String userid, int type, String id) {
        for (JsonObject collect : collects) {
            if (userid.equals(SeedRecords.str(collect, "userid")) && SeedRecords.intOf(collect, "type") == type
                    && id.equals(SeedRecords.str(collect, "id"))) {
                return collect;
            }
        }
        return null;
    }

    /** 请求的登录用户(应用未登录时发 "0"，不存在) */
    private String userOf(ApiRequest request) throws ApiException {
        return SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
    }

    private synchronized CollectSource source(int type) throws ApiException {
        CollectSource source = sources.get(type);
        if (source == null) {
            throw SeedRecords.bad("不支持的收藏类型: " + type);
        }
        return source;
    }
}
