/*
 * Shows the logged-in user's followed-merchant news as a paged pull-to-refresh list. initView runs
 * when the layout is inflated and wires the adapter and listeners around the shared
 * newsDynamicList. The user is read from stored preferences. onResume triggers the first load once
 * a user exists, and becoming visible with no user opens LoginActivity. Results arrive in
 * dispatchNetResponse under code 4147, which fills the list and advances mPage.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.find.NewsDynamicAdapter;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.find.FindShopNewsDynamicBean;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionDynamicFragment extends BaseFragment {

	private ListView mListView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	private View mView;
	private PullToRefreshListView mPrtDynamicLv;

	private LoginBean mLoginBean;
	private NewsDynamicAdapter mDynamicAdapter;
	/**
	 * Zero-based page index sent with each request. A pull-down resets it to 0, and it advances
	 * only after a full page.
	 */
	int mPage = 0;
	/**
	 * This list is shared with the adapter and MyAttentionItemClickListener, so it is cleared and
	 * filled in place.
	 */
	List<FindShopNewsDynamicBean> newsDynamicList;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.find_fragment_merchant_dynamic, container,
				false);
		initView();
		return mView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only when the tab becomes visible with no cached user does isLogined re-read
		// preferences. If no user is stored, it opens the login screen.
		if (isVisibleToUser && mLoginBean == null) {
			isLogined();
		}
	}

	private void initView() {
		mPrtDynamicLv = (PullToRefreshListView) mView
				.findViewById(R.id.ptr_dynamic_lv);
		newsDynamicList = new ArrayList<FindShopNewsDynamicBean>();
		mListView = mPrtDynamicLv.getRefreshableView();
		mDynamicAdapter = new NewsDynamicAdapter(mListView, newsDynamicList,
				BaseApplication.screenWidth);
		mPrtDynamicLv.setAdapter(mDynamicAdapter);
		mPrtDynamicLv.setOnRefreshListener(new MyAttentionRefreshListener(this));
		mListView.setOnItemClickListener(new MyAttentionItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mLoginBean == null) {
			mLoginBean = (LoginBean) BaseApplication.getInstance()
					.getUserPreference(BaseApplication.getInstance())
					.getObject("APP_USER_KEY");
		}
		// isFirst limits the automatic load to one per fragment instance. It flips only once a
		// user exists, so a user who logs in later gets the load on the next resume.
		if (mLoginBean != null&&!isFirst) {
			isFirst=true;
			getDynamicThread();
		}
	}
	private boolean isFirst=false;

	@Override
	protected void dispatchNetResponse(String flag, int what, String desc,
			Object msg) {
		switch (what) {
		case 4147:
			mPrtDynamicLv.onRefreshComplete();
			// Only the flag "500" is treated as data. Any other flag shows the no-data state.
			if ("500".equals(flag)) {
				// A null payload shows no data and returns without touching the list or the
				// refresh mode.
				if (null == msg) {
					ListNoDataHelper.showEmptyState(mPrtDynamicLv, mEmptyLayout,
							ListNoDataHelper.EmptyDataState.NODATA, null);
					return;
				}
				List<FindShopNewsDynamicBean> dataList = (List<FindShopNewsDynamicBean>) msg;
				// Page 0 replaces the list contents; later pages are appended.
				if (mPage == 0)
					newsDynamicList.clear();

				// A page of 10 or more items means there may be more, so mPage advances and
				// pull-up is enabled. With fewer, say 7, mPage stays put and only pull-down
				// remains.
				if (dataList.size() >= 10) {
					mPage++;
					mPrtDynamicLv.setMode(Mode.BOTH);
				} else {
					mPrtDynamicLv.setMode(Mode.PULL_FROM_START);
				}
				newsDynamicList.addAll(dataList);
				// An empty page leaves whatever empty state was already shown.
				if (dataList.size() > 0) {
					ListNoDataHelper
					.showEmptyState(mPrtDynamicLv, mEmptyLayout,
							ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
				}
				mDynamicAdapter.notifyDataSetChanged();
			}else{
				ListNoDataHelper
				.showEmptyState(mPrtDynamicLv, mEmptyLayout,
						ListNoDataHelper.EmptyDataState.NODATA, null);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Clears the images held by the rows' iv_news_img views before the fragment is torn down.
		MiscUtils.clearListImages(mListView, R.id.iv_news_img);
		super.onDestroy();
	}

	final void getDynamicThread() {
		// With no user, no request is sent, but onRefreshComplete still ends the refresh
		// indicator.
		if (mLoginBean != null)
			FindRequestHelper.getShopNewsDynamicList(MyAttentionDynamicFragment.this,
					"",mLoginBean.id, mPage);
		else
			mPrtDynamicLv.onRefreshComplete();
	}

	private boolean isLogined() {
		mLoginBean = (LoginBean) BaseApplication.getInstance()
				.getUserPreference(BaseApplication.getInstance())
				.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
			return false;
		}
		return true;
	}
}
