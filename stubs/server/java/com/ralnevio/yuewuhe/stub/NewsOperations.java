package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 资讯接口(应用 data.helper.NewsRequestHelper)。数据来自种子文件 seed/news.json。
 * 资讯的评论走黄页的评论接口(submitcomments/commentlist，type 3)，收藏走收藏接口(type 3)。
 */
class NewsOperations {

    private final List<JsonObject> news;

    NewsOperations() {
        this(SeedRecords.loadSeed("news"));
    }

    NewsOperations(JsonObject seed) {
        news = SeedRecords.records(seed, "news");
    }

    /**
     * newsdetail(newsid)：资讯详情(NewsBean)。请求里没有用户，collect_flag 为 "0"。
     */
    JsonElement newsDetail(ApiRequest request) throws ApiException {
        String newsid = request.required("newsid");
        JsonObject item = item(newsid);
        if (item == null) {
            throw SeedRecords.bad("资讯不存在");
        }
        return item;
    }

    /**
     * newslist(page)：本地资讯列表(NewsBean)，新发布的在前。页号从 0 开始，每页 10 条。
     */
    JsonElement newsList(ApiRequest request) throws ApiException {
        int page = request.intParam("page", 0);
        List<JsonObject> sorted = new ArrayList<JsonObject>();
        synchronized (this) {
            sorted.addAll(news);
        }
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "time").compareTo(SeedRecords.str(a, "time"));
            }
        });
        JsonArray result = new JsonArray();
        for (JsonObject record : SeedRecords.page(sorted, page)) {
            result.add(item(SeedRecords.str(record, "id")));
        }
        return result;
    }

    /**
     * 一条资讯的 NewsBean 数据(收藏列表也用)，没有时为 null
     */
    synchronized JsonObject item(String id) {
        JsonObject record = SeedRecords.find(news, "id", id);
        if (record == null) {
            return null;
        }
        JsonObject item = new JsonObject();
        SeedRecords.copy(record, item, "id", "title", "content", "images", "time");
        item.addProperty("collect_flag", "0");
        return item;
    }

    /**
     * 全部资讯的 NewsBean 数据，带浏览数 views(首页本地快报用)
     */
    synchronized List<JsonObject> all() {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject record : news) {
            JsonObject item = item(SeedRecords.str(record, "id"));
            SeedRecords.copy(record, item, "views");
            all.add(item);
        }
        return all;
    }
}
