/*
 * Shows a pull-to-refresh list of records fetched by product id and page through
 * OneShoppingRequestHelper.getOneShoppingTermList. The product id is read from the launching
 * intent in initData and is sent with each request. Each successful reply appends its rows to
 * oneEndList, hands the list to the adapter and switches between the list and the empty layout; an
 * empty page shows a no-more toast instead of adding rows.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.OneShopWinnerRecordAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingWinnerRecordeBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OneShoppingWinnerRecordActivity extends BaseActivity{
	
	/**
	 * Intent extra key under which callers pass the product id that is read into proId.
	 */
	public static final String KEY_PROID = "KEY_PROID";

	String proId;
	List<OneShoppingWinnerRecordeBean> oneEndList;
	OneShopWinnerRecordAdapter oneEndListAdater;
	private ListView mListView;
	@BindView(id = R.id.one_shopping_winnerrecode_listview)
	PullToRefreshListView mPullToRefreshList;
	
	@BindView(id = R.id.emptylayout)
	private EmptyLayout emptylayout;
	
	
	@Override
	public void setRootView() {
		setContentView(R.layout.one_shopping_winnerrecorde_activity);
	}

	@Override
	public void initData() {
		super.initData();
		// 获取Intent
		Intent mIntent = getIntent();
		proId = mIntent.getStringExtra(KEY_PROID);
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

	/**
	 * Shows the list when oneEndList has rows; otherwise hides it and sets the empty layout's
	 * error type without changing that layout's visibility here.
	 */
	private void initEndListLayout() {
		if (oneEndList != null && oneEndList.size() > 0) {
			mPullToRefreshList.setVisibility(View.VISIBLE);
			emptylayout.setVisibility(View.GONE);
		} else {
			mPullToRefreshList.setVisibility(View.GONE);
			emptylayout.setErrorType(3);
		}
	}

	private void initTitleBar() {
		TitleBarFactory.createPastRevealTitleBar(mActivity);
	}


	private void initViews() {
		// dispatchNetResponse appends to oneEndList and calls the adapter, so both must exist by
		// the time the reply to this first request is handled.
		showProgressDialog();
		getEndListDatas("0");
		mListView = mPullToRefreshList.getRefreshableView();
		oneEndList = new ArrayList<OneShoppingWinnerRecordeBean>();
		oneEndListAdater = new OneShopWinnerRecordAdapter(mListView, oneEndList);
		mListView.setAdapter(oneEndListAdater);
		mPullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshList.setOnRefreshListener(new WinnerRecordRefreshListener(this));
		mListView.setOnItemClickListener(new WinnerRecordItemClickListener(this));
	}

	protected void getEndListDatas(String page) {
		OneShoppingRequestHelper.getOneShoppingTermList(this, proId, page);
	}

	@Override
	protected void dispatchNetResponse(String errCode, int id, String errDesc, Object data) {
		// The progress dialog and the refresh spinner are closed for every reply, before its id is
		// checked.
		cancelProgressDialog();
		mPullToRefreshList.onRefreshComplete();
		switch (id) {
		case 5381:
			if ("500".equals(errCode)) {
				if (data != null) {
					List<OneShoppingWinnerRecordeBean> list = (List<OneShoppingWinnerRecordeBean>) data;
					if (list.size() > 0) {
						// Rows are only appended here and oneEndList is never cleared, so pages
						// accumulate.
						oneEndList.addAll(list);
					} else {
						ViewInject.toast(getString(R.string.has_no_more));
					}
				}
				oneEndListAdater.setList(oneEndList);
				initEndListLayout();
			} else {
				// On failure the data object, if there is one, is shown as a toast through its
				// toString.
				if (data != null) {
					ViewInject.toast(data.toString());
				}
			}
			break;
		default:
			break;
		}
	}
}
