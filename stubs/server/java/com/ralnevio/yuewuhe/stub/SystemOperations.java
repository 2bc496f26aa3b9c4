package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 系统接口(应用 data.helper.RemoteRequestHelper)
 */
class SystemOperations {

    private final StubStore store;

    SystemOperations(StubStore store) {
        this.store = store;
    }

    /**
     * systeminfo(adid 可选)：首页/系统数据(应用解析为 HomeResultBean)。
     * 启动广告只在其 start_time..end_time(Unix 秒)之间返回；adid 为上次展示的启动广告，记一次展示。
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
        return system;
    }
}
