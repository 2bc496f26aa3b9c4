package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 系统通知接口(应用 data.helper.SystemRemoteRequestHelper)。数据来自种子文件 seed/notice.json。
 * 通知的 userid 为 "0" 时发给所有人，否则只发给该用户；已读状态只在应用本地。
 */
class NoticeOperations {

    private final StubStore store;
    private final List<JsonObject> notices;

    NoticeOperations(StubStore store) {
        this(store, SeedRecords.loadSeed("notice"));
    }

    NoticeOperations(StubStore store, JsonObject seed) {
        this.store = store;
        notices = SeedRecords.records(seed, "notices");
    }

    /**
     * notificationlist(userid, type)：该类型的通知(NotificationBean)，新的在前。
     * userid 为 "0" 表示未登录，只有公共通知；其他不存在的用户 501。
     */
    JsonElement notificationList(ApiRequest request) throws ApiException {
        String userid = request.required("userid");
        String type = request.required("type");
        if (!"0".equals(userid) && store.findUserById(userid) == null) {
            throw SeedRecords.bad("用户不存在或未登录");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        synchronized (this) {
            for (JsonObject notice : notices) {
                String target = SeedRecords.str(notice, "userid");
                if (type.equals(SeedRecords.str(notice, "type"))
                        && (target.isEmpty() || "0".equals(target) || target.equals(userid))) {
                    list.add(notice);
                }
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "time").compareTo(SeedRecords.str(a, "time"));
            }
        });
        JsonArray result = new JsonArray();
        for (JsonObject notice : list) {
            JsonObject bean = new JsonObject();
            SeedRecords.copy(notice, bean, "id", "title", "content", "time", "url", "mapping");
            result.add(bean);
        }
        return result;
    }
}
