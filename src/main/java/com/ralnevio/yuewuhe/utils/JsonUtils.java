/*
 * Converts JSON text to objects through one shared Gson instance, either by class or by a full
 * generic Type. Blank or malformed input gives null instead of an exception, and parseObject is
 * just another name for the class-based form.
 */
package com.ralnevio.yuewuhe.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON 与对象互转(Gson)。JSON为空或格式不对时返回null，不抛异常
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Whitespace-only text counts as blank, so "  " returns null before Gson sees it.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 解析泛型类型，如 new TypeToken&lt;List&lt;T&gt;&gt;(){}.getType()
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 同 {@link #fromJson(String, Class)}
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
