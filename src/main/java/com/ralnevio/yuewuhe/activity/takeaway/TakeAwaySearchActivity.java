/*
 * Searches takeaway shops by keyword and shows the results in a pull-to-refresh list that pages
 * forward. search() checks the keyword, stores it in mKeyword and resets mPage to 0, then
 * getSearchThread() sends the request for the current page; the search button and the keyboard
 * search action both go through search(). Responses arrive in dispatchNetResponse, which clears
 * the shared outShopBeanList on page 0, appends each page, advances mPage and sets the pull mode
 * from the page size. Later page requests reuse mKeyword and mPage.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.takeaway.TakeAwayOutShopAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper.EmptyDataState;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖搜索：按店铺名或商品名搜外卖店铺，结果可上拉加载更多，点一家进入店铺
 */
public class TakeAwaySearchActivity extends BaseActivity {

	@BindView(id = R.id.et_search_keyword)
	private EditText keywordEt;

	@BindView(id = R.id.tv_search_btn, click = true)
	private TextView searchBtn;

	@BindView(id = R.id.lsv_takeaway_shop)
	PullToRefreshListView shopPullListView;

	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	private TakeAwayOutShopAdapter mShopAdapter;
	List<TakeAwayOutShopBean> outShopBeanList;

	/** 正在搜索的关键字 */
	String mKeyword;
	/**
	 * Page number sent with the next request; search() resets it to 0 and the response handler
	 * raises it only after a full page, so later pulls fetch the next page for the same keyword.
	 */
	int mPage = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_takeaway_search);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createTextTitleBar(this, getString(R.string.takeaway_search_title));

		outShopBeanList = new ArrayList<TakeAwayOutShopBean>();
		ListView listView = shopPullListView.getRefreshableView();
		// The adapter is built on outShopBeanList itself, so responses change that list in place
		// and call notifyDataSetChanged rather than passing a new list.
		mShopAdapter = new TakeAwayOutShopAdapter(this, listView, outShopBeanList);
		listView.setAdapter(mShopAdapter);
		// 搜索之前只能下拉(没有结果可加载)
		shopPullListView.setMode(Mode.DISABLED);
		shopPullListView.setOnRefreshListener(new SearchShopRefreshListener(this));
		listView.setOnItemClickListener(new SearchShopItemClickListener(this));
		keywordEt.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	/**
	 * 点搜索：关键字为空时提示，否则从第一页搜
	 */
	final void search() {
		// Trimming makes whitespace-only input count as empty and keeps stray spaces out of the
		// request.
		String keyword = keywordEt.getText().toString().trim();
		if (keyword.length() == 0) {
			ViewInject.toast(getString(R.string.takeaway_search_empty));
			return;
		}
		mKeyword = keyword;
		mPage = 0;
		showProgressDialog();
		getSearchThread();
	}

	final void getSearchThread() {
		LoginBean loginBean = mAppcation.getLoginBean();
		// Sends the stored keyword and page, not the text field, so a page request after the field
		// is edited still continues the old search; a logged-out user sends a null id.
		TakeAwayRequestHelper.getOutShopList(this, mPage, 0, mKeyword, loginBean == null ? null : loginBean.id);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_search_btn:
			search();
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String code, int requestType, String data, Object result) {
		super.dispatchNetResponse(code, requestType, data, result);
		switch (requestType) {
		case 5640:
			// The dialog and the pull indicator are both stopped before the code is checked, so an
			// error response leaves neither spinning.
			cancelProgressDialog();
			shopPullListView.onRefreshComplete();
			if ("500".equals(code)) {
				List<TakeAwayOutShopBean> list = (List<TakeAwayOutShopBean>) result;
				if (mPage == 0) {
					outShopBeanList.clear();
				}
				// With PAGE_SIZE 10, a page of 10 shops moves mPage from 0 to 1 and enables
				// pulling from the end for more; a page of 7 or a null list keeps mPage and allows
				// only pulling from the start.
				if (list != null && list.size() >= TakeAwayResponseUtils.PAGE_SIZE) {
					mPage++;
					shopPullListView.setMode(Mode.BOTH);
				} else {
					shopPullListView.setMode(Mode.PULL_FROM_START);
				}
				if (list != null) {
					outShopBeanList.addAll(list);
				}
				mShopAdapter.notifyDataSetChanged();
				// The no-result state depends on the whole accumulated list, so an empty later
				// page never hides earlier results.
				if (outShopBeanList.size() > 0) {
					ListNoDataHelper.showEmptyState(shopPullListView, mEmptyLayout, EmptyDataState.HIDE_LAYOUT, null);
				} else {
					ListNoDataHelper.showEmptyState(shopPullListView, mEmptyLayout, EmptyDataState.NODATA,
							getString(R.string.takeaway_search_no_result));
				}
			} else {
				// On a failed code the current results and mPage stay as they were.
				ViewInject.toast(TakeAwayResponseUtils.errorMessage(data));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 软键盘上的搜索键
	 */
	static class SearchEditorActionListener implements TextView.OnEditorActionListener {
		final TakeAwaySearchActivity activity;

		SearchEditorActionListener(TakeAwaySearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returns true only for the search action, leaving other editor actions to their
			// default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				activity.search();
				return true;
			}
			return false;
		}
	}
}
