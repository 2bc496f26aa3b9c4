/*
 * Shows a delivery route in a WebView from the server's gmap route page. Six values are formatted
 * into the URL as longitude-then-latitude pairs: the current position from LocationCoords first,
 * then the two points passed as string extras.
 */
package com.ralnevio.yuewuhe.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 用网页地图(服务器的 gmap 页面)显示配送路线，给不用高德地图的账号(61、157)。
 * 起点是当前位置，"KEY_LAT_1"/"KEY_LNG_1" 与 "KEY_LAT_2"/"KEY_LNG_2" 是路线的另两个点。
 */
public class BBGMapPointActivity extends BaseActivity {

	@BindView(id = R.id.map_web_view)
	private WebView mWebView;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_map_web_layout);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createLocationTitleBar(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		// LocationCoords holds the position in static fields, so the route starts from whatever
		// they held when the page opened; the other two points pass through as strings without
		// parsing.
		mWebView.loadUrl(String.format(ServerUrls.gmapRouteUrl, String.valueOf(LocationCoords.longitude),
				String.valueOf(LocationCoords.latitude), getIntent().getStringExtra("KEY_LNG_1"),
				getIntent().getStringExtra("KEY_LAT_1"), getIntent().getStringExtra("KEY_LNG_2"),
				getIntent().getStringExtra("KEY_LAT_2")));
	}

	@Override
	protected void onDestroy() {
		mWebView.destroy();
		super.onDestroy();
	}
}
