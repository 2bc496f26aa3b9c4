/*
 * Shows a web page in a WebView under a custom title bar, taking the URL, title and share flag
 * from the launching intent's extras. initData reads those extras and must run before initWidget,
 * because initWebView loads mUri. initWidget styles the title bar, then configures the WebView
 * with a JavaScript bridge named "chanceapp" and with page and progress clients. Both the
 * title-bar back icon and the hardware back key step through WebView history before closing. As a
 * WebViewCallback, the activity stores reported message counts for the popup menu and hides the
 * progress bar on progress updates.
 */
package com.ralnevio.yuewuhe.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;
import com.ralnevio.yuewuhe.data.home.AppAboutEntity;
import com.ralnevio.yuewuhe.data.web.DemoJavascriptInterface;
import com.ralnevio.yuewuhe.utils.MenuItemFactory;
import com.ralnevio.yuewuhe.utils.ShareHelper;
import com.ralnevio.yuewuhe.utils.UrlBuilder;
import com.ralnevio.yuewuhe.utils.WebViewUtils;
import com.ralnevio.yuewuhe.view.popup.MenuPopupWindow;
import com.ralnevio.yuewuhe.view.numberprogressbar.NumberProgressBar;
import com.ralnevio.yuewuhe.view.numberprogressbar.WebViewCallback;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends BaseActivity implements WebViewCallback {

	/**
	 * Keys for the intent extras read in initData: the start URL, the title text and whether
	 * sharing is offered.
	 */
	public static final String INTENT_KEY = "uri_key";
	public static final String INTENT_NAME = "name";
	public static final String INTENT_SHAREFLAG = "shareflag";
	private String mUri;
	private String name;
	private boolean shareFlag = false;
	private boolean isplay = true;
	/**
	 * Last count reported through onMessageNumberLisener, read each time the popup menu is built
	 * so it shows the latest value.
	 */
	private int msgNumber = 0;

	@BindView(id = R.id.wv_webview)
	private WebView mWebView;

	@BindView(id = R.id.tv_center_title)
	private TextView titleTV;

	@BindView(click = true, id = R.id.iv_left_back)
	private ImageView backWebIV;

	@BindView(click = true, id = R.id.iv_left_close)
	private ImageView closeIV;

	@BindView(click = true, id = R.id.iv_right_share)
	private ImageView shareIV;

	@BindView(click = true, id = R.id.iv_right_refresh)
	private ImageView refreshWebIV;
	@BindView(id = R.id.webview_progressbar)
	NumberProgressBar mProgressBar;

	@BindView(id = R.id.public_title_bar_layout)
	private RelativeLayout titleBarLayout;

	@BindView(id = R.id.right_msg_num)
	private Button msgNumBtn;

	@Override
	public void initData() {
		super.initData();

		// The intent must carry extras; otherwise getExtras() returns null and these calls throw.
		mUri = getIntent().getExtras().getString(INTENT_KEY);
		name = getIntent().getExtras().getString(INTENT_NAME);
		// Defaults to false, so the share menu item is left out unless the caller sets this extra.
		shareFlag = getIntent().getExtras().getBoolean(INTENT_SHAREFLAG, false);
	}
	
	@Override
	public void setRootView() {
		setContentView(R.layout.csl_web_view);
	}


	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initWebView();
	}

	private void goback() {

		if(mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}

	}

	private void initTitleBar() {
		// In display mode 2 the bar turns gray with a white title and alternate icons; other modes
		// keep the layout's defaults.
		if (AppSettings.displayMode == 2) {
			titleBarLayout.setBackgroundColor(this.getResources().getColor(R.color.gray_40));
			backWebIV.setImageResource(R.drawable.top_return);
			shareIV.setImageResource(R.drawable.top_more);
			titleTV.setTextColor(this.getResources().getColor(android.R.color.white));
			closeIV.setImageResource(R.drawable.top_close_1);
			refreshWebIV.setImageResource(R.drawable.top_refresh_1);
		}

		titleTV.setText(name);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebViewUtils.initSettings(mWebView);//初始化web设置

		mWebView.requestFocusFromTouch();
		// Page scripts reach the DemoJavascriptInterface methods through the global name
		// chanceapp; the interface is given this activity.
		mWebView.addJavascriptInterface(new DemoJavascriptInterface(this), "chanceapp");

		mWebView.loadUrl(mUri);
		mWebView.setWebViewClient(new ActivityWebViewClient(this));
		mWebView.setWebChromeClient(new WebProgressClient(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when there is history to go back to; otherwise the activity
		// finishes and the event still goes to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The title bar is hidden in landscape so the page fills the screen, and shown again in
		// portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			titleBarLayout.setVisibility(View.VISIBLE);
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A fresh list is built on every menu open, in this order: navigation (1002), messages with
	 * the current count (1003), then share (1001) only when shareFlag is set. Items the factory
	 * returns as null are skipped. Example: with shareFlag false and a count of 3, the menu has
	 * two items and the message item carries 3.
	 */
	private List<OMenuItem> getMenuItems() {
		List<OMenuItem> list = new ArrayList<OMenuItem>();
		OMenuItem menu_navi = MenuItemFactory.getMenuItem(1002);
		OMenuItem menu_msg = MenuItemFactory.getMenuItem(1003);
		menu_msg.setMsgNumber(msgNumber);
		OMenuItem menu_share = null;
		if (shareFlag) {
			menu_share = MenuItemFactory.getMenuItem(1001);
		}

		if (menu_navi != null)
			list.add(menu_navi);
		if (menu_msg != null)
			list.add(menu_msg);
		if (menu_share != null)
			list.add(menu_share);

		return list;
	}

	private void showMenuDialog(View view) {
		MenuPopupWindow menuPopupWindow = new MenuPopupWindow(this, getMenuItems(), new MenuItemClickListener(
				this));
		menuPopupWindow.show(view);
	}

	final void shareApp() {
		AppAboutEntity about = BaseApplication.getInstance().getHomeResultBean().getAbout();
		// Sharing happens only when the home result has an about entry, whose logo image is used.
		if (about != null) {
			
			LoginBean userBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
			
			// The shared link is built from mUri, the start URL, not from whatever page the
			// WebView has since navigated to.
			ShareHelper.getInstance().shareWithImageUrl(
					WebViewActivity.this,
					getString(R.string.app_name),
					name,
					about.logoImageUrl,
					0,
					"",
					"",
					UrlBuilder.appendScodeIfLoggedIn(mUri, userBean));
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.iv_left_back:
				goback();
				break;

			case R.id.iv_left_close:
				finish();
				break;

			case R.id.iv_right_refresh:
				mWebView.reload();
				break;

			// The share icon opens the popup menu anchored to itself rather than sharing directly.
			case R.id.iv_right_share:
				showMenuDialog(shareIV);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Form data is cleared before destroy; the WebView must not be touched after destroy.
		mWebView.clearFormData();
		mWebView.destroy();
	}

	private void destroyWebView() {
		if (mWebView != null) {
			mWebView.stopLoading();
			ViewParent parent = mWebView.getParent();

			if (parent != null && (parent instanceof ViewGroup)) {
				((ViewGroup) parent).removeView(mWebView);
			}

			mWebView.removeAllViews();

			mWebView.destroy();
			mWebView = null;
		}
	}

	@Override
	public void onMessageNumberLisener(int number) {
		msgNumber = number;

		// The badge is only toggled while the title bar is not gone, so in landscape the count is
		// stored but not shown until the next update.
		if (titleBarLayout.getVisibility() != View.GONE) {
			if (number > 0) {
				msgNumBtn.setVisibility(View.VISIBLE);
			} else {
				msgNumBtn.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onProgressChange(int finishNames, int totoal) {
		cancelProgressDialog();
		mProgressBar.setProgress(0);
		mProgressBar.setVisibility(View.INVISIBLE);
	}
}
