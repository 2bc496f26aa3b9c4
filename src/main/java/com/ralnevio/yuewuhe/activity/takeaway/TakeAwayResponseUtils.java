/*
 * Holds the page size shared by the takeaway lists and extracts the msg field of a response body
 * for error toasts.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外卖各列表共用的：每页条数(与服务器相同)，应答里的错误信息
 */
final class TakeAwayResponseUtils {

    /** 每页条数 */
    static final int PAGE_SIZE = 10;

    private TakeAwayResponseUtils() {
    }

    /**
     * 应答里的错误信息(msg)，没有时为通用提示
     */
    static String errorMessage(String data) {
        // A null body, unparsable JSON or a missing msg key all give the same generic hint.
        if (data == null) {
            return "加载失败,请稍后重试!";
        }
        try {
            return new JSONObject(data).getString("msg");
        } catch (JSONException e) {
            return "加载失败,请稍后重试!";
        }
    }
}
