/*
 * Shows the user's collected houses in a pull-to-refresh list with deletion, and requires a stored
 * login: every list or delete request first re-reads the user and opens LoginActivity when there
 * is none. initWidget joins the shared CollectWatcher and builds the list through initView, and
 * onDestroyView leaves the watcher. isOpen then switches the adapter's delete mode. Responses
 * return through dispatchNetResponse, which pages list results into mDataList and removes deleted
 * entries by index or by object, passing the list to adapter.setDataList each time.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MineCollectActivity;
import com.ralnevio.yuewuhe.adapter.HouseInfoListAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;
import com.ralnevio.yuewuhe.observer.CollectWatcher;
import com.ralnevio.yuewuhe.observer.OpenStateListener;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectHouseFragment extends BaseFragment implements OpenStateListener
{
	@BindView(id = R.id.public_title_bar_layout)
	private RelativeLayout mTitleLay;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	private LoginBean mLoginBean;
	
	@BindView(id = R.id.collect_list)
	private PullToRefreshListView mRefreshLayout;
	private HouseInfoListAdapter adapter;
	List<HouseListItemBean> mDataList;
	
	/**
	 * Collection type used for both list and delete requests from this fragment.
	 */
	private int type = 6;
	/**
	 * Index to remove on a successful delete; -1 means none, and it is restored to -1 after use.
	 */
	int mCurrentDeletePos=-1;
	/**
	 * Next page to request; zeroed by refreshData and advanced only after a full page.
	 */
	private int page = 0;
	
	Dialog mComfirmDialog;
	
	CollectWatcher watched = CollectWatcher.getInstance();
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.csl_mine_collect_list, container, false);
	}

	@Override
	protected void initData()
	{
		super.initData();
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		// Created here because initView hands this same list object to the adapter.
		mDataList = new ArrayList<HouseListItemBean>();
	}
	
	@Override
	protected void initWidget(View parentView)
	{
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

	/*初始化控件*/
	private void initView() {
		// 列表
		mRefreshLayout.setMode(Mode.PULL_FROM_START);
		mRefreshLayout.setOnRefreshListener(new HouseRefreshListener(this));
		((ListView) mRefreshLayout.getRefreshableView()).setOnItemClickListener(new HouseItemClickListener(this));
		((ListView) mRefreshLayout.getRefreshableView()).setOnItemLongClickListener(new HouseItemLongClickListener(this));
		adapter = new HouseInfoListAdapter(mRefreshLayout.getRefreshableView(),mDataList);
		((ListView) mRefreshLayout.getRefreshableView()).setAdapter(adapter);
		// The cast requires the host to be MineCollectActivity; the starting delete mode comes
		// from its open flag through setDeleteModeSilently, whereas later changes in isOpen use
		// setDeleteMode.
		if(((MineCollectActivity)getActivity()).getIsOpen()){
			adapter.setDeleteModeSilently(true);
		}else{
			adapter.setDeleteModeSilently(false);
		}
		adapter.setOnDeleteClickListener(new HouseDeleteClickListener(this));
		
		
		
		// The progress dialog shows before the first request and is cancelled by the response or
		// by getDataListThread.
		showProgressDialog();
		refreshData();
	}
	
	//下拉刷新最新数据
	final void refreshData()
	{
		// Zeroing page makes the next response replace the rows instead of appending.
		page = 0;
		getDataListThread();
	}
	
	final void getHouseListData()
	{
		// Pull-up path: requests the page advanced by the previous full response.
		getDataListThread();
	}
	
	//显示空页面
	private void setDataNullLay(){
		ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
		// 空页面按钮点击监听
		mEmptyLayout.getErrorBtn().setOnClickListener(new HouseListNavClickListener(this));
	}

	private boolean isLogined(){
		// Re-reads the stored user on every call, so a login done meanwhile is picked up; a null
		// bean opens LoginActivity and returns false, while a bean with an empty id still passes.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			return false;
		}
		return true;
	}
	private void getDataListThread(){
		// With no user no request is sent, so no response will close the dialog; the else branch
		// closes it here.
		if(isLogined()){
			MineRemoteRequestHelper.getCollectList(this, type, page, mLoginBean.id, HouseListItemBean.class);
		} else {
			cancelProgressDialog();
		}
	}
	
	//删除收藏信息
	final void deteteDataInfoThread(String collectId){
		// A delete with no stored user sends nothing and only opens the login screen.
		if(isLogined()){
			MineRemoteRequestHelper.deteteCollectData(this, type, collectId, mLoginBean.id);
		}
	}
	
	/**
	 * 处理网络请求后获取的数据
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String status, int action, String obj, Object result)
	{
		// Closed first, so every response, success or failure, dismisses the dialog.
		cancelProgressDialog();
		switch (action){	
		case 1793:
			// Stops the pull indicator whatever the status.
			mRefreshLayout.onRefreshComplete();
			if (status.equals("500")) { // 成功
				List<HouseListItemBean> detealList = (List<HouseListItemBean>) result;
				if (page == 0) {
					mDataList.clear();
				}
				if (detealList != null && !detealList.isEmpty()) {
					mDataList.addAll(detealList);
					// E.g. 10 items on page 0 move page to 1 and enable pull-up with Mode.BOTH; 3
					// items keep Mode.PULL_FROM_START.
					if (detealList.size() >= 10) {
						page += 1;
						mRefreshLayout.setMode(Mode.BOTH);
					} else {
						mRefreshLayout.setMode(Mode.PULL_FROM_START);
					}
				} else {
					// On an empty result only page 0 shows the empty layout, and pull-up is turned
					// off either way.
					if (page == 0) {
						setDataNullLay();
					}
					mRefreshLayout.setMode(Mode.PULL_FROM_START);
				}
				// The full list is handed to the adapter after every successful load.
				adapter.setDataList(mDataList);
			} else if (status.equals("-2")) { // 网络连接失败
				// Status -2 shows the network error; otherwise a non-null result's text is shown
				// as no-data, and a null result leaves the view unchanged.
				ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
			} else if (result != null) {
				ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, result.toString());
			}
			break;
		case 1794:		
			if (status.equals("500")) {// 删除成功
				// The index and object markers are each applied when set and then cleared, so a
				// later response does not remove the same entry again.
				if (mCurrentDeletePos > -1){
					mDataList.remove(mCurrentDeletePos);
					mCurrentDeletePos = -1;
				}
				if(delectItem != null){
					mDataList.remove(delectItem);
					delectItem = null;
				}
				
				adapter.setDataList(mDataList);
				// When the last entry is gone, the empty layout with its navigation button
				// replaces the list.
				if(mDataList.size() <=0){
					setDataNullLay();
				}
				ViewInject.toast(getString(R.string.toast_collect_delete_success));
			} else if (status.equals("501")) {// 删除失败
				ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
			} else if (status.equals("502")) {
				ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
			} else if (status.equals("503")) {// 接口异常
				ViewInject.toast(getString(R.string.exception_toast_interface_error));
			}	
			break;
		}
	}
	/**
	 * Entry object removed from mDataList on a successful delete; null when none is pending.
	 */
	public HouseListItemBean delectItem;
	
	@Override
	public void isOpen(boolean open) {
		// adapter is null until initView runs, so open-state calls arriving before then are
		// dropped.
		if(this.adapter !=null){
			adapter.setDeleteMode(open);
		}
		
	}
}
