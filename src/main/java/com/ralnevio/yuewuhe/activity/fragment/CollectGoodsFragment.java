/*
 * Lists the user's collected products in a pull-to-refresh list, lets entries be deleted, and
 * keeps the adapter's open state in step with the hosting activity. initWidget registers with the
 * shared CollectWatcher before initView builds the list and starts the first load, and
 * onDestroyView unregisters, so the two must stay paired. Requests go through
 * MineRemoteRequestHelper with this fragment as callback. dispatchNetResponse rebuilds mDataList
 * for list responses and prunes it for delete responses, handing the whole list to adapter.setList
 * each time. page, mCurrentDeletePos and item are the state shared between those steps.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.MineCollectActivity;
import com.ralnevio.yuewuhe.adapter.find.ProductListAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.observer.CollectWatcher;
import com.ralnevio.yuewuhe.observer.OpenStateListener;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectGoodsFragment extends BaseFragment implements OpenStateListener {
	@BindView(id = R.id.public_title_bar_layout)
	private RelativeLayout mTitleLay;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	private LoginBean mLoginBean;

	@BindView(id = R.id.collect_list)
	private PullToRefreshListView mRefreshLayout;
	private ProductListAdapter adapter;
	List<FindProdListBean> mDataList;

	/**
	 * Collection type sent with every list and delete request here.
	 */
	private int type = 1;
	/**
	 * Row index to drop when a delete succeeds; -1 means none, and the delete branch resets it to
	 * -1 after use.
	 */
	int mCurrentDeletePos = -1;
	private int page = 0;
	Dialog mComfirmDialog;

	/**
	 * Shared watcher instance; the fragment joins it in initWidget and leaves it in onDestroyView.
	 */
	CollectWatcher watched = CollectWatcher.getInstance();
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.csl_mine_collect_list, container, false);
	}

	@Override
	protected void initData() {
		super.initData();
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		// The adapter built in initView receives this list object, so the list must exist by then.
		mDataList = new ArrayList<FindProdListBean>();
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		watched.addListener(this);
		// 未使用公共的标题头
		mTitleLay.setVisibility(View.GONE);
		initView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		watched.unregister(this);
	}

	/* 初始化控件 */
	private void initView() {
		// 列表
		mRefreshLayout.setMode(Mode.PULL_FROM_START);
		mRefreshLayout.setOnRefreshListener(new CollectGoodsRefreshListener(this));
		((ListView) mRefreshLayout.getRefreshableView()).setOnItemClickListener(new CollectGoodsItemClickListener(this));
		((ListView) mRefreshLayout.getRefreshableView()).setOnItemLongClickListener(new CollectGoodsItemLongClickListener(this));
		adapter = new ProductListAdapter(mContext, mRefreshLayout.getRefreshableView(), mDataList, 2, 0);
		((ListView) mRefreshLayout.getRefreshableView()).setAdapter(adapter);
		// The host must be MineCollectActivity or this cast throws; the adapter starts in that
		// activity's current open state.
		if(((MineCollectActivity)getActivity()).getIsOpen()){
			adapter.setOpenState(true);
		}else{
			adapter.setOpenState(false);
		}
		adapter.setOnDeleteClickListener(new GoodsDeleteClickListener(this));
		// The dialog shows before refreshData, and dispatchNetResponse cancels it on any response.
		showProgressDialog();
		refreshData();
	}

	// 下拉刷新最新数据
	final void refreshData() {
		// Zeroing page makes the next list response clear mDataList before it appends.
		page = 0;
		getDataListThread();
	}

	final void getGoodListData() {
		// Pull-up path: requests the page already advanced by the last full response.
		getDataListThread();
	}

	// 显示空页面
	private void setDataNullLay() {
		ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
		// 空页面按钮点击监听
		mEmptyLayout.getErrorBtn().setOnClickListener(new GoodsShortcutClickListener(this));
	}

	private void getDataListThread() {
		// Falls back to user id "0" when no login bean or an empty id was stored.
		String userId = mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id) ? mLoginBean.id : "0";
		MineRemoteRequestHelper.getCollectList(this, type, page, userId, FindProdListBean.class);
	}

	// 删除收藏信息
	final void deteteDataInfoThread(String collectId) {
		String userId = mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id) ? mLoginBean.id : "0";
		MineRemoteRequestHelper.deteteCollectData(this, type, collectId, userId);
	}

	/**
	 * 处理网络请求后获取的数据
	 */
	@Override
	protected void dispatchNetResponse(String status, int action, String obj, Object result) {
		cancelProgressDialog();
		switch (action) {
		case 1793:
			// Stops the pull indicator before the status check, so failures also end it.
			mRefreshLayout.onRefreshComplete();
			if (status.equals("500")) { // 成功
				List<FindProdListBean> detealList = (List<FindProdListBean>) result;
				// A first-page response replaces the rows; later pages append.
				if (page == 0) {
					mDataList.clear();
				}
				if (detealList != null && detealList.size() > 0) {
					// Ten or more items count as a full page: page advances and pull-up is
					// enabled; e.g. 12 items on page 0 make the next pull-up ask for page 1, while
					// 4 items leave pull-down only.
					if (detealList.size() >= 10) {
						page += 1;
						mRefreshLayout.setMode(Mode.BOTH);
					} else {
						mRefreshLayout.setMode(Mode.PULL_FROM_START);
					}
					mDataList.addAll(detealList);
				} else if (page == 0) {
					setDataNullLay();
				}
				// The whole list goes back to the adapter after each successful load, including an
				// empty one.
				adapter.setList(mDataList);
			} else if (status.equals("-2")) { // 网络连接失败
				// Status -2 shows the network-error state; another status with a non-null result
				// shows its text as no-data; a null result changes nothing.
				ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
			} else if (result != null) {
				ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, result.toString());
			}
			break;
		case 1794:
			if (status.equals("500")) {// 删除成功
				// The deleted entry can be named by an index or by an object; each is applied when
				// set and then cleared, so a later response does not remove it again.
				if (mCurrentDeletePos > -1) {
					mDataList.remove(mCurrentDeletePos);
					mCurrentDeletePos = -1;
				}
				if (item != null) {
					mDataList.remove(item);
					item = null;
				}

				adapter.setList(mDataList);
				// Once the last entry is gone, the empty layout replaces the list.
				if (mDataList.size() <= 0) {
					setDataNullLay();
				}
				ViewInject.toast(getString(R.string.toast_collect_delete_success));
			} else if (status.equals("501")) {// 删除失败
				ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
			} else if (status.equals("502")) {
				ViewInject.toast(getString(R.string.exception_toast_collect_delete_502_fail));
			} else if (status.equals("503")) {// 接口异常
				ViewInject.toast(getString(R.string.exception_toast_interface_error));
			}
			break;
		}
	}

	/**
	 * Object removed from mDataList when a delete succeeds; null when no such entry is pending.
	 */
	FindProdListBean item;

	@Override
	public void isOpen(boolean open) {
		// adapter is null until initView runs, so calls arriving earlier are ignored.
		if (adapter != null) {
			adapter.updateOpenState(open);
		}
	}

	public void isOpenDoing(boolean open) {
		// Same effect as isOpen, through a method that is not the listener override.
		if(adapter != null){
			adapter.updateOpenState(open);
		}
	}
}
