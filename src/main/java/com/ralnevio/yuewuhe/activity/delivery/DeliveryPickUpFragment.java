/*
 * Shows the orders tab requested from DeliveryHelper.getSendOrders with the value 2 as a paged
 * pull-to-refresh list, and lets each row's button submit that order through getSendOrderRend. The
 * first load waits until both the views exist and the tab is visible. A reload also runs on
 * becoming visible again after isDataChange has flagged new data. A successful submit, or a result
 * from a started activity that reports the order cancelled or advanced, removes the row locally
 * and moves one unit from order2 to order3 in the counts reported to the host activity through
 * DeliveryNumCallback.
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
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.delivery.DeliveryListBean;
import com.ralnevio.yuewuhe.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.yuewuhe.data.helper.DeliveryHelper;
import com.ralnevio.yuewuhe.utils.ToastUtils;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryPickUpFragment extends BaseFragment
{

	@BindView(id = R.id.pull_to_view)
	private PullToRefreshRecyclerView pullToRefreshRecyclerView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout emptyLayout;

	private LoginBean mLoginBean;

	private RecyclerView recyclerView;
	private DeliveryOrderAdapter mDeliveryAdapter;
	/**
	 * Backing list given to mDeliveryAdapter; removals and refills work on this same object so the
	 * adapter's row indices match it.
	 */
	List<DeliveryOrderItemEntity> mDeliveryOrderList;

	/**
	 * Next page to request; set to 0 by pullDown and by a data-change reload, and advanced only
	 * after a reply of at least 10 items.
	 */
	private int mPage = 0;
	private boolean isFirst;
	private boolean isCach;
	private DeliveryNumCallback mNumLstener;

	/**
	 * Counts from the last page-0 reply; the submit and cancel paths adjust order2 and order3
	 * locally and pass all four to the host.
	 */
	private int order0;
	private int order1;
	private int order2;
	private int order3;

	/**
	 * Set by isDataChange and cleared by any list reply; while set, becoming visible reloads from
	 * page 0.
	 */
	private boolean isDataChange;

	/**
	 * Row index waiting for a submit reply; -1 means none, and case 20486 removes that row and
	 * resets the value.
	 */
	int mGetPosition = -1;

	private void getSendOrderListThread()
	{
		if (isLogin())
			DeliveryHelper.getSendOrders(this, mLoginBean.id, 2, mPage);
		else
		{
			pullToRefreshRecyclerView.onRefreshComplete();
			cancelProgressDialog();
		}
	}

	/**
	 * Does nothing without a stored user apart from opening the login screen; otherwise shows a
	 * progress dialog that dispatchNetResponse closes.
	 */
	final void getSendOrderRendThread(String id)
	{
		if (isLogin())
		{
			showProgressDialog("正在为您努力提交数据中...");
			DeliveryHelper.getSendOrderRend(this, mLoginBean.id, id);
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
		mDeliveryAdapter.setState(2);
		recyclerView.setAdapter(mDeliveryAdapter);
		mDeliveryAdapter
				.setButtonClickListener(new PickUpDeliveredClickListener(
						DeliveryPickUpFragment.this));
		mDeliveryAdapter.setItemClickListener(new PickUpItemClickListener(
				DeliveryPickUpFragment.this));
		pullToRefreshRecyclerView.setOnRefreshListener(new PickUpRefreshListener(
				DeliveryPickUpFragment.this));
	}

	private boolean isLogin()
	{
		// Re-read on every call so the user id is current; a missing user starts LoginActivity.
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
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
		// Page 0 tells the reply handler to clear the list and take fresh counts.
		mPage = 0;
		getSendOrderListThread();
	}

	/**
	 * 上拉刷新
	 */
	final void pullUp()
	{
		// Continues from mPage, which only advanced if the last reply was a full page.
		getSendOrderListThread();
	}

	private void setEmptyLayout()
	{
		if (mDeliveryOrderList != null && mDeliveryOrderList.size() > 0)
		{
			pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else
		{
			pullToRefreshRecyclerView.setVisibility(View.GONE);
			// With nothing loaded, the list is hidden and the empty view is shown through
			// setErrorType.
			emptyLayout.setErrorType(3, "抱歉,暂无已取件订单!");
		}
	}

	@Override
	protected void dispatchNetResponse(String requestURL, int what, String error_msg,
			Object obj)
	{
		// Closed up front for every reply, since both the list request and the submit show the
		// dialog.
		cancelProgressDialog();
		switch (what)
		{
		case 20484:
			pullToRefreshRecyclerView.onRefreshComplete();
			// Any list reply clears the pending reload flag, whether or not its data is accepted.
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

				// Example: a 10-item reply moves mPage from 0 to 1 and enables pull-up; a 4-item
				// reply leaves mPage unchanged and allows pull-down only.
				if (bean.list.size() >= 10)
				{
					mPage++;
					pullToRefreshRecyclerView.setMode(Mode.BOTH);
				} else
					pullToRefreshRecyclerView.setMode(Mode.PULL_FROM_START);
				mDeliveryOrderList.addAll(bean.list);
				mDeliveryAdapter.notifyDataSetChanged();
			}
			// Runs even when the reply is not accepted, so an empty list shows the empty view.
			setEmptyLayout();
			break;
		case 20486:
			if ("500".equals(requestURL))
			{
				if (mGetPosition != -1)
				{
					// notifyItemRemoved animates the removal, then the rows after it are rebound
					// because their positions shifted.
					mDeliveryOrderList.remove(mGetPosition);
					mDeliveryAdapter.notifyItemRemoved(mGetPosition);
					// Example: removing index 1 from 5 rows leaves 4, so rows 1..3 are rebound;
					// removing the last row leaves position equal to size and skips the call.
					if (mGetPosition != mDeliveryOrderList.size())
					{
						mDeliveryAdapter.notifyItemRangeChanged(mGetPosition,
								mDeliveryOrderList.size() - mGetPosition);
					}
					mGetPosition = -1;
					if (mNumLstener != null)
					{
						// One order moves from the order2 count to order3, and both callbacks
						// receive the updated totals.
						order2--;
						order3++;
						mNumLstener.onDeliveryNumListener(order0, order1, order2,
								order3);
						mNumLstener.onDeliveryDataChangeListener(order0, order1,
								order2, order3);
					}
				}
			} else
			{
				// Otherwise error_msg is parsed as JSON and its msg field is toasted; blank or
				// "[]" input is skipped, and a parse failure is only printed.
				if (!StringUtils.isBlank(error_msg)&&!error_msg.equals("[]"))
					try
					{
						JSONObject json = new JSONObject(error_msg);
						ToastUtils.showShortToast(mContext, json.getString("msg"));
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
			}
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
		// setUserVisibleHint starts it.
		if (!isCach && !isFirst && getUserVisibleHint())
		{
			isFirst = true;
			showProgressDialog();
			getSendOrderListThread();
		}
		// Marks the views as built so a later visibility hint may start the first load.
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
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1302 is handled; its "data" extra is read as a DeliveryOrderItemEntity.
		switch (resultCode)
		{
		// 更改订单数据源
		case 1302:
			changeData((DeliveryOrderItemEntity) data.getSerializableExtra("data"));
			break;
		default:
			break;
		}
	}

	/**
	 * 如果取消, 那么从列表中删除当前的item, 并改变展示的数量
	 * 
	 * @param entity
	 */
	private void changeData(DeliveryOrderItemEntity entity)
	{
		if (entity != null)
		{
			// cancelOrder 1 or 2 removes the first row whose orderid matches; 1 then stops there,
			// while 2 also goes on to the sender_status check.
			if (entity.cancelOrder == 1 || entity.cancelOrder == 2)
			{
				for (int i = 0; i < mDeliveryOrderList.size(); i++)
					if (entity.orderid.equals(mDeliveryOrderList.get(i).orderid))
					{
						int position = i;
						mDeliveryOrderList.remove(position);
						mDeliveryAdapter.notifyItemRemoved(position);
						// Same rebind rule as the submit path: rows after the removed one are
						// refreshed unless it was the last.
						if (position != mDeliveryOrderList.size())
						{
							mDeliveryAdapter.notifyItemRangeChanged(position,
									mDeliveryOrderList.size() - position);
						}
						break;
					}
				if (entity.cancelOrder == 1)
					return;
			}
			// sender_status 3 shifts one order from order2 to order3 and reports both callbacks;
			// other values leave the counts unchanged.
			switch (entity.sender_status)
			{
			case 3:
				if (mNumLstener != null)
				{
					order2--;
					order3++;
					mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
					mNumLstener.onDeliveryDataChangeListener(order0, order1, order2,
							order3);
				}
				break;

			default:
				break;
			}
		}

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
		// The first branch handles a reload after new data: only once the first load has started,
		// always from page 0 so the list is replaced.
		if (isVisibleToUser && isDataChange && isFirst)
		{
			isFirst = true;
			showProgressDialog();
			mPage = 0;
			getSendOrderListThread();
		} else if (isVisibleToUser && !isFirst && isCach)
		{
			isFirst = true;
			showProgressDialog();
			getSendOrderListThread();
		}
	}

}
