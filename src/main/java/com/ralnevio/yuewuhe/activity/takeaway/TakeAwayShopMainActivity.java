/*
 * Shows a takeaway shop: it first requests the shop detail for the shop passed in, and only a
 * successful response reveals the tab bar and the content. Each of the four tabs is a fragment
 * created on first use and kept in tabFragments; showTab() hides the current one, then shows or
 * adds the new one and records it in currentTab. New tabs receive the detailed shopBean from the
 * response as their argument. A failed load hides the content behind an error layout whose button
 * repeats the request.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;

/**
 * 外卖店铺：先取店铺详情，再分四页显示：点菜(购物车)、评价、商家信息、动态。
 * 参数 "item_key"：店铺(TakeAwayOutShopBean)，可以只有 id。
 */
public class TakeAwayShopMainActivity extends BaseActivity {

	@BindView(id = R.id.rg_shop_tab)
	private RadioGroup shopTabRg;

	@BindView(id = R.id.fl_shop_content)
	private View contentLayout;

	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	/**
	 * Starts as the intent extra, which may hold only an id, and is replaced by the detail
	 * response; tabs created afterwards receive the replaced bean.
	 */
	TakeAwayOutShopBean shopBean;

	/** 四个页签的页面，第一次切到时创建 */
	private final Fragment[] tabFragments = new Fragment[4];
	/**
	 * -1 means no tab is shown yet, so the first showTab() has nothing to hide.
	 */
	private int currentTab = -1;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_takeaway_shop_main);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		shopBean = (TakeAwayOutShopBean) getIntent().getSerializableExtra("item_key");
		if (shopBean == null) {
			// A missing extra yields an empty bean, so the title and the detail request can still
			// read name and id.
			shopBean = new TakeAwayOutShopBean();
		}
		setShopTitle();
		shopTabRg.setOnCheckedChangeListener(new ShopTabCheckedListener(this));
		// The tab bar stays hidden until a detail response succeeds.
		shopTabRg.setVisibility(View.GONE);
		mEmptyLayout.getErrorBtn().setOnClickListener(this);
		getShopDetailThread();
	}

	private void setShopTitle() {
		TitleBarFactory.createTextTitleBar(this, StringUtils.isBlank(shopBean.name)
				? getString(R.string.takeaway_shop_title) : shopBean.name);
	}

	private void getShopDetailThread() {
		LoginBean loginBean = mAppcation.getLoginBean();
		showProgressDialog();
		TakeAwayRequestHelper.getOutShopDetail(this, String.valueOf(shopBean.id), loginBean == null ? null : loginBean.id);
	}

	/**
	 * 切到第 tab 个页签(0 点菜，1 评价，2 商家，3 动态)
	 */
	final void showTab(int tab) {
		if (tab == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Hiding rather than removing keeps the old tab's fragment and its state for a later
		// switch back.
		if (currentTab >= 0 && tabFragments[currentTab] != null) {
			transaction.hide(tabFragments[currentTab]);
		}
		// Example: the first switch to tab 2 creates the store fragment and adds it to
		// fl_shop_content; a later switch to tab 2 only shows it again.
		if (tabFragments[tab] == null) {
			tabFragments[tab] = createTab(tab);
			transaction.add(R.id.fl_shop_content, tabFragments[tab]);
		} else {
			transaction.show(tabFragments[tab]);
		}
		// commitAllowingStateLoss does not throw when called after the activity has saved its
		// state, for example when a response arrives while it is in the background.
		transaction.commitAllowingStateLoss();
		currentTab = tab;
	}

	private Fragment createTab(int tab) {
		Fragment fragment;
		Bundle bundle = new Bundle();
		switch (tab) {
		// Tab 1 passes the shop under KEY_SHOP_OBJ while the others use item_key; any tab number
		// outside 1 to 3 yields the menu fragment.
		case 1:
			fragment = new TakeAwayDiscussMainFragment();
			bundle.putSerializable("KEY_SHOP_OBJ", shopBean);
			break;
		case 2:
			fragment = new TakeAwayStoreFragment();
			bundle.putSerializable("item_key", shopBean);
			break;
		case 3:
			fragment = new TakeAwayDynamicFragment();
			bundle.putSerializable("item_key", shopBean);
			break;
		default:
			fragment = new TakeAwayShopMenuFragment();
			bundle.putSerializable("item_key", shopBean);
			break;
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v == mEmptyLayout.getErrorBtn()) {
			getShopDetailThread();
		}
	}

	@Override
	protected void dispatchNetResponse(String code, int requestType, String data, Object result) {
		super.dispatchNetResponse(code, requestType, data, result);
		switch (requestType) {
		case 5641:
			cancelProgressDialog();
			// Success needs both code "500" and a TakeAwayOutShopBean result; anything else goes
			// to the error branch.
			if ("500".equals(code) && result instanceof TakeAwayOutShopBean) {
				shopBean = (TakeAwayOutShopBean) result;
				setShopTitle();
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				contentLayout.setVisibility(View.VISIBLE);
				shopTabRg.setVisibility(View.VISIBLE);
				shopTabRg.check(R.id.rb_tab_menu);
				// showTab returns at once if tab 0 is already current, so a repeated success does
				// not add the menu fragment twice.
				showTab(0);
			} else {
				String msg = TakeAwayResponseUtils.errorMessage(data);
				ViewInject.toast(msg);
				// The content is hidden and the error layout carries the message; its button calls
				// getShopDetailThread again through widgetClick.
				contentLayout.setVisibility(View.GONE);
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, msg);
			}
			break;
		default:
			break;
		}
	}
}
