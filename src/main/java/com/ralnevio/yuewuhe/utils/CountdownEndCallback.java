package com.ralnevio.yuewuhe.utils;

/**
 * 倒计时结束回调
 */
public interface CountdownEndCallback {

    /**
     * @param tag 创建倒计时时传入的标识
     */
    void onFinished(String tag);
}
