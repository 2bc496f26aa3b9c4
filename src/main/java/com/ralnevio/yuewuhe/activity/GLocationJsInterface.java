/*
 * Bridge object the address page reaches as window.android.
 */
package com.ralnevio.yuewuhe.activity;

import android.webkit.JavascriptInterface;

/**
 * 选址网页调用的接口(window.android)：pickAddress 交回选中的位置和地址，在界面线程处理
 */
class GLocationJsInterface {
    final GLocationBBGMapActivity activity;

    GLocationJsInterface(GLocationBBGMapActivity activity) {
        this.activity = activity;
    }

    /**
     * The annotation makes the method callable from JavaScript. Such calls run off the main
     * thread, so the work is posted to the activity's main handler.
     */
    @JavascriptInterface
    public void pickAddress(final String latitude, final String longitude, final String address) {
        activity.mMainLoopHandler.post(new GLocationPickRunnable(activity, latitude, longitude, address));
    }
}
