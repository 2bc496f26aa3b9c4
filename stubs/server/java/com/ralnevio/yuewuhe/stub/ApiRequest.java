package com.ralnevio.yuewuhe.stub;

import java.util.Collections;
import java.util.Map;

/**
 * 替身接口服务器(ApiServer)收到的一次请求：接口名和表单参数
 */
public class ApiRequest {

    private final String method;
    private final Map<String, String> params;

    public ApiRequest(String method, Map<String, String> params) {
        this.method = method;
        this.params = Collections.unmodifiableMap(params);
    }

    public String method() {
        return method;
    }

    public Map<String, String> params() {
        return params;
    }

    /**
     * 可选参数，没有或全空白时为 null
     */
    public String optional(String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return value.trim();
    }

    /**
     * 必填参数，没有时 501
     */
    public String required(String name) throws ApiException {
        String value = optional(name);
        if (value == null) {
            throw new ApiException(ApiServer.CODE_BAD_REQUEST, "缺少参数 " + name);
        }
        return value;
    }

    /**
     * 整数参数，没有时用缺省值，不是整数时 501
     */
    public int intParam(String name, int defaultValue) throws ApiException {
        String value = optional(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiException(ApiServer.CODE_BAD_REQUEST, "参数 " + name + " 不是整数: " + value);
        }
    }
}
