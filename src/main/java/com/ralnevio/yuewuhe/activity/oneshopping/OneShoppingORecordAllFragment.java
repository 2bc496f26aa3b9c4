/*
 * Lists one tab of one-yuan purchase records, chosen by the "type" argument, for the logged-in
 * user or, when OneShoppingORecordActivity.mWhereCode is 1, for OneShoppingORecordActivity.mUseId.
 * inflaterView reads those static fields once, picks one of three adapters over the shared
 * mRecordList and wires pull-to-refresh; initData makes the first load. The `page` counter pages
 * the list: pull-down resets it to 0, and each non-null answer appends rows and advances it. Rows
 * can ask to show their numbers (onAction) and, on the user's own records, to append a purchase
 * (appendRecord), whose add-cart answer opens the cart.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.fragment.CollectFragmentFactory;
import com.ralnevio.yuewuhe.adapter.OneShopEndedRecordAdapter;
import com.ralnevio.yuewuhe.adapter.OneShopProgressRecordAdapter;
import com.ralnevio.yuewuhe.adapter.OneShopRecordAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.callback.ItemActionListener;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.dialog.DuobaoLookDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝记录的一栏(参数 "type"：CollectFragmentFactory 的 TYPE_ALL 全部、TYPE_IN 进行中、TYPE_END 已揭晓)。
 * 看的是自己的记录，或者 OneShoppingORecordActivity.mWhereCode 为 1 时 mUseId 那个用户的(不能追加)。
 * 进行中的可以追加(再买一人次，进购物车)，每条都可以查看夺宝号码。
 */
public class OneShoppingORecordAllFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		ItemActionListener {

	private PullToRefreshListView mPullToRefreshList;
	private EmptyLayout mEmptyLayout;
	private BaseAdapter mAdapter;
	/**
	 * Shared with whichever adapter is chosen; the adapters read it directly.
	 */
	List<OneShopMyAddRecordBean> mRecordList = new ArrayList<OneShopMyAddRecordBean>();
	/** 0 全部，1 进行中，2 已揭晓 */
	private int type;
	/**
	 * Page the next request asks for; 0 makes the answer replace the list.
	 */
	private int page = 0;
	private String userId;
	/** 看的是自己的记录 */
	private boolean isMine;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.oneshop_orecord_fragment, container, false);
		mPullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.orecord_listview);
		mEmptyLayout = (EmptyLayout) view.findViewById(R.id.emptylayout);
		// Without arguments the tab falls back to TYPE_ALL.
		type = getArguments() != null ? getArguments().getInt("type") : CollectFragmentFactory.TYPE_ALL.getType();
		// The choice is made once when the view is built, so a later change to
		// OneShoppingORecordActivity's static fields does not affect an existing tab.
		if (OneShoppingORecordActivity.mWhereCode == 1) {
			userId = OneShoppingORecordActivity.mUseId;
		} else {
			LoginBean bean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
			// A missing login leaves userId null, so loadRecords shows NODATA without sending a
			// request.
			userId = bean == null ? null : bean.id;
			isMine = true;
		}
		// The TYPE_IN and TYPE_ALL adapters allow appending only on the user's own records; the
		// TYPE_END adapter gets only the number-viewing action.
		if (type == CollectFragmentFactory.TYPE_IN.getType()) {
			OneShopProgressRecordAdapter adapter = new OneShopProgressRecordAdapter(mContext, mRecordList);
			adapter.setAppendEnabled(isMine);
			adapter.setItemClickListener(new OneShoppingRecordLoadCallback(this));
			adapter.setActionListener(this);
			mAdapter = adapter;
		} else if (type == CollectFragmentFactory.TYPE_END.getType()) {
			OneShopEndedRecordAdapter adapter = new OneShopEndedRecordAdapter(mContext, mRecordList);
			adapter.setActionListener(this);
			mAdapter = adapter;
		} else {
			OneShopRecordAdapter adapter = new OneShopRecordAdapter(mContext, mRecordList);
			adapter.setAppendEnabled(isMine);
			adapter.setItemClickListener(new OneShoppingRecordLoadCallback(this));
			adapter.setActionListener(this);
			mAdapter = adapter;
		}
		mPullToRefreshList.getRefreshableView().setAdapter(mAdapter);
		mPullToRefreshList.getRefreshableView().setOnItemClickListener(new OneShoppingRecordAllItemClickListener(this));
		mPullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshList.setOnRefreshListener(this);
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		loadRecords();
	}

	private void loadRecords() {
		// Also stops a pull-to-refresh spinner that was started with no user to load for.
		if (TextUtils.isEmpty(userId)) {
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
			mPullToRefreshList.onRefreshComplete();
			return;
		}
		// The loading layout only covers an empty list, so refreshing over existing rows keeps
		// them on screen.
		if (mRecordList.isEmpty()) {
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		}
		OneShoppingRequestHelper.getOneShoppingMyRecord(this, userId, type, page);
	}

	/** 追加：该期再买一人次，加入购物车后打开购物车 */
	void appendRecord(OneShopMyAddRecordBean bean) {
		showProgressDialog();
		// userId is the buyer here; DEFAULT_BUYCOUNT sets how many purchases the cart item gets.
		OneShoppingRequestHelper.getOneShoppingAddCart(this, userId, String.valueOf(bean.prod_id),
				String.valueOf(bean.term_id), OneShoppingRequestHelper.DEFAULT_BUYCOUNT + "");
	}

	/** 查看该期的夺宝号码 */
	@Override
	public void onAction(int position) {
		// position indexes mRecordList directly, and userId must parse as an int.
		OneShopMyAddRecordBean bean = mRecordList.get(position);
		new DuobaoLookDialog(mContext, String.valueOf(bean.prod_id), bean.term_id, Integer.parseInt(userId)).show();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		switch (api) {
			case 5388:
				mPullToRefreshList.onRefreshComplete();
				if ("500".equals(code)) {
					// A page-0 answer clears the list before adding, so pull-down replaces all
					// rows.
					if (page == 0) {
						mRecordList.clear();
					}
					// Null data means no more rows: `page` stays put and, past the first page, a
					// "no more" toast is shown.
					if (data != null) {
						mRecordList.addAll((List<OneShopMyAddRecordBean>) data);
						page++;
					} else if (page > 0) {
						ViewInject.toast(getString(R.string.has_no_more));
					}
					mAdapter.notifyDataSetChanged();
					mEmptyLayout.setErrorType(mRecordList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
				} else {
					// Any other code shows the failure layout even if rows were already loaded.
					mEmptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
				}
				break;
			case 5383:
				cancelProgressDialog();
				if ("500".equals(code)) {
					// A successful append always opens the cart.
					startActivity(new Intent(mContext, OneShoppingShopCartActivity.class));
				} else if (data != null) {
					ViewInject.toast(data.toString());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 0 makes the answer replace the list.
		page = 0;
		loadRecords();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the current `page`, which the last non-null answer already advanced.
		loadRecords();
	}
}
