/*
 * Counts down against SystemClock.elapsedRealtime on a Handler bound to the main looper. start
 * fixes an end time and posts tickTask. Each tick computes the time left, passes it to notifyTick
 * and reposts itself until no time remains. notifyTick pads hours, minutes and seconds to digits
 * and compares the result with lastText to drop repeats.
 */
package com.ralnevio.yuewuhe.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 时:分:秒 倒计时，在主线程回调。
 * <p>
 * 每隔 interval 毫秒检查一次剩余时间，只有显示的时、分、秒变化时才回调 onTick，
 * 剩余时间到0时回调 onFinished 并停止。
 */
public class CountDownHelper {

    private final long millisInFuture;

    private final long interval;

    private final String tag;

    private final int digits;

    /**
     * Ticks run on the main thread, and running and lastText are only changed there as long as
     * start and stop are called there too.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CountdownCallback tickListener;

    private CountdownEndCallback endListener;

    /**
     * This is an absolute end time on the elapsedRealtime clock, which does not jump when the wall
     * clock is changed.
     */
    private long stopTimeInFuture;

    private boolean running;

    private String lastText;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    /**
     * @param millisInFuture 剩余毫秒数
     * @param interval       检查间隔(毫秒)
     * @param tag            结束时原样回传的标识
     * @param digits         时、分、秒补零后的位数，如2表示"05"
     */
    public CountDownHelper(long millisInFuture, long interval, String tag, int digits) {
        this.millisInFuture = millisInFuture;
        // A zero or negative interval becomes 1000 ms, so tick never reposts itself with no delay.
        this.interval = interval > 0 ? interval : 1000;
        this.tag = tag;
        this.digits = digits;
    }

    public void setTickListener(CountdownCallback listener) {
        this.tickListener = listener;
    }

    /**
     * 同 {@link #setTickListener(CountdownCallback)}
     */
    public void setOnTickListener(CountdownCallback listener) {
        setTickListener(listener);
    }

    public void setFinishedCallback(CountdownEndCallback listener) {
        this.endListener = listener;
    }

    /**
     * 同 {@link #setFinishedCallback(CountdownEndCallback)}
     */
    public void setOnEndListener(CountdownEndCallback listener) {
        setFinishedCallback(listener);
    }

    /**
     * 开始倒计时，第一次检查在下一次消息循环中执行，所以start之后再设置监听也能收到第一次回调
     */
    public void start() {
        // Stopping first drops any pending tick, so calling start twice restarts the countdown
        // instead of running two tick chains.
        stop();
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        running = true;
        // Clearing lastText makes the first tick after a restart always notify, even when the text
        // matches.
        lastText = null;
        handler.post(tickTask);
    }

    /**
     * 停止倒计时，不会再回调
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(tickTask);
    }

    private void tick() {
        // After stop nothing fires, even if a tick was already being dispatched.
        if (!running) {
            return;
        }
        long left = stopTimeInFuture - SystemClock.elapsedRealtime();
        if (left <= 0) {
            running = false;
            // The zero reading is sent before onFinished, unless it was already the last text
            // reported.
            notifyTick(0);
            if (endListener != null) {
                endListener.onFinished(tag);
            }
            return;
        }
        notifyTick(left);
        // Waiting min(interval, left) lands the last check at the end time, so with 300 ms left
        // and a 1000 ms interval the next check comes 300 ms later.
        handler.postDelayed(tickTask, Math.min(interval, left));
    }

    private void notifyTick(long left) {
        // 向上取整到秒，剩余0.5秒时仍显示1秒
        long totalSeconds = (left + 999) / 1000;
        // For example, 3,725,400 ms rounds up to 3726 s, which is 1 h, 2 min and 6 s, or 01:02:06
        // with digits 2.
        String hour = pad(totalSeconds / 3600);
        String minute = pad(totalSeconds % 3600 / 60);
        String second = pad(totalSeconds % 60);
        String text = hour + ":" + minute + ":" + second;
        if (text.equals(lastText)) {
            return;
        }
        lastText = text;
        if (tickListener != null) {
            tickListener.onTick(hour, minute, second);
        }
    }

    private String pad(long value) {
        StringBuilder sb = new StringBuilder(String.valueOf(value));
        // Values already this long are kept, so 100 hours with digits 2 stays 100, and digits 0
        // adds no padding.
        while (sb.length() < digits) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
