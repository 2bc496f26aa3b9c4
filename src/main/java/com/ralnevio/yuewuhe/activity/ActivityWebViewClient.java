/*
 * Decides how links in the web page open: http and https addresses load in the same WebView, and
 * any other scheme is handed to the system as an ACTION_VIEW intent started from the owning
 * WebViewActivity.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页页面的链接处理：网页链接在本页打开，电话、短信等其它协议交给系统。
 */
class ActivityWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    ActivityWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            // True is returned on both paths, so the WebView never loads the URL itself; an
            // unhandled scheme just leaves the current page showing.
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // 没有能打开该链接的应用
        }
        return true;
    }
}
