/*
 * Searches one shop's products by keyword and shows them in a pull-to-refresh list. A search
 * starts from the search button or the keyboard's search action, which resets paging to page 0 and
 * sends a request through FindRequestHelper. dispatchNetResponse receives the result, fills or
 * appends to mProdList, and turns pull-up loading on or off depending on whether a full page came
 * back. The same fields mKeyword and mPage are shared by the search start, the pull-up listener
 * and the response handler, so a new search must reset them before requesting.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.find.ProductListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家主页-店内商品搜索：按商品名称关键字找这家店的商品。
 * 打开时带 "shop_id"；每次搜索从第一页开始，上拉加载下一页(每页10件)。
 */
public class FindMerchantShopSearchActivity extends BaseActivity implements TextView.OnEditorActionListener {

	@BindView(id = R.id.iv_back, click = true)
	private ImageView mBackIv;
	@BindView(id = R.id.et_search)
	protected EditText mSearchEt;
	@BindView(id = R.id.tv_search, click = true)
	private TextView mSearchTv;
	@BindView(id = R.id.ptr_search_lv)
	private PullToRefreshListView mPullListView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	protected ListView mListView;
	private ProductListAdapter mProductListAdapter;
	/**
	 * Backing list handed to the adapter in initWidget; it is cleared and filled in place, so the
	 * adapter always sees the same instance.
	 */
	protected final List<FindProdListBean> mProdList = new ArrayList<FindProdListBean>();
	private String mShopId;
	/** 正在搜索的关键字 */
	private String mKeyword;
	/** 下一次请求的页号 */
	private int mPage = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.find_activity_shop_search);
	}

	@Override
	public void initData() {
		super.initData();
		// May be null when the starter sent no "shop_id"; the adapter's last argument and the
		// search request both receive it as-is.
		mShopId = getIntent().getStringExtra("shop_id");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mListView = mPullListView.getRefreshableView();
		// The last argument is 0 when no shop id was passed and 1 otherwise.
		mProductListAdapter = new ProductListAdapter(this, mListView, mProdList, ProductListAdapter.MODE_LIST,
				mShopId == null ? 0 : 1);
		mPullListView.setAdapter(mProductListAdapter);
		// Pull-up stays off until a response brings a full page; pull-down is never enabled on
		// this screen.
		mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullListView.setOnRefreshListener(new FindMerchantShopSearchRefreshListener(this));
		mListView.setOnItemClickListener(new FindMerchantShopSearchItemClickListener(this));
		mSearchEt.setOnEditorActionListener(this);
		mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_search:
				startSearch();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			startSearch();
			return true;
		}
		return false;
	}

	/**
	 * 按输入的关键字从第一页搜索；没有输入时提示
	 */
	final void startSearch() {
		String keyword = mSearchEt.getText().toString().trim();
		if (StringUtils.isBlank(keyword)) {
			ViewInject.toast(getString(R.string.find_search_empty_keyword));
			return;
		}
		mKeyword = keyword;
		// Page 0 tells dispatchNetResponse to replace the old results instead of appending.
		mPage = 0;
		showProgressDialog();
		setProdSearch();
	}

	/**
	 * 搜索第 mPage 页
	 */
	final void setProdSearch() {
		// mKeyword stays null until the first valid search; a pull-up before that only stops the
		// refresh animation.
		if (mKeyword == null) {
			mPullListView.onRefreshComplete();
			return;
		}
		FindRequestHelper.searchProdList(this, mShopId, mKeyword, mPage);
	}

	@Override
	protected void dispatchNetResponse(String code, int what, String json, Object data) {
		// Only responses with what equal to 4128 are handled here; all others are ignored.
		if (what != 4128) {
			return;
		}
		cancelProgressDialog();
		mPullListView.onRefreshComplete();
		// Only code "500" takes the results path; any other code shows the message when data is a
		// String.
		if ("500".equals(code)) {
			List<FindProdListBean> list = (List<FindProdListBean>) data;
			// A new search (page 0) drops the previous keyword's results; later pages append.
			if (mPage == 0) {
				mProdList.clear();
			}
			if (list != null) {
				mProdList.addAll(list);
			}
			// With 10 items per page, a full page such as 10 items advances mPage and allows
			// pull-up; 7 items means no more pages, so pull-up is switched off.
			if (list != null && list.size() >= 10) {
				mPage++;
				mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else {
				mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			mProductListAdapter.notifyDataSetChanged();
			// The empty view text includes the keyword, e.g. a search with no hits shows the "no
			// result" string formatted with that keyword.
			if (mProdList.isEmpty()) {
				ListNoDataHelper.showEmptyState(mPullListView, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
				mEmptyLayout.setErrorMessage(getString(R.string.find_search_no_result, mKeyword));
			} else {
				ListNoDataHelper.showEmptyState(mPullListView, mEmptyLayout, ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
			}
		} else if (data instanceof String) {
			ViewInject.toast((String) data);
		}
	}

	@Override
	protected void onDestroy() {
		// Images in the list rows are cleared before the activity is torn down.
		MiscUtils.clearListImages(mListView, R.id.recommend_img);
		super.onDestroy();
	}
}
