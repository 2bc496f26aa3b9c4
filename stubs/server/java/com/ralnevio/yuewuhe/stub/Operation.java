package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonElement;

/**
 * 替身接口服务器(ApiServer)的一个接口：由请求参数算出应答的 msg 数据；失败时抛 ApiException。
 */
public interface Operation {
    JsonElement handle(ApiRequest request) throws ApiException;
}
