/*
 * Shows the signed-in user's orders for one of five status tabs. Pages are fetched through
 * CartRequestHelper, and the replies in dispatchNetResponse rebuild the shared mOrders list. Row
 * actions arrive in onOrderAction and open dialogs or other screens, or send server calls whose
 * success replies reload page 0. Small helper classes in this package hold the activity and call
 * its package-visible members, so mCode, mPage, mOrders and mLoginBean are shared with them.
 * initWidget relies on initData having already set mCode and mLoginBean.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.MyOrderAdapter;
import com.ralnevio.yuewuhe.adapter.OnOrderActionListener;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.OrderBean;
import com.ralnevio.yuewuhe.data.find.AddOrderEntity;
import com.ralnevio.yuewuhe.data.helper.CartRequestHelper;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppPaymentEntity;
import com.ralnevio.yuewuhe.enums.PayWayType;
import com.ralnevio.yuewuhe.pay.PayManager;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.ralnevio.yuewuhe.wxapi.WeixinPayTask;
import com.ralnevio.yuewuhe.wxapi.pay.WxPayConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：按状态分页(extra "code"：1 待付款，2 待发货/待消费，3 待收货，4 已完成，5 已取消)，
 * 下拉刷新、上拉加载更多；订单上可以取消、去付款、确认收货、看到店预约码、评价商品，点订单看详情。
 */
public class MyOrderActivity extends BaseActivity implements OnOrderActionListener {

	/**
	 * Tab ids in status order: index i belongs to status code i + 1, a mapping both selectTab and
	 * widgetClick depend on. The array length is also the upper bound checked in initData.
	 */
	private static final int[] TAB_IDS = {R.id.my_order_tab_unpaid, R.id.my_order_tab_paid,
			R.id.my_order_tab_shipped, R.id.my_order_tab_done, R.id.my_order_tab_cancelled};

	@BindView(id = R.id.my_order_tab_unpaid, click = true)
	private TextView mTabUnpaid;
	@BindView(id = R.id.my_order_tab_paid, click = true)
	private TextView mTabPaid;
	@BindView(id = R.id.my_order_tab_shipped, click = true)
	private TextView mTabShipped;
	@BindView(id = R.id.my_order_tab_done, click = true)
	private TextView mTabDone;
	@BindView(id = R.id.my_order_tab_cancelled, click = true)
	private TextView mTabCancelled;
	@BindView(id = R.id.my_order_lv)
	private PullToRefreshListView mOrderLv;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	/**
	 * 当前的订单状态(1~5)
	 */
	int mCode = 1;
	/**
	 * Page of the last request. Page 0 makes the next list reply replace mOrders instead of
	 * appending, and a pull-up asks for mPage + 1.
	 */
	int mPage = 0;
	/**
	 * Shared with the adapter and always cleared and refilled in place, never reassigned.
	 */
	List<OrderBean> mOrders = new ArrayList<OrderBean>();
	private MyOrderAdapter mAdapter;
	LoginBean mLoginBean;
	/**
	 * 正在去付款的订单
	 */
	private OrderBean mPayingOrder;
	/**
	 * Receives the reply to the order update sent after a WeChat payment; its pending messages are
	 * dropped in onDestroy.
	 */
	Handler updateHandler = new MyOrderUpgradeHandler(this);
	private MyOrderReceiver mReceiver;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_my_order);
	}

	@Override
	public void initData() {
		super.initData();
		// A missing extra gives 1. Any value outside 1..5, e.g. 0 or 6, is reset to 1 so a tab
		// always matches.
		mCode = getIntent().getIntExtra("code", 1);
		if (mCode < 1 || mCode > TAB_IDS.length) {
			mCode = 1;
		}
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createOrderListTitleBar(this);
		mAdapter = new MyOrderAdapter(this, mOrders);
		mAdapter.setOnOrderActionListener(this);
		mOrderLv.setMode(PullToRefreshBase.Mode.BOTH);
		mOrderLv.setAdapter(mAdapter);
		mOrderLv.setOnRefreshListener(new MyOrderRefreshListener(this));
		mOrderLv.setOnItemClickListener(new MyOrderItemClickListener(this));

		// Registered before the login check, so it exists on every path and onDestroy can always
		// unregister it.
		mReceiver = new MyOrderReceiver(this);
		IntentFilter filter = new IntentFilter("csl.order.pay.refresh.action");
		filter.addAction(WxPayConstants.ACTION_PAY_RESULT);
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

		// With no stored user id nothing is loaded, because every order request sends
		// mLoginBean.id.
		if (mLoginBean == null || TextUtils.isEmpty(mLoginBean.id)) {
			skipActivity(this, LoginActivity.class);
			return;
		}
		selectTab(mCode);
	}

	/**
	 * 切到某个状态的订单并从第一页加载
	 */
	final void selectTab(int code) {
		mCode = code;
		// Selects only the tab whose index + 1 equals code; e.g. code 3 selects index 2 and
		// deselects the rest.
		for (int i = 0; i < TAB_IDS.length; i++) {
			TextView tab = (TextView) findViewById(TAB_IDS[i]);
			tab.setSelected(i + 1 == code);
		}
		// The previous tab's rows are dropped before the request, so they never show under the new
		// tab while it loads.
		mOrders.clear();
		mAdapter.refreshData(mOrders);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		loadOrders(0);
	}

	final void loadOrders(int page) {
		mPage = page;
		// The reply comes back later in dispatchNetResponse as request type 8197. mPage is set
		// first so that reply knows whether to replace or append.
		CartRequestHelper.getOrderList(this, mLoginBean.id, mCode, page);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Turns a clicked tab back into its status code by its position in TAB_IDS; clicks on
		// other views fall through.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				selectTab(i + 1);
				return;
			}
		}
	}

	@Override
	public void onOrderAction(int action, OrderBean order, OrderBean.Sub sub) {
		switch (action) {
			case ACTION_CANCEL:
				ConfirmDialog.show(mContext, 0, true, true, "提示", getString(R.string.my_order_cancel_confirm),
						getString(R.string.my_order_cancel), getString(R.string.my_order_think_again), -1, -1,
						new MyOrderCancelCallback(this, order), null);
				break;
			case ACTION_PAY:
				// Kept so the pay reply (8200) can still read this order's shop name and goods in
				// payOrder.
				mPayingOrder = order;
				// WeChat is kept only if the order already carries it; any other pay_way,
				// including null, is paid again through Alipay.
				String payWay = PayWayType.WEIXIN.getType().equals(order.pay_way) ? order.pay_way
						: PayWayType.ALIPAY.getType();
				CartRequestHelper.payOrder(this, mLoginBean.id, order.orderid, payWay);
				break;
			case ACTION_CONFIRM:
				CartRequestHelper.confirmOrder(this, mLoginBean.id, order.orderid);
				break;
			case ACTION_QRCODE: {
				Intent intent = new Intent(this, OrderQRCodeActivity.class);
				intent.putExtra(OrderQRCodeActivity.QRORDER_ID, order.orderid);
				startActivity(intent);
				break;
			}
			case ACTION_EVALUATE:
				EvaluateOrderActivity.launchActivity(this, order, sub);
				break;
			default:
				break;
		}
	}

	/**
	 * 取消订单(确认框里点了取消订单)
	 */
	final void cancelOrder(OrderBean order) {
		CartRequestHelper.cancelOrder(this, mLoginBean.id, order.orderid);
	}

	/**
	 * 订单详情
	 */
	final void showOrderDetail(OrderBean order) {
		// Optional lines (pay way, contact, address, to-store time) are added only when their
		// field is non-empty, and a null mobile prints as nothing.
		StringBuilder detail = new StringBuilder();
		detail.append(getString(R.string.my_order_no)).append(order.order_no);
		detail.append('\n').append(getString(R.string.my_order_time)).append(order.add_time);
		detail.append('\n').append(getString(R.string.my_order_state)).append(MyOrderAdapter.statusText(this, order));
		if (!TextUtils.isEmpty(order.pay_way)) {
			detail.append('\n').append(getString(R.string.my_order_pay_way)).append(payWayName(order.pay_way));
		}
		if (!TextUtils.isEmpty(order.contact)) {
			detail.append('\n').append(getString(R.string.order_contact)).append(order.contact).append(' ')
					.append(order.mobile == null ? "" : order.mobile);
		}
		if (!TextUtils.isEmpty(order.address)) {
			detail.append('\n').append(getString(R.string.my_order_address)).append(order.address);
		}
		if (!TextUtils.isEmpty(order.to_store_time)) {
			detail.append('\n').append(getString(R.string.order_to_store_time)).append(order.to_store_time);
		}
		ConfirmDialog.show(mContext, order.shop_name, "确定", detail.toString(), null);
	}

	/**
	 * Cash maps to a fixed string. Other keys are matched by name against the home config's
	 * payment list, and an unmatched key is shown as it is.
	 */
	private String payWayName(String payWay) {
		if (PayWayType.CASH.getType().equals(payWay)) {
			return getString(R.string.order_pay_cash);
		}
		HomeResultBean homeResult = mAppcation.getHomeResultBean();
		if (homeResult != null && homeResult.getmPaymentList() != null) {
			for (AppPaymentEntity payment : homeResult.getmPaymentList()) {
				if (payWay.equals(payment.name)) {
					return payment.title;
				}
			}
		}
		return payWay;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void dispatchNetResponse(String code, int requestType, String json, Object result) {
		super.dispatchNetResponse(code, requestType, json, result);
		switch (requestType) {
			case 8197:// 订单列表
				// Stops the pull header spinner whether the reply succeeded or failed.
				mOrderLv.onRefreshComplete();
				if ("500".equals(code)) {
					// Page 0 replaces the list and later pages append. A non-list result on page 0
					// leaves the list empty; on a later page it only toasts that there are no more
					// orders.
					if (mPage == 0) {
						mOrders.clear();
					}
					if (result instanceof List) {
						mOrders.addAll((List<OrderBean>) result);
					} else if (mPage > 0) {
						ViewInject.toast(getString(R.string.my_order_no_more));
					}
					ListNoDataHelper.showEmptyState(mOrderLv, mEmptyLayout, mOrders.isEmpty()
							? ListNoDataHelper.EmptyDataState.NODATA : ListNoDataHelper.EmptyDataState.HIDE_LAYOUT,
							getString(R.string.my_order_empty));
				} else {
					// On failure the rows already loaded stay in mOrders, but the network error
					// state is shown.
					ListNoDataHelper.showEmptyState(mOrderLv, mEmptyLayout,
							ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
				}
				mAdapter.refreshData(mOrders);
				break;
			case 8198:// 取消
			case 8199:// 确认收货
				if ("500".equals(code)) {
					ViewInject.toast(requestType == 8198 ? getString(R.string.my_order_cancel_success)
							: getString(R.string.my_order_confirm_success));
					// Reloads from page 0 so the changed order leaves or updates in the current
					// status tab.
					loadOrders(0);
				} else {
					ViewInject.toast(CarOrderSubmitActivity.errorMessage(json, getString(R.string.address_operate_fail)));
				}
				break;
			case 8200:// 去付款
				// mPayingOrder must still be set, because payOrder reads its shop name and
				// sub-items.
				if ("500".equals(code) && mPayingOrder != null) {
					payOrder(new Gson().fromJson(result.toString(), AddOrderEntity.class));
				} else {
					ViewInject.toast(CarOrderSubmitActivity.errorMessage(json, getString(R.string.address_operate_fail)));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 已产生的订单重新发起支付：支付宝走 PayManager(订单早已产生)，微信走 WeixinPayTask
	 */
	private void payOrder(AddOrderEntity entity) {
		// A weixin block in the reply sends the payment to WeChat. Otherwise the config's Alipay
		// entry supplies the keys for PayManager, and with no such entry only a toast is shown.
		if (entity.getWeixin() != null) {
			WxPayConstants.payType = 1;
			new WeixinPayTask(mContext, mPayingOrder.shop_name, entity.getOrderid(), entity.getWeixin());
			return;
		}
		HomeResultBean homeResult = mAppcation.getHomeResultBean();
		if (homeResult != null && homeResult.getmPaymentList() != null) {
			for (AppPaymentEntity payment : homeResult.getmPaymentList()) {
				if (PayWayType.ALIPAY.getType().equals(payment.name)) {
					showProgressDialog(getString(R.string.my_order_paying));
					new PayManager(this, payment.config.partner_id, payment.config.account,
							payment.config.business_pkcs8_private_key, payment.config.alipay_public_key,
							mPayingOrder.shop_name, goodsText(mPayingOrder), entity.getOrder_money(),
							entity.getOrderid(), entity.getOrderno(), mLoginBean.id, 1, entity.getOrder_time(), 2,
							entity.getOrder_url());
					return;
				}
			}
		}
		ViewInject.toast(getString(R.string.order_pay_way_empty));
	}

	private static String goodsText(OrderBean order) {
		StringBuilder builder = new StringBuilder();
		if (order.sub != null) {
			for (OrderBean.Sub sub : order.sub) {
				// Joins sub-items as name x count with commas; e.g. A with 2 and B with 1 give
				// "Ax2,Bx1", and no sub-items give an empty string.
				builder.append(builder.length() > 0 ? "," : "").append(sub.goods_name).append("x").append(sub.goods_number);
			}
		}
		return builder.toString();
	}

	/**
	 * 微信支付的结果：200 支付成功(再更新订单状态)，201 失败，202 取消
	 */
	final void onWeixinPayResult(int code) {
		switch (code) {
			// Only success sends the order update. Its reply goes to updateHandler, which toasts
			// and reloads; the order id is read from WxPayConstants.orderId, not from
			// mPayingOrder.
			case 200:
				showProgressDialog(getString(R.string.my_order_paying));
				FindRequestHelper.upgradeOrders(this, WxPayConstants.orderId,
						mLoginBean.id, 2, updateHandler);
				break;
			case 201:
				ViewInject.toast("订单支付失败!");
				break;
			case 202:
				ViewInject.toast("您取消了支付!");
				break;
			default:
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current. A missing code extra keeps the current tab but still
		// clears and reloads it from page 0.
		setIntent(intent);
		selectTab(intent.getIntExtra("code", mCode));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both are released so neither a late broadcast nor a queued update reply calls into a
		// destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		updateHandler.removeCallbacksAndMessages(null);
	}
}
