package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
}
