/*
 * Applies one common set of WebView settings: JavaScript with automatic pop-up windows, DOM
 * storage and database storage, UTF-8 default encoding, fit-to-width layout, and pinch zoom.
 */
package com.ralnevio.yuewuhe.utils;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 通用设置
 */
public class WebViewUtils {

    /**
     * 初始化网页设置：启用JavaScript和本地存储，按屏幕宽度显示页面，支持缩放(不显示缩放按钮)，
     * 按网络情况使用缓存
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // The wide viewport together with overview mode lays the page out at its own width and
        // then scales it down to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        // Built-in zoom enables pinch gestures, while the next line hides the on-screen zoom
        // buttons that would otherwise appear.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // LOAD_DEFAULT uses the cache according to the normal HTTP cache rules rather than forcing
        // the network or the cache.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }
}
