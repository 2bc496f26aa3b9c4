/*
 * Lists orders waiting for the courier to accept, with pull-down refresh and, after a full page
 * arrives, pull-up loading of the next page. Network results reach dispatchNetResponse by action
 * code. A list response fills the adapter and reports four order counts to the host activity. An
 * accept response removes the row whose position AcceptConfirmHandler stored in mGetPosition and
 * moves one count from order0 to order1. A row tap opens order details for a result, and the
 * returned entity may remove its row and move a count from order0 to another bucket. The host
 * activity must implement DeliveryNumCallback.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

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

public class DeliveryWaitFragment extends BaseFragment {
	/**
	 * The next page to request. Pull-down resets it to 0, and it advances only when a response
	 * holds at least 10 rows.
	 */
	private int mPage = 0;
	private PullToRefreshRecyclerView pullToRefreshRecyclerView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout emptyLayout;

	private RecyclerView recyclerView;

	List<DeliveryOrderItemEntity> mDeliveryOrderList;
	private DeliveryOrderAdapter mDeliveryAdapter;
	private LoginBean mLoginBean;
	/**
	 * Counts taken from a page-0 list response, then adjusted locally as orders are accepted or
	 * finished and pushed to mNumLstener.
	 */
	private int order0;
	private int order1;
	private int order2;
	private int order3;
	private DeliveryNumCallback mNumLstener;
	/**
	 * Runs the popup show and dismiss tasks. Its queue is cleared in onDestroyView.
	 */
	Handler mHandler = new Handler();
	/**
	 * Row index of the order being accepted, or -1 when no accept is pending.
	 */
	int mGetPosition = -1;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.delivery_fragment_wait, container,
				false);
		pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view
				.findViewById(R.id.pull_to_view);
		return view;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		initRecyclerView();
		showProgressDialog();
		getSendOrderListThread();
	}

	private void initRecyclerView() {
		pullToRefreshRecyclerView.setMode(Mode.PULL_FROM_START);
		recyclerView = pullToRefreshRecyclerView.getRefreshableView();
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(layoutManager);
		mDeliveryOrderList = new ArrayList<DeliveryOrderItemEntity>();
		mDeliveryAdapter = new DeliveryOrderAdapter(mDeliveryOrderList);
		recyclerView.setAdapter(mDeliveryAdapter);
		mDeliveryAdapter.setItemClickListener(new OrderItemClickHandler(this));
		mDeliveryAdapter.setButtonClickListener(new AcceptClickHandler(this));
		pullToRefreshRecyclerView.setOnRefreshListener(new PullRefreshHandler(
				this));
	}

	/**
	 * Reloads the login bean on each call. With no user it opens the login screen and returns
	 * false.
	 */
	private boolean isLogin() {
		// 获取用户信息
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
			return false;
		}
		return true;

	}

	final void pullDown() {
		mPage = 0;
		getSendOrderListThread();
	}

	final void pullUp() {
		getSendOrderListThread();
	}

	private void getSendOrderListThread() {
		if (isLogin()) {
			DeliveryHelper.getSendOrders(this, mLoginBean.id, 0,
					mPage);
		} else {
			// Without a login no request is sent, so the refresh spinner and progress dialog are
			// closed here rather than in dispatchNetResponse.
			pullToRefreshRecyclerView.onRefreshComplete();
			cancelProgressDialog();
		}
	}

	final void getSendOrdersAcceptThread(String mOrderid) {
		if (isLogin()) {
			showProgressDialog("正在为您努力接单中...");
			DeliveryHelper.getSendOrderAccept(this, mLoginBean.id, mOrderid);
		}
	}

	private void setEmptyLayout() {
		if (mDeliveryOrderList != null && mDeliveryOrderList.size() > 0) {
			pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setErrorType(3,"抱歉,暂无待接单订单!");
		}
	}

	@Override
	protected void dispatchNetResponse(String code, int act, String result,
			Object data) {
		// The progress dialog is closed for every action, including ones not handled below.
		cancelProgressDialog();
		switch (act) {
		case 20484:
			// 配送员-订单列表
			// 关闭刷新等待状态
			pullToRefreshRecyclerView.onRefreshComplete();
			if ("500".equals(code) && data != null) {
				DeliveryListBean mBean = (DeliveryListBean) data;
				if (mBean == null)
					return;
				// Page 0 means a fresh load: old rows are dropped and the counts refreshed, so
				// counts change only on first-page responses.
				if (mPage == 0) {
					mDeliveryOrderList.clear();
					if (mNumLstener != null) {
						order0 = mBean.order0;
						order1 = mBean.order1;
						order2 = mBean.order2;
						order3 = mBean.order3;
						mNumLstener.onDeliveryNumListener(order0, order1,
								order2, order3);
					}
				}
				// A page of 10 or more rows counts as full, which enables pull-up and advances
				// mPage. For example, 10 rows on page 0 set mPage to 1 for the next pull-up, while
				// 7 rows switch back to pull-down only.
				if (mBean.list.size() >= 10) {
					mPage++;
					pullToRefreshRecyclerView.setMode(Mode.BOTH);
				} else {
					pullToRefreshRecyclerView.setMode(Mode.PULL_FROM_START);
				}
				mDeliveryOrderList.addAll(mBean.list);
				mDeliveryAdapter.notifyDataSetChanged();
			}
			// Also runs after a failed response, so an empty list still shows the empty message.
			setEmptyLayout();
			break;
		case 20485:
			// 配送员-接单
			if ("500".equals(code)) {
				showGetSuccedWindow();
				// After the row is removed, the rows below it are rebound so their positions stay
				// right for click callbacks. With 5 rows and position 2 removed, 2 rows (4 - 2)
				// from index 2 are refreshed; removing the last row needs no refresh.
				if (mGetPosition != -1) {
					mDeliveryOrderList.remove(mGetPosition);
					mDeliveryAdapter.notifyItemRemoved(mGetPosition);
					if (mGetPosition != mDeliveryOrderList.size()) {
						mDeliveryAdapter.notifyItemRangeChanged(mGetPosition,
								mDeliveryOrderList.size() - mGetPosition);
					}
					mGetPosition = -1;
					if (mNumLstener != null) {
						// One waiting order becomes accepted, so order0 drops and order1 rises by
						// one. Both callbacks receive the new counts.
						order0 = order0 - 1;
						order1 = order1 + 1;
						mNumLstener.onDeliveryNumListener(order0, order1,
								order2, order3);
						mNumLstener.onDeliveryDataChangeListener(order0,
								order1, order2, order3);
					}
				}
			} else {
				// On failure the body is parsed as JSON and its msg field is shown as a toast. An
				// empty body or "[]" shows nothing, and a parse error is only logged.
				if (!StringUtils.isBlank(result) && !result.equals("[]")) {
					JSONObject obj;
					try {
						obj = new JSONObject(result);
						ToastUtils.showShortToast(mContext, obj.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// 1302 is the request code used by OrderItemClickHandler, and here it is matched as the
		// result code returned by the details screen.
		case 1302:
			// 完成任务
			DeliveryOrderItemEntity mEntity = (DeliveryOrderItemEntity) data
					.getSerializableExtra("data");
			changeData(mEntity);
			break;
		default:
			break;
		}
	}

	private void changeData(DeliveryOrderItemEntity mEntity) {
		if (mEntity != null) {

			// cancelOrder 1 or 2 removes the first row with the same order id. For 1 nothing else
			// changes, while 2 still goes on to adjust the counts by sender_status.
			if (mEntity.cancelOrder == 1 || mEntity.cancelOrder == 2) {
				// 取消订单
				for (int i = 0; i < mDeliveryOrderList.size(); i++) {
					if (mEntity.orderid.equals(mDeliveryOrderList.get(i).orderid)) {
						mDeliveryOrderList.remove(i);// 删除数据
						mDeliveryAdapter.notifyItemRemoved(i);

						if (i != mDeliveryOrderList.size()) {
							// 删除后，又提示相关数据有改变
							mDeliveryAdapter.notifyItemRangeChanged(
									i, mDeliveryOrderList.size()
											- i);
						}
						break;
					}
				}
				if (mEntity.cancelOrder == 1) {
					return;
				}
			}
			// sender_status 1, 2 or 3 moves one count from order0 into order1, order2 or order3.
			// Other values leave the counts unchanged.
			switch (mEntity.sender_status) {
			case 1:
				if (mNumLstener != null) {
					order0 = order0 - 1;
					order1 = order1 + 1;
					mNumLstener.onDeliveryNumListener(order0, order1, order2,
							order3);
					mNumLstener.onDeliveryDataChangeListener(order0, order1,
							order2, order3);
				}
				break;
			case 2:
				if (mNumLstener != null) {
					order0 = order0 - 1;
					order2 = order2 + 1;
					mNumLstener.onDeliveryNumListener(order0, order1, order2,
							order3);
					mNumLstener.onDeliveryDataChangeListener(order0, order1,
							order2, order3);
				}
				break;
			case 3:
				if (mNumLstener != null) {
					order0 = order0 - 1;
					order3 = order3 + 1;
					mNumLstener.onDeliveryNumListener(order0, order1, order2,
							order3);
					mNumLstener.onDeliveryDataChangeListener(order0, order1,
							order2, order3);
				}
				break;
			default:
				break;
			}
		}
	}

	// 弹出接单成功框
	PopupWindow noticePopupWindow;

	private void showGetSuccedWindow() {

		// Posted rather than run directly, so the popup is built from the handler's queue after
		// the current response handling returns.
		mHandler.post(new ShowGetWindowTask(this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement DeliveryNumCallback.
		mNumLstener = (DeliveryNumCallback) activity;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the popup tasks still queued on mHandler once the view is gone.
		mHandler.removeCallbacksAndMessages(null);
	}
}
