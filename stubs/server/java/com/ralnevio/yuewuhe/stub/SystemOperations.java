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
 * 系统接口(应用 data.helper.RemoteRequestHelper)
 */
class SystemOperations {

    /** 首页各版块最多带的条数 */
    static final int HOME_NEWS_MAX = 5;
    static final int HOME_FORUM_MAX = 3;
    static final int HOME_USED_MAX = 6;
    static final int HOME_HOUSE_MAX = 4;
    static final int HOME_JOB_MAX = 4;
    static final int HOME_PRODUCT_MAX = 6;
    static final int HOME_ONEYUAN_MAX = 6;

    private final StubStore store;

    /** 接口名 -> 接口(ApiServer 的全部接口)，首页各版块的内容由这些接口按应用自己的列表请求算出 */
    private Map<String, Operation> operations = Collections.emptyMap();
    private NewsOperations news;

    SystemOperations(StubStore store) {
        this.store = store;
    }

    /**
     * 首页版块内容的来源：资讯，和其它各组的列表接口(论坛、二手、房屋、招聘、商品、一元购)
     */
    void useHomeSources(Map<String, Operation> operations, NewsOperations news) {
        this.operations = operations;
        this.news = news;
    }

    /**
     * systeminfo(adid 可选)：首页/系统数据(应用解析为 HomeResultBean)。
     * 启动广告只在其 start_time..end_time(Unix 秒)之间返回；adid 为上次展示的启动广告，记一次展示。
     * 首页模板(templates)、红包和优惠券版块图片来自种子；本地快报、论坛、二手、房屋、招聘、拼团、限时优惠、
     * 积分商品、一元购的内容是各组列表接口此刻第一页的前几条，没有数据的版块不带该项，其模板的 status 为 0。
     */
    JsonElement systemInfo(ApiRequest request) throws ApiException {
        JsonObject system = store.systemCopy();
        long nowSeconds = System.currentTimeMillis() / 1000L;
        JsonElement startAd = system.get("start_ad");
        if (startAd != null && startAd.isJsonObject()) {
            JsonObject ad = startAd.getAsJsonObject();
            long start = ad.has("start_time") ? ad.get("start_time").getAsLong() : 0L;
            long end = ad.has("end_time") ? ad.get("end_time").getAsLong() : Long.MAX_VALUE;
            if (nowSeconds < start || nowSeconds > end) {
                system.remove("start_ad");
            }
            String adid = request.optional("adid");
            if (adid != null && ad.has("id") && adid.equals(ad.get("id").getAsString())) {
                store.countAdView(adid);
            }
        }
        addHomeContent(system);
        hideEmptyTemplates(system);
        return system;
    }

    // ---------------- 首页版块内容 ----------------

    private void addHomeContent(JsonObject system) throws ApiException {
        if (news != null) {
            List<JsonObject> all = news.all();
            if (!all.isEmpty()) {
                List<JsonObject> byTime = new ArrayList<JsonObject>(all);
                Collections.sort(byTime, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return SeedRecords.str(b, "time").compareTo(SeedRecords.str(a, "time"));
                    }
                });
                system.add("news", first(SeedRecords.toArray(byTime), HOME_NEWS_MAX));
                system.add("news_new", byTime.get(0));
                JsonObject hot = byTime.get(0);
                for (JsonObject item : byTime) {
                    if (SeedRecords.intOf(item, "views", 0) > SeedRecords.intOf(hot, "views", 0)) {
                        hot = item;
                    }
                }
                system.add("hot_new", hot);
            }
        }
        putList(system, "forum", "bbsforumlist", HOME_FORUM_MAX, "type_id", "0", "order", "0");
        putList(system, "used", "usedlist", HOME_USED_MAX);
        putList(system, "houses", "houselist", HOME_HOUSE_MAX);
        putList(system, "jobs", "recruitlist", HOME_JOB_MAX);
        putList(system, "group_products", "prodlist", HOME_PRODUCT_MAX, "group_buy", "1");
        putList(system, "limittime_products", "prodlist", HOME_PRODUCT_MAX, "time_buy", "1");
        putList(system, "score_products", "prodlist", HOME_PRODUCT_MAX, "shopid", "0", "jfbuy_type", "1");
        JsonElement oneYuan = call("oneyuanindex", "open_only", "1", "order_type", "2");
        if (oneYuan != null && oneYuan.isJsonObject()) {
            JsonArray open = SeedRecords.arrayOf(oneYuan.getAsJsonObject(), "openlist");
            if (open.size() > 0) {
                system.add("oneyuan", first(open, HOME_ONEYUAN_MAX));
            }
        }
    }

    /**
     * 没有内容的版块不显示(status 0)：版块类型(index_type) -> 它的内容在首页数据里的键
     */
    private static final String[][] TEMPLATE_CONTENT = {
            {"1", "adv"}, {"2", "shortcuts"}, {"3", "services"}, {"4", "panic_products"},
            {"5", "recommended_shops"}, {"6", "news"}, {"7", "oneyuan"}, {"8", "used"}, {"9", "houses"},
            {"10", "forum"}, {"11", "group_products"}, {"12", "score_products"}, {"15", "redpacket"},
            {"16", "limittime_products"}, {"17", "coupon"}, {"18", "jobs"}};

    private static void hideEmptyTemplates(JsonObject system) {
        for (JsonElement element : SeedRecords.arrayOf(system, "templates")) {
            JsonObject template = element.getAsJsonObject();
            String type = SeedRecords.str(template, "index_type");
            for (String[] content : TEMPLATE_CONTENT) {
                if (content[0].equals(type) && isEmpty(system.get(content[1]))) {
                    template.addProperty("status", 0);
                }
            }
        }
    }

    private static boolean isEmpty(JsonElement content) {
        return content == null || content.isJsonNull()
                || (content.isJsonArray() && content.getAsJsonArray().size() == 0);
    }

    /**
     * 调一个列表接口的第一页(page 0)，把前 max 条放进 key；接口未注册或列表为空时不放
     */
    private void putList(JsonObject system, String key, String method, int max, String... params)
            throws ApiException {
        JsonElement list = call(method, params);
        if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0) {
            system.add(key, first(list.getAsJsonArray(), max));
        }
    }

    /**
     * 以 page 0 和给出的参数调用一个接口，接口未注册时为 null
     */
    private JsonElement call(String method, String... params) throws ApiException {
        Operation operation = operations.get(method);
        if (operation == null) {
            return null;
        }
        Map<String, String> form = new HashMap<String, String>();
        form.put("method", method);
        form.put("page", "0");
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        return operation.handle(new ApiRequest(method, form));
    }

    private static JsonArray first(JsonArray array, int max) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < array.size() && i < max; i++) {
            out.add(array.get(i).deepCopy());
        }
        return out;
    }
}
