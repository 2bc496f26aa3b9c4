/*
 * Searches forum posts by a typed keyword and shows the results a page at a time in a
 * pull-to-refresh list, with an empty-state view. A search starts from the button or from the
 * keyboard's search action. startSearch stores the keyword and resets mPage to 0, then
 * searchPostData requests that page through ForumRequestHelper. The reply arrives in
 * dispatchNetResponse, which replaces the list for page 0 and appends for later pages. Refresh,
 * row and author clicks go to helper classes that are built with this activity, so the list, the
 * page and searchPostData are package-visible.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.forum.ItemActionListener;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索帖子：按关键字搜标题和内容，结果分页(下拉重新搜、上拉更多)，点开帖子或作者主页
 */
public class ForumSearchPostActivity extends BaseActivity implements TextView.OnEditorActionListener {

	@BindView(id = R.id.forum_search_et)
	EditText searchEt;
	@BindView(id = R.id.forum_search_btn, click = true)
	private TextView searchBtn;
	@BindView(id = R.id.forum_search_list)
	private PullToRefreshListView pullListView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	/**
	 * The adapter holds this same instance, so the list is changed in place and the adapter is
	 * then notified.
	 */
	final List<ForumBBsListBean> forumBBsList = new ArrayList<ForumBBsListBean>();
	/**
	 * Zero-based page to request next. It goes up by one after each non-empty page, so a pull-up
	 * asks for the following page.
	 */
	int mPage = 0;
	/**
	 * Keyword of the last accepted search, null until the first one. Paging uses it and not
	 * whatever text is in the box now.
	 */
	private String keyword;
	private ItemActionListener adapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.forum_activity_search);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createNamedBar(mActivity, "搜索帖子");
		searchEt.setOnEditorActionListener(this);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new ForumSearchRefreshListener(this));
		ListView listView = pullListView.getRefreshableView();
		adapter = new ItemActionListener(this, forumBBsList);
		adapter.setOnItemClickListener(new ForumSearchItemClickCallback(this));
		adapter.setOnUserClickListener(new ForumSearchAuthorClickCallback(this));
		listView.setAdapter(adapter);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.forum_search_btn) {
			startSearch();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the search action; any other action is left to default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			startSearch();
			return true;
		}
		return false;
	}

	/**
	 * 用输入框里的关键字从第一页搜
	 */
	private void startSearch() {
		String text = searchEt.getText().toString().trim();
		// Blank input, after trimming, only shows a toast; the keyword, page and list stay as they
		// were.
		if (StringUtils.isEmpty(text)) {
			ViewInject.toast("请输入搜索内容");
			return;
		}
		keyword = text;
		// Page 0 makes the reply replace the old results instead of adding to them.
		mPage = 0;
		showProgressDialog();
		searchPostData();
	}

	/**
	 * 搜第 mPage 页
	 */
	final void searchPostData() {
		// A pull gesture before any search has nothing to request, so the refresh indicator is
		// stopped here instead of spinning.
		if (StringUtils.isEmpty(keyword)) {
			pullListView.onRefreshComplete();
			return;
		}
		ForumRequestHelper.bbsSearch(this, keyword, mPage);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		// Only replies with this api id belong to this screen.
		if (api != 16663) {
			return;
		}
		cancelProgressDialog();
		pullListView.onRefreshComplete();
		// "500" is the success case. Example: page 0 with 10 rows clears the list, fills it and
		// sets mPage to 1. An empty later page leaves both as they are, so the next pull-up asks
		// for the same page again.
		if ("500".equals(code)) {
			if (mPage == 0) {
				forumBBsList.clear();
			}
			List<ForumBBsListBean> list = (List<ForumBBsListBean>) data;
			if (list != null && !list.isEmpty()) {
				forumBBsList.addAll(list);
				mPage++;
			}
			adapter.notifyDataSetChanged();
			mEmptyLayout.setErrorType(forumBBsList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
		} else {
			// On failure the list is kept, and the toast shows the reply's text or a fallback.
			ViewInject.toast(data != null ? data.toString() : "搜索失败");
		}
	}
}
