/*
 * Lists the activity posts of the stored login with pull-to-refresh paging and per-row actions.
 * The 16666 branch of dispatchNetResponse fills mForumBBsList page by page, and mPage advances
 * only after a non-empty page. The four row actions go to listener classes that each receive this
 * fragment. The 16391 branch removes the row at mDeletePosition after a success, then resets it to
 * -1.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.forum.ForumSportPostAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的论坛：我发起的活动，可看报名记录、删除，下拉刷新、上拉加载更多
 */
public class ForumMySportSendFragment extends BaseFragment {

	@BindView(id = R.id.forum_my_list)
	private PullToRefreshListView pullListView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	LoginBean mLoginBean;
	final List<ForumBBsListBean> mForumBBsList = new ArrayList<ForumBBsListBean>();
	int mPage = 0;
	/**
	 * -1 means no delete is pending. The 16391 branch removes a row only when this lies within
	 * 0..size-1.
	 */
	int mDeletePosition = -1;
	private ForumSportPostAdapter mAdapter;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forum_fragment_my_list, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new MySportSendPullListener(this));
		ListView listView = pullListView.getRefreshableView();
		// Built with true where the reply fragment passes false. Each of the four listeners below
		// is handed this fragment.
		mAdapter = new ForumSportPostAdapter(mContext, mForumBBsList, true);
		mAdapter.setOnSportItemClickListener(new MySportSendItemClickListener(this));
		mAdapter.setOnJoinClickListener(new MySportSendJoinClickListener(this));
		mAdapter.setOnDeleteClickListener(new MySportSendDeleteListener(this));
		mAdapter.setOnUserClickListener(new MySportSendUserClickListener(this));
		listView.setAdapter(mAdapter);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		getForumListData();
	}

	/**
	 * 取第 mPage 页
	 */
	final void getForumListData() {
		if (mLoginBean != null) {
			// The literal 1 goes with the user id and page; the reply fragment passes 2.
			ForumRequestHelper.bbsMyActList(this, mLoginBean.id, 1, mPage);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String code, int requestCode, String json, Object data) {
		pullListView.onRefreshComplete();
		cancelProgressDialog();
		switch (requestCode) {
		case 16666:
			if ("500".equals(code)) {
				// Page 0 replaces the rows and later pages append. mPage advances only on
				// non-empty data, so a pull-up after the last page repeats the same page.
				if (mPage == 0) {
					mForumBBsList.clear();
				}
				List<ForumBBsListBean> list = (List<ForumBBsListBean>) data;
				if (list != null && !list.isEmpty()) {
					mForumBBsList.addAll(list);
					mPage++;
				}
				mAdapter.notifyDataSetChanged();
				mEmptyLayout.setErrorType(mForumBBsList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
			} else {
				mEmptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
			}
			break;
		case 16391:
			if ("500".equals(code)) {
				ViewInject.toast(getString(R.string.toast_delete_success));
				// The bounds check keeps a stale index from removing anything. For example,
				// position 4 with only 3 rows removes nothing but still refreshes the list.
				if (mDeletePosition >= 0 && mDeletePosition < mForumBBsList.size()) {
					mForumBBsList.remove(mDeletePosition);
				}
				// Cleared after every successful delete, so a repeated response cannot remove a
				// second row.
				mDeletePosition = -1;
				mAdapter.notifyDataSetChanged();
			} else if (data != null) {
				ViewInject.toast(data.toString());
			}
			break;
		default:
			break;
		}
	}
}
