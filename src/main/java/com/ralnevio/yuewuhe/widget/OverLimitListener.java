/*
 * Callback that ByteLengthFilter fires when input is trimmed or rejected.
 */
package com.ralnevio.yuewuhe.widget;

/**
 * 输入长度超限回调
 */
public interface OverLimitListener {

    public void onOverLimit();
}
