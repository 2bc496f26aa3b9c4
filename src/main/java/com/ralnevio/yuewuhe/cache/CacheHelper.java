/*
 * One static map shared by the whole process. Every access synchronizes on the map, so calls from
 * different threads do not interleave.
 */
package com.ralnevio.yuewuhe.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的键值缓存, 进程结束即失效
 */
public final class CacheHelper {
    private static final Map<String, Object> sCache = new HashMap<String, Object>();

    private CacheHelper() {
    }

    /**
     * Putting a value under an existing key replaces the old value.
     */
    public static void put(String key, Object value) {
        synchronized (sCache) {
            sCache.put(key, value);
        }
    }

    /**
     * 没有缓存时返回null
     */
    public static Object get(String key) {
        synchronized (sCache) {
            return sCache.get(key);
        }
    }

    public static void remove(String key) {
        synchronized (sCache) {
            sCache.remove(key);
        }
    }
}
