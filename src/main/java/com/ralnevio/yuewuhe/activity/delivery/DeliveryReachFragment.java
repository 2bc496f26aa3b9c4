/*
 * Shows the orders tab requested from DeliveryHelper.getSendOrders with the value 3 as a paged
 * pull-to-refresh list. The first request runs once, after initWidget has built the views and the
 * fragment is visible, in either order. Each list reply either replaces the list (page 0, also
 * pushing the four order counts to the host activity) or appends to it, and its size decides
 * whether pull-up paging stays on. isDataChange flags new data so that the next time the tab
 * becomes visible it reloads from page 0. The host activity must implement DeliveryNumCallback.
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

public class DeliveryReachFragment extends BaseFragment
{

	@BindView(id = R.id.pull_to_view)
	private PullToRefreshRecyclerView pullToRefreshRecyclerView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout emptyLayout;

	/**
	 * Re-read from mUserPreference on each isLogin call so requests use the user stored at that
	 * moment.
	 */
	private LoginBean mLoginBean;

	private RecyclerView recyclerView;
	private DeliveryOrderAdapter mDeliveryAdapter;
	/**
	 * Backing list handed to mDeliveryAdapter; it is cleared and refilled in place rather than
	 * replaced.
	 */
	List<DeliveryOrderItemEntity> mDeliveryOrderList;

	/**
	 * Next page index; reset to 0 by pullDown and by a data-change reload, and advanced only after
	 * a reply of at least 10 items.
	 */
	private int mPage = 0;
	/**
	 * isFirst marks that the initial load has started and isCach that initWidget has built the
	 * views; both gate the loads in setUserVisibleHint.
	 */
	private boolean isFirst;
	private boolean isCach;
	private DeliveryNumCallback mNumLstener;

	/**
	 * Counts from the last page-0 reply, forwarded to the host together.
	 */
	private int order0;
	private int order1;
	private int order2;
	private int order3;

	/**
	 * Set by isDataChange, cleared by any list reply; while set, becoming visible triggers a
	 * page-0 reload.
	 */
	private boolean isDataChange;

	private void getSendOrderListThread()
	{
		if (isLogin())
			DeliveryHelper.getSendOrders(this,mLoginBean.id, 3, mPage);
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

		mDeliveryOrderList = new ArrayList<DeliveryOrderItemEntity>();
		mDeliveryAdapter = new DeliveryOrderAdapter(mDeliveryOrderList);
		// setState(3) matches the value sent with the request.
		mDeliveryAdapter.setState(3);
		recyclerView.setAdapter(mDeliveryAdapter);
		mDeliveryAdapter.setItemClickListener(new ReachItemClickListener(
				DeliveryReachFragment.this));
		pullToRefreshRecyclerView.setOnRefreshListener(new ReachRefreshListener(
				DeliveryReachFragment.this));
	}

	private boolean isLogin()
	{
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		// With no stored user, LoginActivity is started and the caller closes the indicator
		// instead of sending a request.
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
		// Page 0 makes the reply handler clear the list and refresh the counts.
		mPage = 0;
		getSendOrderListThread();
	}

	/**
	 * 上拉刷新
	 */
	final void pullUp()
	{
		// Continues from mPage, which moved on only if the last reply was a full page.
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
			emptyLayout.setErrorType(3, "抱歉,暂无已送达订单!");
		}
	}

	@Override
	protected void dispatchNetResponse(String requestURL, int what, String error_msg,
			Object obj)
	{
		switch (what)
		{
		case 20484:
			pullToRefreshRecyclerView.onRefreshComplete();
			cancelProgressDialog();
			// Cleared for every list reply, accepted or not, so a pending reload runs at most once
			// per change.
			isDataChange = false;
			if ("500".equals(requestURL) && obj != null)
			{
				DeliveryListBean bean = (DeliveryListBean) obj;
				if (bean == null)
					break;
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

				// Example: a 10-item reply on page 0 sets mPage to 1 and enables pull-up; a 6-item
				// reply keeps mPage and allows pull-down only.
				if (bean.list.size() >= 10)
				{
					mPage++;
					pullToRefreshRecyclerView.setMode(Mode.BOTH);
				} else
					pullToRefreshRecyclerView.setMode(Mode.PULL_FROM_START);
				mDeliveryOrderList.addAll(bean.list);
				mDeliveryAdapter.notifyDataSetChanged();
			}
			// Runs even when the reply is not accepted, so an empty list switches to the empty
			// view.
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
		// Loads here only if the tab is already visible on its first build; otherwise
		// setUserVisibleHint starts it.
		if (!isCach && !isFirst && getUserVisibleHint())
		{
			isFirst = true;
			showProgressDialog();
			getSendOrderListThread();
		}
		// Marks the views as built; later view builds skip the request because this stays true.
		isCach = true;
	}

	/**
	 * 当配送员有新订单的时候, 加载数据
	 */
	public void isDataChange()
	{
		isDataChange = true;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement DeliveryNumCallback.
		mNumLstener = (DeliveryNumCallback) activity;

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// A reload after new data applies only once the first load has started, and resets mPage
		// so the reply replaces the list instead of appending.
		if (isVisibleToUser && isDataChange && isFirst)
		{
			isFirst = true;
			mPage = 0;
			showProgressDialog();
			getSendOrderListThread();
		} else if (isVisibleToUser && !isFirst && isCach)
		{
			isFirst = true;
			showProgressDialog();
			getSendOrderListThread();
		}
	}

}
