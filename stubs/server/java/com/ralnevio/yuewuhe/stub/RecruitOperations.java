package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 招聘接口(应用 data.helper.RecruitRequestHelper)。数据来自种子文件 seed/recruit.json；
 * 分类(recruit_category)在系统数据(stub-seed.json 的 system)里。
 */
class RecruitOperations {

    private final StubStore store;
    private final List<JsonObject> jobs;

    RecruitOperations(StubStore store) {
        this(store, SeedRecords.loadSeed("recruit"));
    }

    RecruitOperations(StubStore store, JsonObject seed) {
        this.store = store;
        jobs = SeedRecords.records(seed, "jobs");
    }

    /**
     * recruitlist(page, category_id 可选)：招聘列表(RecruitBean)，置顶的在前，其余新发布的在前。
     * 分类不存在时 501。页号从 0 开始，每页 10 条。
     */
    JsonElement recruitList(ApiRequest request) throws ApiException {
        int page = request.intParam("page", 0);
        String categoryId = request.optional("category_id");
        if (categoryId != null && !categoryExists(categoryId)) {
            throw SeedRecords.bad("招聘分类不存在: " + categoryId);
        }
        List<JsonObject> matched = new ArrayList<JsonObject>();
        synchronized (this) {
            for (JsonObject job : jobs) {
                if (categoryId == null || categoryId.equals(SeedRecords.str(job, "category_id"))) {
                    matched.add(job.deepCopy());
                }
            }
        }
        Collections.sort(matched, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTop = SeedRecords.intOf(b, "isTop") - SeedRecords.intOf(a, "isTop");
                if (byTop != 0) {
                    return byTop;
                }
                int byTime = SeedRecords.str(b, "created").compareTo(SeedRecords.str(a, "created"));
                return byTime != 0 ? byTime : SeedRecords.intOf(b, "id") - SeedRecords.intOf(a, "id");
            }
        });
        JsonArray result = new JsonArray();
        for (JsonObject job : SeedRecords.page(matched, page)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", SeedRecords.str(job, "id"));
            SeedRecords.copy(job, item, "title", "company", "address", "image");
            item.addProperty("isTop", SeedRecords.intOf(job, "isTop"));
            result.add(item);
        }
        return result;
    }

    private boolean categoryExists(String categoryId) {
        for (JsonElement element : SeedRecords.arrayOf(store.systemCopy(), "recruit_category")) {
            if (categoryId.equals(SeedRecords.str(element.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        return false;
    }
}
