/*
 * Loads a job detail page in a WebView, using the job id from the launching intent and the stored
 * user's id, or null when no user is stored. Back moves through the page history before the screen
 * closes.
 */
package com.ralnevio.yuewuhe.activity.recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.UrlBuilder;

/**
 * 招聘详情：职位页面(网站的 job_detail 页，UrlBuilder.getJobDetailUrl)，登录时带上用户的 scode
 */
public class RecruitdetailActivity extends BaseActivity {

    public static final String EXTRA_JOB_ID = "intent.detailId";

    @BindView(id = R.id.recruit_detail_webview)
    private WebView mWebView;

    String jobId;
    String detailUrl;

    /**
     * 打开招聘详情
     *
     * @param id 招聘信息id
     */
    public static void launcher(Context context, String id) {
        Intent intent = new Intent(context, RecruitdetailActivity.class);
        intent.putExtra(EXTRA_JOB_ID, id);
        // Same NEW_TASK rule as the list launcher, for contexts that are not activities.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_recruit_detail);
    }

    @Override
    public void initData() {
        super.initData();
        jobId = getIntent().getStringExtra(EXTRA_JOB_ID);
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        // When no user is stored, null is passed in place of the user id.
        detailUrl = UrlBuilder.getJobDetailUrl(jobId, loginBean == null ? null : loginBean.id);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createLabelTitleBar(this, getString(R.string.recruit_detail_title));
        // JavaScript is enabled before loadUrl, so scripts already run on the first page load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(detailUrl);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history, and the activity closes only from its first
        // page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The activity owns this WebView, so it is destroyed here and must not be used afterwards.
        mWebView.destroy();
        super.onDestroy();
    }
}
