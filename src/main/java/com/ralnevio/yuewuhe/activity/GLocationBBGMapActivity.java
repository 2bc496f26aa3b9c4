/*
 * Picks an address through a web page instead of a native map. launcher passes a starting latitude
 * and longitude as strings, and initWidget formats them into the page URL, enables JavaScript and
 * exposes GLocationJsInterface as "android". The page's call is posted to the main thread and
 * lands in onAddressPicked, which returns the choice and closes the screen.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 用网页地图(服务器的选址页面 pick_addr_gmap)选一个地址，给不用高德地图的账号(61、157)。
 * 页面通过 JavaScript 接口 "android" 的 pickAddress(纬度, 经度, 地址) 交回选中的地址，
 * 与 GLocationMapActivity 一样以结果码 3010 带回 DATA_SEL_LAT、DATA_SEL_LNG、DATA_SEL_ADDRESS。
 */
public class GLocationBBGMapActivity extends BaseActivity {

	/**
	 * A custom result code rather than RESULT_OK, equal to GLocationMapActivity's, so a caller can
	 * handle both pickers with one check.
	 */
	public static final int RESULT_SELECTED = 3010;

	@BindView(id = R.id.map_web_view)
	private WebView mWebView;
	@BindView(id = R.id.map_web_progress)
	ProgressBar mProgressBar;

	/**
	 * 打开选址页面，页面以给出的位置为中心
	 */
	public static void launcher(Activity activity, String latitude, String longitude, int requestCode) {
		Intent intent = new Intent(activity, GLocationBBGMapActivity.class);
		// Kept as strings and substituted unchanged into the page URL.
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_map_web_layout);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createLocationTitleBar(this);
		// JavaScript must be on for the page to call the exposed interface.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link loads inside this WebView instead of handing them to a
		// browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new GLocationWebChromeClient(this));
		mWebView.addJavascriptInterface(new GLocationJsInterface(this), "android");
		// pickAddrGmapUrl is filled with latitude first and longitude second.
		mWebView.loadUrl(String.format(ServerUrls.pickAddrGmapUrl, getIntent().getStringExtra("latitude"),
				getIntent().getStringExtra("longitude")));
	}

	/**
	 * 页面选中了地址：带回并关闭；地址为空时提示重选
	 */
	final void onAddressPicked(String latitude, String longitude, String address) {
		// All three values must be non-blank; otherwise the page stays open so the user can pick
		// again.
		if (StringUtils.isBlank(address) || StringUtils.isBlank(latitude) || StringUtils.isBlank(longitude)) {
			ViewInject.toast(getString(R.string.map_address_empty));
			return;
		}
		Intent data = new Intent();
		data.putExtra("DATA_SEL_LAT", latitude);
		data.putExtra("DATA_SEL_LNG", longitude);
		data.putExtra("DATA_SEL_ADDRESS", address);
		setResult(RESULT_SELECTED, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the base class teardown runs.
		mWebView.destroy();
		super.onDestroy();
	}
}
