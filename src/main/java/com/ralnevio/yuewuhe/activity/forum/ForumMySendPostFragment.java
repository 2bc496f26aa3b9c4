/*
 * Pages through the logged-in user's own posts, with pull-down refresh and pull-up load more, and
 * removes a post after a delete response. mPage is the next page to request. dispatchNetResponse
 * clears the list only when mPage is 0, and advances mPage only when a page returned rows. Adapter
 * callbacks go to listener classes that receive this fragment.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.ForumPostAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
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
 * 我的论坛：我发的帖子(含还在上传图片的)，可删除，下拉刷新、上拉加载更多
 */
public class ForumMySendPostFragment extends BaseFragment {

	@BindView(id = R.id.forum_my_list)
	private PullToRefreshListView pullListView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	LoginBean mLoginBean;
	final List<ForumBBsListBean> mForumBBsList = new ArrayList<ForumBBsListBean>();
	/**
	 * Advances only on a non-empty page, so after an empty reply the same page is asked for again.
	 */
	int mPage = 0;
	/**
	 * -1 means no row; the index is bounds-checked before it is used.
	 */
	int mDeletePosition = -1;
	private ForumPostAdapter mAdapter;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forum_fragment_my_list, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new MySendPostPullListener(this));
		ListView listView = pullListView.getRefreshableView();
		// A third of the screen width less 30dp; for example, 1080px at 3x density gives (1080 -
		// 90) / 3 = 330.
		int width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(mContext, 30)) / 3;
		mAdapter = new ForumPostAdapter(mContext, mForumBBsList, width, listView);
		// Without a login the adapter gets "0" as the current user id.
		mAdapter.setCurrentUserId(mLoginBean != null ? mLoginBean.id : "0");
		mAdapter.setItemClickListener(new MySendPostDeleteListener(this));
		mAdapter.setActionListener(new MySendPostItemClickListener(this));
		mAdapter.setLoadMoreListener(new MySendPostUserClickListener(this));
		listView.setAdapter(mAdapter);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		getForumListData();
	}

	/**
	 * 取第 mPage 页
	 */
	final void getForumListData() {
		// Without a login nothing is requested, so the loading layout set in initWidget stays on
		// screen.
		if (mLoginBean != null) {
			ForumRequestHelper.bbsUserForumList(this, mLoginBean.id, mPage);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String code, int requestCode, String json, Object data) {
		// Ends the pull animation for every response, including the delete response.
		pullListView.onRefreshComplete();
		cancelProgressDialog();
		switch (requestCode) {
		case 16664:
			if ("500".equals(code)) {
				// Page 0 is a fresh load, so old rows are dropped first; later pages are appended.
				if (mPage == 0) {
					mForumBBsList.clear();
				}
				// Unchecked cast; a null or empty page adds nothing and leaves mPage unchanged.
				List<ForumBBsListBean> list = (List<ForumBBsListBean>) data;
				if (list != null && !list.isEmpty()) {
					mForumBBsList.addAll(list);
					mPage++;
				}
				mAdapter.notifyDataSetChanged();
				mEmptyLayout.setErrorType(mForumBBsList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
			} else {
				// On failure the existing rows stay in the list, but the failed layout is shown.
				mEmptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
			}
			break;
		case 16391:
			if ("500".equals(code)) {
				ViewInject.toast(getString(R.string.toast_delete_success));
				// An unset or stale index skips the removal, and the success toast still shows.
				if (mDeletePosition >= 0 && mDeletePosition < mForumBBsList.size()) {
					mForumBBsList.remove(mDeletePosition);
				}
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
