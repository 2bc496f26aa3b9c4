/*
 * Shows one category of the user's coupons in a pull-to-refresh list backed by mCouponList. Pages
 * are requested through MineRemoteRequestHelper and come back in dispatchNetResponse. page holds
 * the next page number: refreshData resets it to 0, and each non-empty page advances it. A long
 * press on an expired coupon stores it in selbean and opens a confirm dialog with
 * MineCouponDeleteCallback. delPastCoupon sends the delete, and its response removes selbean from
 * the list. onDestroy drops the pending dismiss task and closes any open popup or dialog.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.CouponBean;
import com.ralnevio.yuewuhe.data.CouponsBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券的一种(参数 "type"：1 已使用，2 已过期(默认)，3 未使用)，下拉刷新、上拉翻页。
 * 已过期的长按可删除，删除成功弹出提示，1.5 秒后消失。
 */
public class MineCouponFragment extends BaseFragment implements AdapterView.OnItemLongClickListener {

	/**
	 * Compared in onItemLongClick, so only the expired list allows deleting.
	 */
	private static final String TYPE_EXPIRED = "2";

	private PullToRefreshListView mPullToRefreshList;
	private EmptyLayout mEmptyLayout;
	private final List<CouponBean> mCouponList = new ArrayList<CouponBean>();
	private CouponListAdapter mAdapter;
	private String type;
	/**
	 * Next page to request, starting at 0.
	 */
	private int page = 0;
	/** 长按选中要删除的优惠券 */
	CouponBean selbean;
	Dialog mDelDialog;
	PopupWindow noticePopupWindow;
	private final Handler mHandler = new Handler();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine_coupon_fragment, container, false);
		mPullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.mine_coupon_listview);
		mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
		// The type string is sent with every list request.
		type = getArguments() != null ? getArguments().getString("type", TYPE_EXPIRED) : TYPE_EXPIRED;
		mAdapter = new CouponListAdapter();
		ListView listView = mPullToRefreshList.getRefreshableView();
		listView.setAdapter(mAdapter);
		listView.setOnItemLongClickListener(this);
		mPullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshList.setOnRefreshListener(new MineCouponRefreshListener(this));
		mEmptyLayout.setOnClickListener(new MineCouponRetryClickListener(this));
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		refreshData();
	}

	private String userId() {
		LoginBean bean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		// Null when no user is logged in; callers then skip the request.
		return bean == null ? null : bean.id;
	}

	/** 从第一页重新取 */
	final void refreshData() {
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		getCouponListData(true);
	}

	/**
	 * @param isRefresh true 从第一页取，false 取下一页
	 */
	final void getCouponListData(boolean isRefresh) {
		if (isRefresh) {
			page = 0;
		}
		String userid = userId();
		// Without a login, the pull animation ends and the empty state shows, so the list is not
		// left spinning.
		if (userid == null) {
			mPullToRefreshList.onRefreshComplete();
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
			return;
		}
		// The response returns in dispatchNetResponse under case 4865, with the page number sent
		// as a string.
		MineRemoteRequestHelper.getCouponList(this, userid, type, String.valueOf(page), null);
	}

	/** 删除一张已过期的优惠券 */
	final void delPastCoupon(int id) {
		String userid = userId();
		if (userid != null) {
			// The progress dialog is closed in the 4867 response case.
			showProgressDialog();
			MineRemoteRequestHelper.delPastCoupon(this, userid, id);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts list header views: for example, with one header, position 1 is coupon 0.
		// Header rows and out-of-range positions are ignored.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		// Returning false leaves the long press unhandled for other types.
		if (!TYPE_EXPIRED.equals(type) || index < 0 || index >= mCouponList.size()) {
			return false;
		}
		selbean = mCouponList.get(index);
		// The returned dialog is kept so onDestroy can dismiss it.
		mDelDialog = ConfirmDialog.show(mContext, "提示", "删除", "确定删除这张已过期的优惠券？", new MineCouponDeleteCallback(this));
		return true;
	}

	@Override
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		switch (api) {
			case 4865:
				mPullToRefreshList.onRefreshComplete();
				if ("500".equals(code)) {
					// Page 0 means a refresh, so the old list is replaced rather than extended.
					if (page == 0) {
						mCouponList.clear();
					}
					List<CouponBean> list = data == null ? null : ((CouponsBean) data).getList();
					if (list != null && !list.isEmpty()) {
						mCouponList.addAll(list);
						// Advanced only on a non-empty page, so after an empty page the next
						// pull-up asks for the same page again.
						page++;
					}
					mAdapter.notifyDataSetChanged();
					mEmptyLayout.setErrorType(mCouponList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
				} else {
					// A failure keeps already loaded coupons visible and shows the failure layout
					// only when there is nothing to show.
					mEmptyLayout.setErrorType(mCouponList.isEmpty() ? EmptyLayout.LOAD_FAILED : EmptyLayout.HIDE_LAYOUT);
				}
				break;
			case 4867:
				cancelProgressDialog();
				if ("500".equals(code)) {
					// Removes the coupon chosen by the long press, then clears the selection.
					mCouponList.remove(selbean);
					selbean = null;
					mAdapter.notifyDataSetChanged();
					mEmptyLayout.setErrorType(mCouponList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
					// The server message becomes the notice text; null data shows an empty notice.
					showNotice(data == null ? "" : data.toString());
				} else if (data != null) {
					ViewInject.toast(data.toString());
				}
				break;
			default:
				break;
		}
	}

	/** 删除成功的提示，1.5 秒后消失 */
	private void showNotice(String text) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.coupon_popwindow_success, null);
		TextView textView = (TextView) view.findViewById(R.id.coupon_popwindow_success_tv);
		textView.setText(text);
		// A full-screen popup with a transparent background centres the notice over the list.
		noticePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		noticePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		noticePopupWindow.showAtLocation(mPullToRefreshList, Gravity.CENTER, 0, 0);
		mHandler.postDelayed(new MineCouponDismissTask(this), 1500);
	}

	@Override
	public void onDestroy() {
		// Once the pending dismiss task is removed it can no longer run, so the popup is dismissed
		// here directly.
		mHandler.removeCallbacksAndMessages(null);
		if (noticePopupWindow != null && noticePopupWindow.isShowing()) {
			noticePopupWindow.dismiss();
		}
		if (mDelDialog != null && mDelDialog.isShowing()) {
			mDelDialog.dismiss();
		}
		super.onDestroy();
	}

	/** 一张优惠券：名称、说明、有效期 */
	private final class CouponListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCouponList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCouponList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused through convertView; only a missing row is inflated.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_coupon_fragment_item, parent, false);
			}
			CouponBean bean = mCouponList.get(position);
			((TextView) convertView.findViewById(R.id.coupon_name)).setText(bean.getCoupon_name());
			((TextView) convertView.findViewById(R.id.coupon_desc)).setText(bean.getDescription());
			((TextView) convertView.findViewById(R.id.coupon_endtime)).setText(bean.getFrom_time() + " - " + bean.getTo_time());
			return convertView;
		}
	}
}
