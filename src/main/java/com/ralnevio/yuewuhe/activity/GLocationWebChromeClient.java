/*
 * Mirrors the web view's page-loading progress, 0 to 100, onto the map screen's progress bar after
 * the base handling.
 */
package com.ralnevio.yuewuhe.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GLocationWebChromeClient extends WebChromeClient {
    final GLocationBBGMapActivity mapActivity;

    GLocationWebChromeClient(GLocationBBGMapActivity activity) {
        mapActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        mapActivity.mProgressBar.setProgress(newProgress);
    }
}
