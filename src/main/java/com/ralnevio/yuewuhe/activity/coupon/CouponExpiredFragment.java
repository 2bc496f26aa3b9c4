/*
 * Shows a pull-to-refresh list of the user's coupons, fetched a page at a time through
 * MineRemoteRequestHelper, with the answers arriving later in dispatchNetResponse.
 * setUserVisibleHint starts the first load. pullDown and pullUp send the requests, and the refresh
 * listener is handed this fragment. The response handler rebuilds mCouponsList, a list the adapter
 * shares, and then notifies the adapter. mPage is the paging state shared by request and response,
 * and selbean carries the long-pressed coupon from the tap through the delete request to its
 * answer.
 */
package com.ralnevio.yuewuhe.activity.coupon;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.CouponAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.CouponBean;
import com.ralnevio.yuewuhe.data.CouponsBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.ToastUtils;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's coupons with list type "2". Data loads only once, the first time the fragment
 * becomes visible, and paging is driven by pull-to-refresh. A long press on a coupon asks, then
 * deletes it (delPastCoupon, answer 4867) and drops it from the list.
 */
public class CouponExpiredFragment extends BaseFragment implements View.OnLongClickListener, ActionCallback {

	private View mView;
	private PullToRefreshRecyclerView pullToRefreshRecyclerView;
	private RecyclerView mRecyclerView;
	private List<CouponBean> mCouponsList;
	private CouponAdapter mCouponAdapter;
	private EmptyLayout emptyLayout;
	/**
	 * Page number sent with the next request. At 0 the response handler clears the list first and
	 * treats failures as a first-load failure.
	 */
	private int mPage;
	private LoginBean mLoginBean;
	private boolean isFirst;
	private String shopId; // 可使用优惠券的店铺id
	private CouponBean selbean; // 长按选中要删除的优惠券

	// 获取优惠券列表
	private void getCouponThread() {
		if (mLoginBean == null) {
			mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		}
		String userId = (mLoginBean != null) ? mLoginBean.id : "";
		MineRemoteRequestHelper.getCouponList(this, userId, "2", mPage + "",
				shopId);
	}

	private void initView() {
		pullToRefreshRecyclerView = (PullToRefreshRecyclerView) mView
				.findViewById(R.id.coupon_recylerview);
		mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
		emptyLayout = (EmptyLayout) mView.findViewById(R.id.empty_layout);
		mCouponsList = new ArrayList<CouponBean>();
		// The adapter holds this same list object, so every later change to mCouponsList must be
		// followed by a notify call before the rows update.
		mCouponAdapter = new CouponAdapter(mContext, mCouponsList,
				2, false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(1);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mCouponAdapter);
		pullToRefreshRecyclerView
				.setOnRefreshListener(new CouponExpiredRefreshListener(this));
		mCouponAdapter.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		// The row's CouponBean is taken from the view tag. The dialog calls onAction on confirm,
		// and both that call and the 4867 answer read this field.
		selbean = (CouponBean) v.getTag();
		DialogUtils.showDeleteConfirmDialog(mContext, this);
		return true;
	}

	// 确认删除
	@Override
	public void onAction() {
		showProgressDialog();
		MineRemoteRequestHelper.delPastCoupon(this, mLoginBean.id, selbean.getId());
	}

	private void loadData() {
		showProgressDialog(getString(R.string.progress_coupon_list_loading));
		pullDown();
	}

	final void pullDown() {
		// Resetting to 0 makes the response handler clear the list before adding the new page.
		mPage = 0;
		getCouponThread();
	}

	final void pullUp() {
		// Leaves mPage as the handler left it, so this asks for the page after the last full one.
		getCouponThread();
	}

	@Override
	protected void dispatchNetResponse(String bizId, int bizType, String json,
			Object data) {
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
					// A page of 10 or more items counts as full, so mPage moves on and pull-up is
					// enabled. For example, a refresh returning 10 items sets mPage to 1 and mode
					// BOTH. A pull-up then sends page "1". If that returns 4 items, mPage stays 1
					// and only pull-down remains.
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
				// Failures replace the list with the empty layout only on a first-page load, so a
				// failed pull-up leaves the rows already shown in place.
				if (mPage == 0) {
					pullToRefreshRecyclerView.setVisibility(View.GONE);
					emptyLayout.setErrorType(1, null);
				}
			} else {
				if (data != null && mPage == 0) {
					pullToRefreshRecyclerView.setVisibility(View.GONE);
					emptyLayout.setErrorType(3, data.toString());
				}
			}
			break;
		case 4867:
			cancelProgressDialog();
			if (bizId.equals("500")) {
				mCouponsList.remove(selbean);
				mCouponAdapter.notifyDataSetChanged();
				// Deleting the last row swaps the list for the empty layout, the same view an
				// empty first page gets.
				if (mCouponsList.isEmpty()) {
					pullToRefreshRecyclerView.setVisibility(View.GONE);
					emptyLayout.setErrorType(3, null);
				}
			} else if (data != null) {
				ToastUtils.showShortToast(mContext, data.toString());
			}
			break;
		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		mView = inflater.inflate(R.layout.csl_mine_coupon_listview, group, false);
		initView();
		return mView;
	}

	@Override
	public void onDestroy() {
		/** 回收内存 */
		if (mRecyclerView != null) {
			// Only the rows currently attached to the RecyclerView are visited. Their icons are
			// cleared, and the shop icon is tagged under imgview_cancel before the superclass
			// teardown.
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
		super.onDestroy();
	}

	// 首次对用户可见时加载数据
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads only on the first call with a true hint; isFirst then stays true for the
		// fragment's life.
		if (isVisibleToUser && !isFirst) {
			loadData();
			isFirst = true;
		}
	}

}
