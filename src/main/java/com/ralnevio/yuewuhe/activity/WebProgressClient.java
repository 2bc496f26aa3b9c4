/*
 * Moves the activity's progress bar along with the WebView's load progress and shows the bar again
 * whenever a load is under way.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页页面的加载进度：进度条跟随页面进度，到100时进度条通知页面(WebViewCallback)把它隐藏。
 */
class WebProgressClient extends WebChromeClient {
    final WebViewActivity activity;

    WebProgressClient(WebViewActivity activity) {
        this.activity = activity;
        // Constructing this client is what registers the activity as the bar's listener, so the
        // bar can report reaching 100 back to it.
        activity.mProgressBar.setOnProgressBarListener(activity);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Any value below 100 shows the bar again, for example when a new page starts loading
        // after the bar was hidden.
        if (newProgress < 100 && activity.mProgressBar.getVisibility() != View.VISIBLE) {
            activity.mProgressBar.setVisibility(View.VISIBLE);
        }
        activity.mProgressBar.setProgress(newProgress);
    }
}
