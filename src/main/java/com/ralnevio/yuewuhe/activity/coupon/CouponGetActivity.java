/*
 * Lists the coupons the user can claim for the shop id passed in the intent, in a paged
 * pull-to-refresh list. initWidget wires the title bar, the views and a local broadcast receiver,
 * reads the shop id and starts the first load. After that, pullDown and pullUp send list requests,
 * and the answers come back through dispatchNetResponse. Type 4865 fills the shared list using the
 * same paging rules as the expired-coupons fragment. Type 4866 answers a claim: the claimed row
 * held in mCurrentUseCoupon is removed, a success popup appears, and the activity finishes 1.5 s
 * later.
 */
package com.ralnevio.yuewuhe.activity.coupon;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.CouponAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.CouponBean;
import com.ralnevio.yuewuhe.data.CouponsBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.ToastUtils;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponGetActivity extends BaseActivity {

	/**
	 * Intent extra key for the shop id; CouponMyUseActivity forwards the same key to its fragment.
	 */
	public static final String SHOP_COUPONS_ID = "shop_id_coupons";
	private PullToRefreshRecyclerView pullToRefreshRecyclerView;
	private RecyclerView mRecyclerView;
	private List<CouponBean> mCouponsList;
	private CouponAdapter mCouponAdapter;
	private EmptyLayout emptyLayout;
	private int mPage;
	/**
	 * Runs the delayed popup dismissal; onDestroy drops its pending callbacks.
	 */
	private Handler mHandler = new Handler();
	LoginBean mLoginBean;
	PopupWindow noticePopupWindow;// 优惠券领取成功，弹出提示
	/**
	 * Coupon whose claim is in flight. The 4866 handler finds its row by id and then sets the
	 * field back to null. While it is null, a claim answer removes nothing and shows no popup.
	 */
	CouponBean mCurrentUseCoupon;
	private LocalBroadcastManager mBroadcastManager;
	private BroadcastReceiver mLoginChangeBroadCast = new LoginChangeReceiver(
			this);
	private String shopId; // 可使用优惠券的店铺id

	// 获取优惠券列表
	private void getCouponThread() {
		if (mLoginBean == null) {
			mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		}
		String userId = (mLoginBean != null) ? mLoginBean.id : "";
		// An empty user id is sent when no login is stored, so the list still loads for a
		// signed-out user.
		MineRemoteRequestHelper.getCouponList(this, mPage, userId, shopId);
	}

	// 领取优惠券
	final void getCouponThread(int id) {
		// isLogined re-reads the stored login and opens LoginActivity when it lacks an id, so a
		// claim is only sent with a non-empty user id.
		if (isLogined()) {
			MineRemoteRequestHelper.gantCouponList(this, mLoginBean.id, id
					+ "");
		}
	}

	private void initLoginBroadcast() {
		mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter filters = new IntentFilter();
		filters.addAction("csl.loginchangstate.broadcast");
		filters.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
		mBroadcastManager.registerReceiver(mLoginChangeBroadCast, filters);
	}

	private void initTitleBar() {
		TitleBarFactory.createNamedTitleBar(this, "优惠券");
	}

	private void initView() {
		pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.coupon_recylerview);
		mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
		emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
		mCouponsList = new ArrayList<CouponBean>();
		mCouponAdapter = new CouponAdapter(mContext, mCouponsList,
				0, false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setAdapter(mCouponAdapter);
		pullToRefreshRecyclerView.setOnRefreshListener(new CouponGetRefreshListener(this));
		mCouponAdapter.setOnClickListener(new CouponGetUseClickListener(this));
	}

	final void loadData() {
		showProgressDialog(getString(R.string.progress_coupon_list_loading));
		pullDown();
	}

	final void pullDown() {
		mPage = 0;
		getCouponThread();
	}

	final void pullUp() {
		getCouponThread();
	}

	@Override
	protected void dispatchNetResponse(String bizId, int bizType, String json,
			Object data) {
		super.dispatchNetResponse(bizId, bizType, json, data);
		switch (bizType) {

		case 4865:
			cancelProgressDialog();
			pullToRefreshRecyclerView.onRefreshComplete();
			emptyLayout.setVisibility(View.GONE);
			pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
			if (bizId.equals("500")) {
				CouponsBean bean = (CouponsBean) data;
				if (mPage == 0) {
					mCouponsList.clear();
				} 
				if (bean == null || bean.getList() == null
						|| bean.getList().isEmpty()) {
					if (mPage == 0) {
						pullToRefreshRecyclerView.setVisibility(View.GONE);
						emptyLayout.setErrorType(3, null);
					}
					pullToRefreshRecyclerView
							.setMode(Mode.PULL_FROM_START);
				} else {
					if (bean.getList().size() >= 10) {
						mPage++;
						pullToRefreshRecyclerView.setMode(Mode.BOTH);
					} else {
						pullToRefreshRecyclerView
								.setMode(Mode.PULL_FROM_START);
					}

					mCouponsList.addAll(bean.getList());
				}
				mCouponAdapter.notifyDataSetChanged();

			} else if (bizId.equals("-2")) {
				// Unlike the fragment, error codes set the empty layout's error type whatever the
				// page, and they do not hide the list made visible above.
				emptyLayout.setErrorType(1, null);
			} else {
				if (data != null) {
					emptyLayout.setErrorType(3, data.toString());
				}
			}
			break;

		case 4866:
			cancelProgressDialog();
			if (bizId.equals("500")) {
				if (mCurrentUseCoupon != null) {
					int position = -1;
					// Rows are matched on getId(). If none matches, position stays -1 and the list
					// is left as is, but the popup still shows.
					for (int i = 0; i < mCouponsList.size(); i++) {
						if (mCouponsList.get(i).getId() == mCurrentUseCoupon
								.getId()) {
							position = i;
							break;
						}
					}
					if (position >= 0) {
						mCouponsList.remove(position);
						mCouponAdapter.notifyItemRemoved(position);
					}
					// Rows after the removed one are rebound so their positions stay current. For
					// example, with 5 rows and index 1 removed, 4 remain and rows 1 to 3 are
					// refreshed.
					if (position >= 0 && mCouponsList.size() > 1) {
						mCouponAdapter.notifyItemRangeChanged(position,
								mCouponsList.size() - position);
					}
					mCurrentUseCoupon = null;
					showSuccessPopWindow();
				}

			} else {
				// Error text comes from the raw JSON's "msg" field. A parse failure or a blank
				// value falls back to the string resource.
				String oper_error_msg = null;
				try {
					JSONObject object = new JSONObject(json);
					oper_error_msg = object.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (StringUtils.isBlank(oper_error_msg)) {
					oper_error_msg = getString(R.string.exception_toast_coupon_pulldown_fail);
				}
				ToastUtils.showShortToast(mContext,
						oper_error_msg);
			}
			break;
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initView();
		initLoginBroadcast();
		// Must be read before loadData, since getCouponThread sends shopId with the request.
		shopId = getIntent().getStringExtra(SHOP_COUPONS_ID);
		loadData();
	}

	public boolean isLogined() {
		// Re-reads the stored login on every call and replaces the cached mLoginBean. By the time
		// it returns false, the login screen has already been started.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null || StringUtils.isEmpty(mLoginBean.id)) {
			Intent mIntent = new Intent(mContext, LoginActivity.class);
			startActivity(mIntent);
			return false;
		}
		return true;
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.coupon_activity_main_get);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with initLoginBroadcast. Clearing noticePopupWindow and the handler's queue stops
		// the pending 1.5 s task from dismissing or finishing after destruction.
		mBroadcastManager.unregisterReceiver(mLoginChangeBroadCast);
		noticePopupWindow = null;
		mHandler.removeCallbacksAndMessages(null);
		/** 回收内存 */
		if (mRecyclerView != null) {
			for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
				View view = mRecyclerView.getChildAt(i);
				ImageView shopIcon = (ImageView) view
						.findViewById(R.id.coupon_shop_icon);
				if (shopIcon != null) {
					shopIcon.setTag(R.id.imgview_cancel,
							Boolean.valueOf(true));
					shopIcon.setImageBitmap(null);
				}
				ImageView topIcon = (ImageView) view
						.findViewById(R.id.coupon_top_icon);
				if (topIcon != null) {
					topIcon.setImageBitmap(null);
				}
			}
		}
		mCouponsList.clear();
		super.onDestroy();
	}

	private void showSuccessPopWindow() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.coupon_popwindow_success, null);
		noticePopupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		noticePopupWindow.setFocusable(true);
		noticePopupWindow.setOutsideTouchable(true);
		noticePopupWindow.update();
		noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		LinearLayout bg = (LinearLayout) view
				.findViewById(R.id.coupon_popwindow_success_ly);
		// The popup box is four fifths of the screen width, and its height is four fifths of that.
		// On a 1080 px wide screen, 1080*4/5 gives 864 px wide with integer math, and 864*4/5 =
		// 691.2, cut to 691 px tall.
		float width = DensityUtils
				.getDisplayMetrics(mContext).widthPixels * 4 / 5;
		bg.getLayoutParams().width = (int) width;
		float height = width * 4 / 5;
		bg.getLayoutParams().height = (int) height;
		noticePopupWindow.showAtLocation(bg, Gravity.CENTER, 0, 0);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// This null check lets onDestroy cancel the task's effect by clearing the field.
				if (noticePopupWindow != null) {
					noticePopupWindow.dismiss();
					finish();
				}
			}
		}, 1500);
	}
}
