/*
 * Starts from the shop id in its intent: initWidget builds the title bar and either shows a
 * no-data state for a blank id or requests the shop detail. dispatchNetResponse handles the 4163
 * reply, sets mMerchant, renames the title and places a FindShopMenuFragment that is given the
 * parsed shop. widgetClick resends the same request after a failure. The more menu is built on
 * demand in showMoreItem, and its item clicks go to FindJumpShopMenuListener.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;
import com.ralnevio.yuewuhe.data.find.FindBusinessShop;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.utils.JsonUtils;
import com.ralnevio.yuewuhe.utils.MenuItemFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.popup.MenuPopupWindow;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 直接进入一家店的商品页(从外面跳来，如扫码、推送、首页入口)：打开时带 "shop_id"，
 * 取到商家详情后显示它的商品(FindShopMenuFragment)，标题为店名，更多菜单里有首页和消息。
 */
public class FindJumpShopActivity extends BaseActivity {

	@BindView(id = R.id.public_title_bar_layout)
	RelativeLayout titleBar;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	private TitleBar mTitleBar;
	private String mShopId;
	FindBusinessShop mMerchant;

	@Override
	public void setRootView() {
		setContentView(R.layout.find_activity_jump_shop);
	}

	@Override
	public void initData() {
		super.initData();
		// The id may be missing or blank; initWidget checks it before any request is made.
		mShopId = getIntent().getStringExtra("shop_id");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mTitleBar = new TitleBar(this, titleBar).setTitle(getString(R.string.find_jump_shop_title))
				.setRightResource(R.drawable.top_more).build();
		// Taps on the title bar go to FindJumpShopMoreListener, which receives this activity.
		mTitleBar.setTitleBarClickListener(new FindJumpShopMoreListener(this));
		// With a blank id no request is sent, and the no-data message is the only content shown.
		if (StringUtils.isBlank(mShopId)) {
			mEmptyLayout.setErrorType(EmptyLayout.NODATA, getString(R.string.find_merchant_no_data));
			return;
		}
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		// This activity handles the retry button's clicks.
		mEmptyLayout.getErrorBtn().setOnClickListener(this);
		loadMerchant();
	}

	private void loadMerchant() {
		LoginBean loginBean = mAppcation.getLoginBean();
		// The user id is sent only when someone is logged in; otherwise null is passed.
		FindRequestHelper.getShopDetail(this, mShopId, loginBean != null ? loginBean.id : null);
	}

	@Override
	public void widgetClick(View v) {
		// widgetClick does not check the view id, so every click it receives is treated as a
		// retry: the loading state is shown and the same request is sent again.
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		loadMerchant();
	}

	@Override
	protected void dispatchNetResponse(String code, int what, String json, Object data) {
		// Only replies with what 4163, the value this screen's detail request is handled under,
		// are processed; all others are dropped.
		if (what != 4163) {
			return;
		}
		// A shop is parsed only from a "500" code with String data; any other code or non-string
		// data leaves merchant null.
		FindBusinessShop merchant = "500".equals(code) && data instanceof String
				? JsonUtils.fromJson((String) data, FindBusinessShop.class) : null;
		if (merchant == null) {
			// For "501" the returned data itself becomes the no-data message; every other failure
			// shows the network error state, from which retry is offered.
			if ("501".equals(code)) {
				mEmptyLayout.setErrorType(EmptyLayout.NODATA, (String) data);
			} else {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
			return;
		}
		mMerchant = merchant;
		// The placeholder title from initWidget is replaced by the shop name, and build is called
		// again to apply it.
		mTitleBar.setTitle(merchant.shopname).build();
		mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		Fragment fragment = new FindShopMenuFragment();
		Bundle args = new Bundle();
		args.putSerializable("merchant", merchant);
		fragment.setArguments(args);
		// replace removes whatever fragment was in the content frame, so a second successful reply
		// does not stack goods lists; commitAllowingStateLoss lets the swap go through even if the
		// reply arrives after the activity's state was saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_jump_shop_content, fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 更多菜单：首页、消息
	 */
	final void showMoreItem(View anchor) {
		List<OMenuItem> items = new ArrayList<OMenuItem>();
		items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_HOME));
		items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_MESSAGE));
		// The menu is rebuilt on every tap, always with the same two items, and its clicks go to
		// FindJumpShopMenuListener.
		new MenuPopupWindow(this, items, new FindJumpShopMenuListener(this)).show(anchor);
	}
}
