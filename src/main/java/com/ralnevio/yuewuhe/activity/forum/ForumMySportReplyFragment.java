/*
 * Shows a pull-to-refresh list of forum activity posts for the stored login, paged upward from
 * page 0. initWidget reads the login, wires the list and adapter, then requests the first page.
 * The 16666 branch of dispatchNetResponse fills mForumBBsList, which the adapter was built on. It
 * replaces the rows on page 0, appends them on later pages, and advances page only after a
 * non-empty page. The pull listener is handed this fragment.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.adapter.forum.ForumSportPostAdapter;
import com.ralnevio.yuewuhe.listener.SportPostClickListener;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的论坛：我报名的活动，下拉刷新、上拉加载更多
 */
public class ForumMySportReplyFragment extends BaseFragment {

	@BindView(id = R.id.forum_my_list)
	private PullToRefreshListView pullListView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	LoginBean mLoginBean;
	final List<ForumBBsListBean> mForumBBsList = new ArrayList<ForumBBsListBean>();
	int page = 0;
	private ForumSportPostAdapter mAdapter;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forum_fragment_my_list, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// The login is read once here. With no stored object mLoginBean stays null, and loadData
		// then sends no request.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new MySportReplyPullListener(this));
		ListView listView = pullListView.getRefreshableView();
		// mForumBBsList is given to the adapter and later changed in place, followed by
		// notifyDataSetChanged. This fragment passes false where the send fragment passes true.
		mAdapter = new ForumSportPostAdapter(mContext, mForumBBsList, false);
		mAdapter.setOnSportItemClickListener(new SportPostClickListener() {
			@Override
			public void onSportItemClick(int position) {
				// position indexes mForumBBsList, the list the adapter was built on.
				ForumBBsListBean bean = mForumBBsList.get(position);
				ForumDetailActivity.launcher(mContext, bean.id + "", bean.type_id);
			}
		});
		listView.setAdapter(mAdapter);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		loadData();
	}

	/**
	 * 取第 page 页
	 */
	final void loadData() {
		if (mLoginBean != null) {
			// The literal 2 goes with the user id and page; the send fragment passes 1 here
			// instead.
			ForumRequestHelper.bbsMyActList(this, mLoginBean.id, 2, page);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String code, int requestCode, String json, Object data) {
		// The refresh indicator and progress dialog are cleared on every response, whatever its
		// request code or result.
		pullListView.onRefreshComplete();
		cancelProgressDialog();
		switch (requestCode) {
		case 16666:
			if ("500".equals(code)) {
				// Page 0 means a fresh load, so old rows are dropped first; later pages append.
				if (page == 0) {
					mForumBBsList.clear();
				}
				List<ForumBBsListBean> list = (List<ForumBBsListBean>) data;
				// page advances only when rows came back. For example, if page 3 is empty, page
				// stays 3 and the next pull-up asks for page 3 again.
				if (list != null && !list.isEmpty()) {
					mForumBBsList.addAll(list);
					page++;
				}
				mAdapter.notifyDataSetChanged();
				// After a success an empty list shows the no-data view. On a failed code the list
				// keeps its earlier rows.
				mEmptyLayout.setErrorType(mForumBBsList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
			} else {
				mEmptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
			}
			break;
		default:
			break;
		}
	}
}
