/*
 * Shows one tab of a courier's delivery orders, requested from DeliveryHelper.getSendOrders with
 * the value 4, as a pull-to-refresh list loaded page by page. The first request waits until
 * initWidget has built the views and the fragment is visible, whichever comes last, and is started
 * only once. In dispatchNetResponse a page-0 reply replaces the list and pushes its four order
 * counts to the host activity, while later pages are appended. The size of each reply decides
 * whether pull-up paging stays enabled. The host activity must implement DeliveryNumCallback.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.delivery.DeliveryOrderAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.callback.DeliveryNumCallback;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.delivery.DeliveryListBean;
import com.ralnevio.yuewuhe.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.yuewuhe.data.helper.DeliveryHelper;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DeliveryEndFragment extends BaseFragment
{

	@BindView(id = R.id.pull_to_view)
	private PullToRefreshRecyclerView pullToRefreshRecyclerView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout emptyLayout;

	/**
	 * Reloaded from mUserPreference on every isLogin call, so each request carries the user id
	 * stored at that moment.
	 */
	private LoginBean mLoginBean;

	private RecyclerView recyclerView;
	private DeliveryOrderAdapter mDeliveryAdapter;
	/**
	 * Backing list handed to mDeliveryAdapter; replies clear and refill it in place, so the
	 * adapter keeps reading the same list object.
	 */
	List<DeliveryOrderItemEntity> mDeliveryOrderList;

	/**
	 * Index of the next page to request; pullDown resets it to 0, and it advances only after a
	 * reply of at least 10 items.
	 */
	private int mPage = 0;
	/**
	 * isFirst becomes true once the initial load has started, and isCach once initWidget has built
	 * the views; together they keep the first load to a single request.
	 */
	private boolean isFirst;
	private boolean isCach;
	private DeliveryNumCallback mNumLstener;

	/**
	 * Counts from the last page-0 reply, passed to the host together in one callback.
	 */
	private int order0;
	private int order1;
	private int order2;
	private int order3;

	private void getSendOrderListThread()
	{
		// With no stored user, isLogin opens the login screen and no request is sent, so the pull
		// indicator and dialog are closed here.
		if (isLogin())
			DeliveryHelper.getSendOrders(this, mLoginBean.id, 4, mPage);
		else
		{
			pullToRefreshRecyclerView.onRefreshComplete();
			cancelProgressDialog();
		}
	}

	private void initRecyclerView()
	{
		pullToRefreshRecyclerView.setMode(Mode.PULL_FROM_START);
		recyclerView = pullToRefreshRecyclerView.getRefreshableView();
		LinearLayoutManager layoutManager = new LinearLayoutManager(mAppcation);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(layoutManager);
		mDeliveryOrderList = new ArrayList<>();

		// The adapter receives the list object itself, and setState(4) uses the same value sent
		// with the request.
		mDeliveryAdapter = new DeliveryOrderAdapter(mDeliveryOrderList);
		mDeliveryAdapter.setState(4);
		recyclerView.setAdapter(mDeliveryAdapter);
		mDeliveryAdapter.setItemClickListener(new EndItemClickListener(
				DeliveryEndFragment.this));
		pullToRefreshRecyclerView.setOnRefreshListener(new EndRefreshListener(
				DeliveryEndFragment.this));
	}

	private boolean isLogin()
	{
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		// No stored user opens LoginActivity, and callers then skip the request.
		if (mLoginBean == null)
		{
			startActivity(new Intent(mContext, LoginActivity.class));
			return false;
		}
		return true;
	}

	/**
	 * 下拉刷新
	 */
	final void pullDown()
	{
		// Page 0 makes the reply handler clear the list and refresh the counts instead of
		// appending.
		mPage = 0;
		getSendOrderListThread();
	}

	/**
	 * 上拉刷新
	 */
	final void pullUp()
	{
		// Reuses mPage as the last full reply left it, so this fetches the page after the last
		// full one.
		getSendOrderListThread();
	}

	private void setEmptyLayout()
	{
		// With nothing loaded, the list is hidden and the empty view is shown through
		// setErrorType.
		if (mDeliveryOrderList != null && mDeliveryOrderList.size() > 0)
		{
			pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else
		{
			pullToRefreshRecyclerView.setVisibility(View.GONE);
			emptyLayout.setErrorType(3, "抱歉,暂无已完成订单!");
		}
	}

	@Override
	protected void dispatchNetResponse(String requestURL, int what, String error_msg,
			Object obj)
	{
		switch (what)
		{
		case 20484:
			// The indicator and dialog close for every reply in this case, whether or not it is
			// accepted.
			pullToRefreshRecyclerView.onRefreshComplete();
			cancelProgressDialog();
			if ("500".equals(requestURL) && obj != null)
			{
				DeliveryListBean bean = (DeliveryListBean) obj;
				if (bean == null)
					break;
				// Example: pull-down sets mPage to 0 and a 10-item reply arrives; the list is
				// cleared, counts are pushed, 10 rows are appended and mPage becomes 1, so the
				// next pull-up asks for page 1.
				if (mPage == 0)
				{
					mDeliveryOrderList.clear();
					if (mNumLstener != null)
					{
						order0 = bean.order0;
						order1 = bean.order1;
						order2 = bean.order2;
						order3 = bean.order3;
						mNumLstener.onDeliveryNumListener(order0, order1, order2,
								order3);
					}
				}

				// Fewer than 10 items counts as the last page: mPage stays put and pull-up is
				// turned off by returning to PULL_FROM_START.
				if (bean.list.size() >= 10)
				{
					mPage++;
					pullToRefreshRecyclerView.setMode(Mode.BOTH);
				} else
					pullToRefreshRecyclerView.setMode(Mode.PULL_FROM_START);
				mDeliveryOrderList.addAll(bean.list);
				mDeliveryAdapter.notifyDataSetChanged();
			}
			// Runs even when the reply is not accepted, so an empty list still switches to the
			// empty view.
			setEmptyLayout();
			break;
		default:
			break;
		}
	}

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2)
	{
		return arg0.inflate(R.layout.delivery_fragment_wait, arg1, false);
	}

	@Override
	protected void initWidget(View parentView)
	{
		mLoginBean = (LoginBean) mUserPreference.getObject(
				"APP_USER_KEY");
		//新添加时只在第一次加载网络数据
		initRecyclerView();
		// The load starts here only if the tab is already visible on its first build; otherwise
		// setUserVisibleHint starts it later.
		if (!isCach && !isFirst && getUserVisibleHint())
		{
			isFirst = true;
			showProgressDialog();
			getSendOrderListThread();
		}
		// Set after the check so a later setUserVisibleHint(true) knows the views and list exist;
		// a rebuilt view does not request again from here.
		isCach = true;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// DeliveryNumCallback.
		mNumLstener = (DeliveryNumCallback) activity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// isCach blocks a visibility hint that arrives before initWidget, when the list and
		// refresh view are not yet set up.
		if (isVisibleToUser && !isFirst && isCach)
		{
			isFirst = true;
			showProgressDialog();
			getSendOrderListThread();
		}
	}
}
