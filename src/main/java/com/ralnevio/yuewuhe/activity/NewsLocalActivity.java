/*
 * Lists local news page by page. Requests go out through NewsRequestHelper with mPage, and replies
 * return to dispatchNetResponse, which replaces or extends mNewsList and decides whether pull-up
 * loading stays enabled. mPage holds the next page to fetch and advances only after a full page
 * arrives, so a pull-up fetches exactly that page. Tapping a row opens the detail screen with that
 * item's id.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.NewsListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.NewsBean;
import com.ralnevio.yuewuhe.data.helper.NewsRequestHelper;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地资讯列表：按页加载(每页10条)，下拉刷新，上拉加载下一页；点击进入资讯详情。
 */
public class NewsLocalActivity extends BaseActivity {

    @BindView(id = R.id.news_list)
    private PullToRefreshListView mRefreshLayout;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    private final List<NewsBean> mNewsList = new ArrayList<NewsBean>();
    private NewsListAdapter mAdapter;
    /**
     * Next page to request. refresh resets it to 0, and a reply of 10 or more items increments it.
     */
    private int mPage = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_news_local);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createNewsIndexTitleBar(mActivity);
        ListView listView = mRefreshLayout.getRefreshableView();
        mAdapter = new NewsListAdapter(mContext, mNewsList);
        listView.setAdapter(mAdapter);
        // Pull-up starts disabled and is enabled only after a full page has arrived.
        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTime(mContext));
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No increment here: mPage already points at the next page because the previous
                // full reply advanced it.
                NewsRequestHelper.getNewsList(NewsLocalActivity.this, mPage);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带下拉刷新头部，位置减一才是数据下标
                int index = position - 1;
                // Positions outside the loaded rows are ignored; e.g. position 0 gives index -1
                // and returns.
                if (index < 0 || index >= mNewsList.size()) {
                    return;
                }
                Intent intent = new Intent(mContext, NewsdetailsActivity.class);
                intent.putExtra("intent.detailId", String.valueOf(mNewsList.get(index).getId()));
                startActivity(intent);
            }
        });
        // The error layout's button retries from the first page.
        mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // The progress dialog is closed in dispatchNetResponse on the first reply of any request
        // type.
        showProgressDialog();
        refresh();
    }

    private void refresh() {
        mPage = 0;
        NewsRequestHelper.getNewsList(this, mPage);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void dispatchNetResponse(String code, int requestType, String msg, Object data) {
        cancelProgressDialog();
        // The dialog is closed before this filter, so replies of other request types still close
        // it.
        if (requestType != 4114) {
            return;
        }
        mRefreshLayout.onRefreshComplete();
        if ("500".equals(code)) {
            List<NewsBean> page = (List<NewsBean>) data;
            // mPage 0 means a refresh, so old rows are dropped before the new ones are added.
            if (mPage == 0) {
                mNewsList.clear();
            }
            if (page != null && !page.isEmpty()) {
                mNewsList.addAll(page);
                ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                        ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
                // 10 or more items means more may follow, so mPage moves on and pull-up is
                // enabled. A shorter page (e.g. 7 items) keeps mPage and allows only pull-down.
                if (page.size() >= 10) {
                    mPage++;
                    mRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else if (mPage == 0) {
                // An empty first page shows the no-data layout; an empty later page leaves the
                // list untouched.
                ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                        ListNoDataHelper.EmptyDataState.NODATA, getString(R.string.news_nodata));
            }
            mAdapter.notifyDataSetChanged();
        } else if ("-1".equals(code) || "-2".equals(code)) {
            // Codes -1 and -2 show the network error state.
            ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                    ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
        } else {
            // Any other code shows the no-data layout, using the reply data's text as its message
            // when present.
            ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                    ListNoDataHelper.EmptyDataState.NODATA, data != null ? data.toString() : null);
        }
    }
}
