/*
 * Listener for countdown ticks, passed hours, minutes and seconds as zero-padded strings.
 */
package com.ralnevio.yuewuhe.utils;

/**
 * 倒计时每次变化时回调，时、分、秒已按位数补零
 */
public interface CountdownCallback {

    void onTick(String hour, String minute, String second);
}
