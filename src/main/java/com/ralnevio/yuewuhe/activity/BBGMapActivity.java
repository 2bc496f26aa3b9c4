/*
 * Shows one location in a WebView by formatting the latitude and longitude extras into the
 * server's gmap page URL. JavaScript is enabled, and a plain WebViewClient keeps links inside the
 * view. The WebView is destroyed when the page closes.
 */
package com.ralnevio.yuewuhe.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 用网页地图(服务器的 gmap 页面)显示一个位置，给不用高德地图的账号(61、157)。
 * 参数与 MapActivity 相同："csl.map.lat"/"csl.map.lng"。
 */
public class BBGMapActivity extends BaseActivity {

	@BindView(id = R.id.map_web_view)
	private WebView mWebView;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_map_web_layout);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createTextTitleBar(this, getString(R.string.map_place_title));
		// Both coordinates default to 0 when the extras are missing.
		double lat = getIntent().getDoubleExtra("csl.map.lat", 0);
		double lng = getIntent().getDoubleExtra("csl.map.lng", 0);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		// gmap 页面的参数是先经度后纬度
		mWebView.loadUrl(String.format(ServerUrls.gmapUrl, String.valueOf(lng), String.valueOf(lat)));
	}

	@Override
	protected void onDestroy() {
		// Destroyed before super.onDestroy so the WebView is released together with the page.
		mWebView.destroy();
		super.onDestroy();
	}
}
