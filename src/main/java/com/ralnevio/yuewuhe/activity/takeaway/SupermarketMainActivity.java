/*
 * Shows a supermarket-style shop. It starts from the shop bean passed in the intent and requests
 * the full shop detail. Only on success does it fill the header and add the shared
 * TakeAwayShopMenuFragment under fl_market_menu. Until then the header stays hidden. On failure
 * the menu area is hidden and the empty layout shows the error, with a button that repeats the
 * request. marketBean is replaced by the server's copy, and that copy is what the header, the menu
 * fragment and the store page receive.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;

/**
 * 超市(商品多的外卖店铺)：顶部店铺信息(点开进入超市详情)，下面是分类、商品和购物车。
 * 参数 "marekt_data"：店铺(TakeAwayOutShopBean)，可以只有 id。
 */
public class SupermarketMainActivity extends BaseActivity {

	@BindView(id = R.id.rlayout_market_head, click = true)
	private View marketHeadLayout;
	@BindView(id = R.id.iv_market_head)
	private ImageView marketHeadIv;
	@BindView(id = R.id.tv_market_name)
	private TextView marketNameTv;
	@BindView(id = R.id.tv_market_info)
	private TextView marketInfoTv;

	@BindView(id = R.id.fl_market_menu)
	private View menuLayout;

	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	/**
	 * Starts as the intent's bean, or an empty one when the extra is absent, and is replaced by
	 * the bean from a successful detail response.
	 */
	TakeAwayOutShopBean marketBean;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_supermarket_main);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		marketBean = (TakeAwayOutShopBean) getIntent().getSerializableExtra("marekt_data");
		if (marketBean == null) {
			// A missing extra falls back to an empty bean, so the detail request below still runs,
			// with String.valueOf of that bean's default id.
			marketBean = new TakeAwayOutShopBean();
		}
		setMarketTitle();
		// Hidden until the detail arrives, because the bean passed in may carry nothing but an id.
		marketHeadLayout.setVisibility(View.GONE);
		mEmptyLayout.getErrorBtn().setOnClickListener(this);
		getMarketDetailThread();
	}

	private void setMarketTitle() {
		// Falls back to the takeaway_market_title string while the name is blank. showMarket calls
		// this again once the loaded name is known.
		TitleBarFactory.createTextTitleBar(this, StringUtils.isBlank(marketBean.name)
				? getString(R.string.takeaway_market_title) : marketBean.name);
	}

	private void getMarketDetailThread() {
		LoginBean loginBean = mAppcation.getLoginBean();
		showProgressDialog();
		// A logged-out user sends null as the user id instead of skipping the request.
		TakeAwayRequestHelper.getOutShopDetail(this, String.valueOf(marketBean.id), loginBean == null ? null : loginBean.id);
	}

	private void showMarket() {
		setMarketTitle();
		marketHeadLayout.setVisibility(View.VISIBLE);
		new ImageLoader().display(marketHeadIv, marketBean.picture);
		marketNameTv.setText(marketBean.name);
		StringBuilder info = new StringBuilder();
		info.append("营业时间 ").append(marketBean.from_time).append("-").append(marketBean.to_time);
		// With least_money 0 the minimum-order part is left out. With shipping_fee 0 the text
		// shows 免费送货 instead of a fee.
		if (marketBean.least_money > 0) {
			info.append(" | ").append(PriceUtils.formatPrice(marketBean.least_money)).append("元起送");
		}
		info.append(" | ").append(marketBean.shipping_fee > 0
				? PriceUtils.formatPrice(marketBean.shipping_fee) + "元配送费" : "免费送货");
		marketInfoTv.setText(info.toString());

		// Only one menu fragment is ever added. A later success, or a fragment restored by the
		// FragmentManager after recreation, keeps the existing fragment, which holds the bean it
		// was created with.
		if (getSupportFragmentManager().findFragmentById(R.id.fl_market_menu) == null) {
			TakeAwayShopMenuFragment fragment = new TakeAwayShopMenuFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("item_key", marketBean);
			fragment.setArguments(bundle);
			// commitAllowingStateLoss lets the add go through even if the response arrives after
			// the activity's state was saved. The cost is that such a transaction can be lost on
			// restore.
			getSupportFragmentManager().beginTransaction().add(R.id.fl_market_menu, fragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.rlayout_market_head:
			// 超市详情：地址、电话、营业执照、关注、优惠券
			Bundle bundle = new Bundle();
			bundle.putSerializable("marekt_data", marketBean);
			showActivity(this, SupermarketStoreActivity.class, bundle);
			break;
		default:
			// The error button has no id case in the switch, so the default branch matches it by
			// identity.
			if (v == mEmptyLayout.getErrorBtn()) {
				getMarketDetailThread();
			}
			break;
		}
	}

	@Override
	protected void dispatchNetResponse(String code, int requestType, String data, Object result) {
		super.dispatchNetResponse(code, requestType, data, result);
		switch (requestType) {
		case 5641:
			cancelProgressDialog();
			// Both the code and the result type must match. Otherwise the error text from
			// TakeAwayResponseUtils is toasted and also shown in the empty layout.
			if ("500".equals(code) && result instanceof TakeAwayOutShopBean) {
				marketBean = (TakeAwayOutShopBean) result;
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				menuLayout.setVisibility(View.VISIBLE);
				showMarket();
			} else {
				String msg = TakeAwayResponseUtils.errorMessage(data);
				ViewInject.toast(msg);
				menuLayout.setVisibility(View.GONE);
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, msg);
			}
			break;
		default:
			break;
		}
	}
}
