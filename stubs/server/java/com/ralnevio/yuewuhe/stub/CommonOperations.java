package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 公共接口(应用 data.helper.CommonRequestHelper 的分享计数和配送员位置上传；收藏在 CollectOperations)。
 * 数据来自种子文件 seed/common.json(分享奖励、已有的分享数)，加上应用上报的分享和位置。
 * <p>
 * 分享类型 table_id 是应用 ShareHelper 的 tableId：1 商品，3 资讯，4 黄页商家，5 帖子，6 应用，10 晒单，0 网页。
 * 登录用户每天第一次分享同一内容得到分享奖励(积分、经验)，之后只计数。
 */
class CommonOperations {

    private final StubStore store;
    private final int shareJifen;
    private final int shareEmpiric;
    /** "table_id/share_table" -> 分享次数 */
    private final Map<String, Integer> shareCounts = new HashMap<String, Integer>();
    /** 已得过奖励的 "userid/table_id/share_table/日期" */
    private final Set<String> rewarded = new HashSet<String>();
    /** 配送员 userid -> {userid, latitude, longitude, time} */
    private final Map<String, JsonObject> positions = new HashMap<String, JsonObject>();

    CommonOperations(StubStore store) {
        this(store, SeedRecords.loadSeed("common"));
    }

    CommonOperations(StubStore store, JsonObject seed) {
        this.store = store;
        JsonObject reward = seed.has("share_reward") ? seed.getAsJsonObject("share_reward") : new JsonObject();
        shareJifen = SeedRecords.intOf(reward, "jifen");
        shareEmpiric = SeedRecords.intOf(reward, "empiric");
        for (JsonObject share : SeedRecords.records(seed, "shares")) {
            shareCounts.put(shareKey(SeedRecords.intOf(share, "table_id"), SeedRecords.str(share, "share_table")),
                    SeedRecords.intOf(share, "count"));
        }
    }

    private static String shareKey(int tableId, String shareTable) {
        return tableId + "/" + (shareTable == null ? "" : shareTable);
    }

    /**
     * share(table_id, share_table 可选, userid 可选)：分享成功后计数。
     * 应答 {"add_jifen","add_empiric","share_count"}，奖励只给登录用户当天第一次分享该内容。
     */
    JsonElement share(ApiRequest request) throws ApiException {
        int tableId = SeedRecords.requiredInt(request, "table_id");
        String shareTable = request.optional("share_table");
        String userid = request.optional("userid");
        if (userid != null && store.findUserById(userid) == null) {
            throw SeedRecords.bad("用户不存在或未登录");
        }
        boolean reward;
        int count;
        synchronized (this) {
            String key = shareKey(tableId, shareTable);
            Integer old = shareCounts.get(key);
            count = (old == null ? 0 : old) + 1;
            shareCounts.put(key, count);
            reward = userid != null && rewarded.add(userid + "/" + key + "/" + SeedRecords.now().substring(0, 10));
        }
        JsonObject answer;
        if (reward) {
            answer = SeedRecords.reward(store, userid, shareJifen, shareEmpiric);
        } else {
            answer = new JsonObject();
            answer.addProperty("add_jifen", 0);
            answer.addProperty("add_empiric", 0);
        }
        answer.addProperty("share_count", count);
        return answer;
    }

    /** 某内容被分享的次数 */
    synchronized int shareCount(int tableId, String shareTable) {
        Integer count = shareCounts.get(shareKey(tableId, shareTable));
        return count == null ? 0 : count;
    }

    /**
     * locationpost(userid, latitude, longitude)：配送员上传当前位置
     */
    JsonElement locationPost(ApiRequest request) throws ApiException {
        JsonObject user = SeedRecords.requireUser(store, request, "userid");
        request.required("latitude");
        request.required("longitude");
        double latitude = SeedRecords.doubleParam(request, "latitude", 0d);
        double longitude = SeedRecords.doubleParam(request, "longitude", 0d);
        if (Math.abs(latitude) > 90d || Math.abs(longitude) > 180d) {
            throw SeedRecords.bad("坐标超出范围");
        }
        String userid = user.get("id").getAsString();
        JsonObject position = new JsonObject();
        position.addProperty("userid", userid);
        position.addProperty("latitude", String.valueOf(latitude));
        position.addProperty("longitude", String.valueOf(longitude));
        position.addProperty("time", SeedRecords.now());
        synchronized (this) {
            positions.put(userid, position);
        }
        return new JsonPrimitive("位置已上传");
    }

    /** 配送员最近上传的位置 {userid, latitude, longitude, time}，没有时为 null */
    synchronized JsonObject position(String userid) {
        JsonObject position = positions.get(userid);
        return position == null ? null : position.deepCopy();
    }
}
