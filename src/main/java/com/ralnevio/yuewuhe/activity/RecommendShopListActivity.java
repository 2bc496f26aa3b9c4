/*
 * Lists recommended shops page by page and opens the one tapped. Requests go out through
 * FindRequestHelper with the next page number in mPage. The reply arrives in dispatchNetResponse,
 * which appends to mShopList, decides whether pull-up paging stays on and updates the empty view.
 * Pull-down resets mPage to 0 so the reply replaces the list, and pull-up reuses the page number
 * advanced by the previous full reply. Taps go through ShopItemClickListener to openShop.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.SupermarketMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.yuewuhe.adapter.RecommendShopAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppRecommendedShopEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐商家列表：商家和外卖店铺，点开进入商家主页(外卖店铺进入外卖店铺或超市)。
 * 下拉从第一页重新加载，上拉加载下一页(每页10家)。
 */
public class RecommendShopListActivity extends BaseActivity {

	@BindView(id = R.id.ptr_recommend_shop_lv)
	private PullToRefreshListView mPullListView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	private ListView mListView;
	private RecommendShopAdapter mShopAdapter;
	/**
	 * Shared by the adapter and both listeners; the click listener indexes into it, so it must
	 * stay in the order the adapter shows.
	 */
	final List<AppRecommendedShopEntity> mShopList = new ArrayList<AppRecommendedShopEntity>();
	/** 下一次请求的页号 */
	int mPage = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_recommendshop);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createRecommendShopTitleBar(this);
		mListView = mPullListView.getRefreshableView();
		mShopAdapter = new RecommendShopAdapter(this, mShopList);
		mPullListView.setAdapter(mShopAdapter);
		// Pull-up stays off until a reply brings a full page.
		mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullListView.setOnRefreshListener(new ShopListRefreshListener(this));
		mListView.setOnItemClickListener(new ShopItemClickListener(this));
		showProgressDialog();
		loadData();
	}

	final void loadData() {
		FindRequestHelper.getRecommendShopList(this, mPage);
	}

	@Override
	protected void dispatchNetResponse(String code, int what, String json, Object data) {
		// Replies to other requests are ignored, leaving the progress dialog and refresh indicator
		// untouched.
		if (what != 4164) {
			return;
		}
		cancelProgressDialog();
		mPullListView.onRefreshComplete();
		if ("500".equals(code)) {
			List<AppRecommendedShopEntity> list = (List<AppRecommendedShopEntity>) data;
			// Page 0 means a first load or a pull-down, so old rows are dropped before the new
			// ones are added.
			if (mPage == 0) {
				mShopList.clear();
			}
			if (list != null) {
				mShopList.addAll(list);
			}
			// A full page of 10 suggests more remain. For example, 10 shops on page 0 set mPage to
			// 1 and allow pull-up, while 7 shops leave mPage alone and allow only pull-down.
			if (list != null && list.size() >= 10) {
				mPage++;
				mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			mShopAdapter.setShops(mShopList);
			ListNoDataHelper.showEmptyState(mPullListView, mEmptyLayout, mShopList.isEmpty()
					? ListNoDataHelper.EmptyDataState.NODATA : ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
		} else {
			if (data instanceof String) {
				ViewInject.toast((String) data);
			}
			// On failure, rows already shown are kept, and the network error view appears only
			// when there is nothing to show.
			if (mShopList.isEmpty()) {
				ListNoDataHelper.showEmptyState(mPullListView, mEmptyLayout,
						ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
			}
		}
	}

	/**
	 * 打开一家推荐商家
	 */
	final void openShop(AppRecommendedShopEntity shop) {
		// Type 0 is a merchant opened by id; any other type is handled as a takeaway shop built
		// from the listing's fields.
		if (shop.getType_id() == 0) {
			Bundle bundle = new Bundle();
			bundle.putString("shop_id", String.valueOf(shop.getShopid()));
			IntentUtils.startActivity(this, FindMerchantMainActivity.class, bundle);
		} else {
			TakeAwayOutShopBean shopBean = new TakeAwayOutShopBean();
			shopBean.id = shop.getShopid();
			shopBean.name = shop.getShopname();
			shopBean.picture = shop.getLogoImage();
			shopBean.address = shop.getAddress();
			shopBean.telephone = shop.getPhone();
			// 商品多的外卖店铺按超市打开
			if (Integer.parseInt(shop.getProduct_count()) <= AppConfig.limit) {
				Intent intent = new Intent(this, TakeAwayShopMainActivity.class);
				intent.putExtra("item_key", shopBean);
				startActivity(intent);
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("marekt_data", shopBean);
				IntentUtils.startActivity(this, SupermarketMainActivity.class, bundle, 0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		MiscUtils.clearListImages(mListView, R.id.shop_iv);
		super.onDestroy();
	}

	/**
	 * 下拉从第一页重新加载，上拉加载下一页
	 */
	static class ShopListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		final RecommendShopListActivity activity;

		ShopListRefreshListener(RecommendShopListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTimeLabel(activity));
			// Resetting before the request makes the reply clear the list.
			activity.mPage = 0;
			activity.loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Uses mPage as already advanced by the last full page, so the following page is
			// fetched.
			activity.loadData();
		}
	}

	/**
	 * 列表有一行下拉头，位置减一是商家
	 */
	static class ShopItemClickListener implements AdapterView.OnItemClickListener {

		final RecommendShopListActivity activity;

		ShopItemClickListener(RecommendShopListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 1 maps to shop 0; the header row at position 0 and any index past the list
			// are ignored.
			int index = position - 1;
			if (index >= 0 && index < activity.mShopList.size()) {
				activity.openShop(activity.mShopList.get(index));
			}
		}
	}
}
