package com.ralnevio.yuewuhe.view.numberprogressbar;

/**
 * NumberProgressBar 的进度回调
 */
public interface WebViewCallback {

    /**
     * Called when the bar reaches its maximum, e.g. when a page finished loading.
     *
     * @param current the progress, equal to max
     * @param max     the bar's maximum
     */
    void onProgressChange(int current, int max);
}
