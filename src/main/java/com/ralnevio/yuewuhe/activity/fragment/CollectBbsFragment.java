/*
 * Shows the stored user's collected forum posts in a pull-to-refresh list and removes a collection
 * entry on request. initWidget hides the shared title bar and calls initView, which wires the
 * adapter and listeners and starts the first load. Every list or delete request goes through
 * MineRemoteRequestHelper, and its outcome comes back in dispatchNetResponse, keyed by action. The
 * page counters mPage and page, entityList and the refresh mode are shared by the request side and
 * that callback, so a reload must reset both counters before it requests.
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
import com.ralnevio.yuewuhe.adapter.ForumPostAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.forum.ForumBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectBbsFragment extends BaseFragment
{
	@BindView(id = R.id.public_title_bar)
	private RelativeLayout mTitleLay;
	private LoginBean mLoginBean;
	
	@BindView(id = R.id.collect_list)
	private PullToRefreshListView mRefreshLayout;
	private ListView mList;
	private ForumPostAdapter mAdapter;
	List<ForumBean> entityList;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	/**
	 * mPage is the page number sent with list requests; page records the next page after each
	 * response and is copied into mPage, so pull-down zeroes both together.
	 */
	private int mPage = 0;
	
	private int mDataListSize = 0;
	/**
	 * Collection type passed unchanged to every list and delete request from this fragment.
	 */
	private int type = 5;
	/**
	 * Index into entityList that the delete branch of dispatchNetResponse removes when the status
	 * is success.
	 */
	int mCurrentDeletePos=-1;
	
	Dialog mComfirmDialog;
	
	private int page = 0;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.csl_mine_collect_list, container, false);
	}

	@Override
	protected void initData()
	{
		super.initData();
		// Read once from the user preference store; a null bean or an empty id makes requests fall
		// back to user id "0".
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
	}
	
	@Override
	protected void initWidget(View parentView)
	{
		super.initWidget(parentView);
		// 未使用公共的标题头
		mTitleLay.setVisibility(View.GONE);		
		initView();
	}

	/*初始化控件*/
	private void initView() {
		mList = mRefreshLayout.getRefreshableView();
		mRefreshLayout.setMode(Mode.PULL_FROM_START);
		entityList = new ArrayList<ForumBean>();
		// Width handed to the adapter: the screen width minus 30 dp, split three ways; e.g. a 1080
		// px screen with dpToPx returning 90 gives (1080 - 90) / 3 = 330.
		int width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(mContext, 30)) / 3;
		mAdapter = new ForumPostAdapter(mContext, entityList, width, mList);
		mList.setAdapter(mAdapter);
		// 设置下拉刷新监听
		mRefreshLayout.setOnRefreshListener(new BbsPullRefreshListener(this));
		// 设置列表项点击监听
		mList.setOnItemClickListener(new CollectBbsItemClickListener(this));
		// 设置列表项长按监听
		mList.setOnItemLongClickListener(new BbsItemLongClickListener(this));
		
		// The load starts before the dialog shows; dispatchNetResponse cancels the dialog whatever
		// the result.
		onDownToRefresh();
		showProgressDialog();
	}
	
	//下拉刷新最新数据
	final void onDownToRefresh()
	{
		// Clearing both counters makes the response branch drop entityList's old rows before
		// adding new ones.
		mPage = 0;
		page = 0;
		getDataListThread();
	}
	
	//上拉显示更多数据
	final void onUpToRefresh()
	{
		// Pull-up reuses mPage, which the previous full-page response has already advanced.
		getDataListThread();
	}
	
	private void getDataListThread(){
		String userId = mLoginBean != null && ! StringUtils.isEmpty(mLoginBean.id) ? mLoginBean.id: "0";
		MineRemoteRequestHelper.getCollectList(this, type, mPage, userId, ForumBean.class);
	}
	
	//显示空页面
	private void setDataNullLay(){
		// Shows the no-data state and attaches the jump listener to the empty view's button.
		ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
		// 空页面按钮点击监听
		mEmptyLayout.getErrorBtn().setOnClickListener(new CollectBbsJumpClickListener(this));
	}
	
	//删除收藏信息
	final void deteteDataInfoThread(String collectId, int deletePos){
		// The response removes the row at mCurrentDeletePos, not the index passed in here.
		String userId = mLoginBean != null && ! StringUtils.isEmpty(mLoginBean.id) ? mLoginBean.id: "0";
		MineRemoteRequestHelper.deteteCollectData(this, type, collectId, userId);
	}
	/**
	 * 处理网络请求后获取的数据
	 */
	@Override
	protected void dispatchNetResponse(String status, int action, String obj, Object result)
	{
		// Cancelled first, so the dialog closes for every action and status.
		cancelProgressDialog();
		switch (action){
		case 1794:		
			if (status.equals("500")) {// 删除成功
				// Removes by index before notifying the adapter; a list that becomes empty
				// switches to the empty layout.
				entityList.remove(mCurrentDeletePos);
				mAdapter.notifyDataSetChanged();
				if(entityList.size() <=0){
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
		case 1793:
			// Stops the refresh indicator before status is checked, so a failed load does not
			// leave it spinning.
			mRefreshLayout.onRefreshComplete();
			if (status.equals("500")) { // 成功
				List<ForumBean> detealList = (List<ForumBean>) result;
				// On page 0 old rows are dropped, so a reload replaces rather than appends.
				if (page == 0) {
					entityList.clear();
				}
				if (detealList != null && !detealList.isEmpty()) {
					entityList.addAll(detealList);
					// Ten or more items count as a full page: page advances and Mode.BOTH enables
					// pull-up; e.g. 10 items on page 0 set page and mPage to 1, while 7 items
					// leave pull-down only.
					if (detealList.size() >= 10) {
						page += 1;
						mPage = page;
						mRefreshLayout.setMode(Mode.BOTH);
					} else {
						mRefreshLayout.setMode(Mode.PULL_FROM_START);
					}
				} else {
					// An empty later page keeps the existing rows; only an empty first page shows
					// the empty layout.
					if (page == 0) {
						setDataNullLay();
					}
					mRefreshLayout.setMode(Mode.PULL_FROM_START);
				}
				mAdapter.notifyDataSetChanged();
			} else if (status.equals("-2")) { // 网络连接失败
				// Status -2 shows the network-error state; any other non-success status with a
				// non-null result shows that result's text in the no-data state, and a null result
				// changes nothing.
				ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
			} else if (result != null) {
				ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, result.toString());
			}
			break;
		}
	}
}
