package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 红包接口(应用 data.helper.RedPacketRequestHelper)：红包主页、抢红包。
 * 数据来自种子文件 seed/redpacket.json：红包计划(每天一个开抢时刻)和商家红包(总个数、总金额、已领的记录)，
 * 加上应用抢到的红包。每个红包平均分：剩余金额除以剩余个数(两位小数，最后一个拿走剩下的)。
 */
class RedPacketOperations {

    private final StubStore store;
    private final List<JsonObject> planned;
    private final List<JsonObject> packets;

    RedPacketOperations(StubStore store) {
        this(store, SeedRecords.loadSeed("redpacket"));
    }

    RedPacketOperations(StubStore store, JsonObject seed) {
        this.store = store;
        planned = SeedRecords.records(seed, "planned");
        packets = SeedRecords.records(seed, "packets");
    }

    /**
     * redpacketindex(shopid 可选, userid 可选)：红包主页(RedPacketIndexBean)。
     * planned 为各期计划和离下一次开抢的秒数 lefttime；list 为商家红包(RedReadEntity，给出 shopid 时只要这家店的)，
     * 还有剩余的在前，get_flag 为该用户是否已领取。
     */
    synchronized JsonElement redPacketIndex(ApiRequest request) throws ApiException {
        String shopid = request.optional("shopid");
        String userid = request.optional("userid");
        if (userid != null && store.findUserById(userid) == null) {
            throw SeedRecords.bad("用户不存在或未登录");
        }
        JsonArray plannedArray = new JsonArray();
        for (JsonObject plan : planned) {
            JsonObject item = plan.deepCopy();
            item.addProperty("lefttime", secondsUntil(SeedRecords.str(plan, "time")));
            plannedArray.add(item);
        }
        List<JsonObject> open = new ArrayList<JsonObject>();
        List<JsonObject> done = new ArrayList<JsonObject>();
        for (JsonObject packet : packets) {
            if (shopid != null && !shopid.equals(SeedRecords.str(packet, "shopid"))) {
                continue;
            }
            JsonObject item = readEntity(packet, userid);
            if (SeedRecords.intOf(item, "actual_count") < SeedRecords.intOf(item, "total_count")) {
                open.add(item);
            } else {
                done.add(item);
            }
        }
        open.addAll(done);
        JsonObject answer = new JsonObject();
        answer.add("planned", plannedArray);
        answer.add("list", SeedRecords.toArray(open));
        return answer;
    }

    /**
     * redpacketgrab(userid, id)：抢一个红包，应答 {"id","title","money"}。
     * 红包不存在 501，已经抢过、抢完了 502。
     */
    synchronized JsonElement redPacketGrab(ApiRequest request) throws ApiException {
        JsonObject user = SeedRecords.requireUser(store, request, "userid");
        String userid = user.get("id").getAsString();
        JsonObject packet = SeedRecords.find(packets, "id", request.required("id"));
        if (packet == null) {
            throw SeedRecords.bad("红包不存在");
        }
        JsonArray grabs = SeedRecords.arrayOf(packet, "grabs");
        for (JsonElement element : grabs) {
            if (userid.equals(SeedRecords.str(element.getAsJsonObject(), "userid"))) {
                throw SeedRecords.conflict("您已经抢过这个红包了");
            }
        }
        int left = SeedRecords.intOf(packet, "total_count") - grabs.size();
        if (left <= 0) {
            throw SeedRecords.conflict("红包已经被抢完了");
        }
        double leftMoney = SeedRecords.doubleOf(packet, "total_money") - grabbedMoney(grabs);
        double money = left == 1 ? SeedRecords.round2(leftMoney) : SeedRecords.round2(leftMoney / left);
        JsonObject grab = new JsonObject();
        grab.addProperty("userid", userid);
        grab.addProperty("money", money);
        grab.addProperty("time", SeedRecords.now());
        grabs.add(grab);
        packet.add("grabs", grabs);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", SeedRecords.str(packet, "id"));
        answer.addProperty("title", SeedRecords.str(packet, "title"));
        answer.addProperty("money", String.format(java.util.Locale.ROOT, "%.2f", money));
        return answer;
    }

    /** 这家店还能被该用户抢的红包数(发现的商家页用) */
    synchronized int availableCount(String shopid, String userid) {
        int count = 0;
        for (JsonObject packet : packets) {
            if (!shopid.equals(SeedRecords.str(packet, "shopid"))) {
                continue;
            }
            JsonObject item = readEntity(packet, userid);
            if (SeedRecords.intOf(item, "get_flag") == 0
                    && SeedRecords.intOf(item, "actual_count") < SeedRecords.intOf(item, "total_count")) {
                count++;
            }
        }
        return count;
    }

    private JsonObject readEntity(JsonObject packet, String userid) {
        JsonArray grabs = SeedRecords.arrayOf(packet, "grabs");
        JsonObject item = new JsonObject();
        SeedRecords.copy(packet, item, "id", "shopid", "title", "description", "total_count", "total_money");
        item.addProperty("actual_count", grabs.size());
        item.addProperty("actual_money", SeedRecords.round2(grabbedMoney(grabs)));
        int got = 0;
        if (userid != null) {
            for (JsonElement element : grabs) {
                if (userid.equals(SeedRecords.str(element.getAsJsonObject(), "userid"))) {
                    got = 1;
                }
            }
        }
        item.addProperty("get_flag", got);
        return item;
    }

    private static double grabbedMoney(JsonArray grabs) {
        double sum = 0d;
        for (JsonElement element : grabs) {
            sum += SeedRecords.doubleOf(element.getAsJsonObject(), "money");
        }
        return sum;
    }

    /** 离下一次 HH:mm 还有多少秒(正好到点时为一天) */
    private static int secondsUntil(String hhmm) {
        String[] parts = hhmm.split(":");
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        next.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return (int) ((next.getTimeInMillis() - now.getTimeInMillis()) / 1000L);
    }
}
