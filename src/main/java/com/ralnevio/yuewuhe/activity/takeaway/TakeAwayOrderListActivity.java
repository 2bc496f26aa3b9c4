/*
 * Lists the logged-in user's takeaway orders page by page and opens the evaluation screen when the
 * adapter reports an evaluate tap. getOrderListThread sends the shared mPage. The initial load,
 * the error-button retry, pull-down through OrderListRefreshListener and a successful evaluation
 * each reset mPage to 0. The response handler advances mPage after a full page. Without a login,
 * the request is replaced by stopping the loading indicators and opening LoginActivity.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.takeaway.OnOrderEvaluateListener;
import com.ralnevio.yuewuhe.adapter.takeaway.TakeAwayOrderListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.data.takeaway.TakeawayOrderBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper.EmptyDataState;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的外卖订单：下拉刷新、上拉加载更多；已送达的订单可以评价，评价完回来刷新
 */
public class TakeAwayOrderListActivity extends BaseActivity implements OnOrderEvaluateListener {

	/**
	 * Request code that ties the evaluation result back to onActivityResult.
	 */
	static final int REQUEST_EVALUATE = 1009;

	@BindView(id = R.id.lsv_takeaway_order)
	PullToRefreshListView orderPullListView;

	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	List<TakeawayOrderBean> orderList;
	private TakeAwayOrderListAdapter mOrderAdapter;
	/**
	 * Next page to request. Page 0 makes the response replace orderList, and later pages append to
	 * it.
	 */
	int mPage = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_takeaway_order_list);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createTakeawayOrderTitleBar(this);
		orderList = new ArrayList<TakeawayOrderBean>();
		ListView listView = orderPullListView.getRefreshableView();
		mOrderAdapter = new TakeAwayOrderListAdapter(this, orderList);
		// The adapter reports evaluate taps back to this activity's onEvaluate through this
		// listener.
		mOrderAdapter.setOnOrderEvaluateListener(this);
		listView.setAdapter(mOrderAdapter);
		orderPullListView.setMode(Mode.BOTH);
		orderPullListView.setOnRefreshListener(new OrderListRefreshListener(this));
		mEmptyLayout.getErrorBtn().setOnClickListener(this);

		showProgressDialog();
		getOrderListThread();
	}

	/**
	 * 取当前页；没有登录时先去登录
	 */
	final void getOrderListThread() {
		LoginBean loginBean = mAppcation.getLoginBean();
		if (loginBean == null) {
			// Both the progress dialog and the pull animation are stopped here, because no
			// response will arrive to stop them.
			cancelProgressDialog();
			orderPullListView.onRefreshComplete();
			showActivity(this, LoginActivity.class);
			return;
		}
		TakeAwayRequestHelper.getOutOrderList(this, loginBean.id, mPage);
	}

	/**
	 * 评价一个已送达的订单，评价完(结果 EVALUATION_SUCCED)刷新列表
	 */
	@Override
	public void onEvaluate(TakeawayOrderBean order) {
		Intent intent = new Intent(this, TakeAwayOrderEvaluationActivity.class);
		intent.putExtra("entity", order);
		startActivityForResult(intent, REQUEST_EVALUATE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only EVALUATION_SUCCED reloads. PostCancelListener also returns it after an image upload
		// fails, so that path refreshes the list too.
		if (requestCode == REQUEST_EVALUATE && resultCode == TakeAwayOrderEvaluationActivity.EVALUATION_SUCCED) {
			mPage = 0;
			// No progress dialog is shown for this reload, unlike the error-button path.
			getOrderListThread();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v == mEmptyLayout.getErrorBtn()) {
			mPage = 0;
			showProgressDialog();
			getOrderListThread();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String code, int requestType, String data, Object result) {
		super.dispatchNetResponse(code, requestType, data, result);
		switch (requestType) {
		case 5644:
			cancelProgressDialog();
			orderPullListView.onRefreshComplete();
			if ("500".equals(code)) {
				List<TakeawayOrderBean> list = (List<TakeawayOrderBean>) result;
				if (mPage == 0) {
					orderList.clear();
				}
				// Pull-up stays enabled only after a page of PAGE_SIZE items or more. A null,
				// empty or short page leaves mPage unchanged and switches to pull-down only.
				if (list != null && list.size() >= TakeAwayResponseUtils.PAGE_SIZE) {
					mPage++;
					orderPullListView.setMode(Mode.BOTH);
				} else {
					orderPullListView.setMode(Mode.PULL_FROM_START);
				}
				// A null result on page 0 still leaves the list cleared, which leads to the
				// no-order state below.
				if (list != null) {
					orderList.addAll(list);
				}
				mOrderAdapter.notifyDataSetChanged();
				if (orderList.size() > 0) {
					ListNoDataHelper.showEmptyState(orderPullListView, mEmptyLayout, EmptyDataState.HIDE_LAYOUT, null);
				} else {
					ListNoDataHelper.showEmptyState(orderPullListView, mEmptyLayout, EmptyDataState.NODATA,
							getString(R.string.takeaway_no_order));
				}
			} else {
				String msg = TakeAwayResponseUtils.errorMessage(data);
				ViewInject.toast(msg);
				// Rows already loaded stay on failure and mPage is unchanged, so the next pull-up
				// asks for the same page again.
				if (orderList.size() == 0) {
					ListNoDataHelper.showEmptyState(orderPullListView, mEmptyLayout, EmptyDataState.NETWORK_ERROR, msg);
				}
			}
			break;
		default:
			break;
		}
	}
}
