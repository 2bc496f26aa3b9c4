/*
 * Lists the user's own second-hand posts or house listings, one tab at a time, in one
 * pull-to-refresh list whose adapter is swapped on tab change. refresh resets the page to 0, and
 * loadPage requests the current tab's page. dispatchNetResponse hands each list reply to onPage
 * only if it matches the open tab; onPage fills that list and decides whether pull-up paging stays
 * on. Taps open details on either tab, and a long press deletes only second-hand posts, with the
 * pending index kept in mDeletePos until the delete reply arrives.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.HouseInfoListAdapter;
import com.ralnevio.yuewuhe.adapter.UsedInfoListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.HouseRequestHelper;
import com.ralnevio.yuewuhe.data.helper.UsedRequestHelper;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;
import com.ralnevio.yuewuhe.data.used.UsedListItemBean;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布：自己发布的二手信息和房源，两个分类切换。点击进入详情，长按二手信息可删除。
 * 列表按页加载(每页10条)，下拉刷新，上拉加载下一页。
 */
public class MyIssueActivity extends BaseActivity {

    private static final int TAB_USED = 0;
    private static final int TAB_HOUSE = 1;

    @BindView(id = R.id.issue_tab_rg)
    private RadioGroup mTabRg;
    @BindView(id = R.id.issue_list)
    private PullToRefreshListView mRefreshLayout;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    private LoginBean mLoginBean;
    private int mTab = TAB_USED;
    /**
     * Next page number to request; 0 means the list is being reloaded from the top.
     */
    private int mPage = 0;
    private final List<UsedListItemBean> mUsedList = new ArrayList<UsedListItemBean>();
    private final List<HouseListItemBean> mHouseList = new ArrayList<HouseListItemBean>();
    private UsedInfoListAdapter mUsedAdapter;
    private HouseInfoListAdapter mHouseAdapter;
    /**
     * Index of the post whose delete request is in flight, or -1 when there is none.
     */
    private int mDeletePos = -1;
    Dialog mConfirmDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_my_issue);
    }

    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createIssuedTitleBar(mActivity);
        ListView listView = mRefreshLayout.getRefreshableView();
        mUsedAdapter = new UsedInfoListAdapter(listView, mUsedList);
        mHouseAdapter = new HouseInfoListAdapter(listView, mHouseList);
        // Starts on the second-hand adapter, matching mTab's initial value.
        listView.setAdapter(mUsedAdapter);
        // Only pull-down is allowed until a full page shows that more may exist.
        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTime(mContext));
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted to turn the list-view position into a data index; openDetail
                // drops any result outside the current list.
                openDetail(position - 1);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false on the house tab leaves the long press unhandled, so house
                // listings cannot be deleted here.
                if (mTab != TAB_USED) {
                    return false;
                }
                askDelete(position - 1);
                return true;
            }
        });
        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mTab = checkedId == R.id.issue_tab_house_rb ? TAB_HOUSE : TAB_USED;
                mRefreshLayout.getRefreshableView().setAdapter(mTab == TAB_HOUSE ? mHouseAdapter : mUsedAdapter);
                // The new tab reloads from page 0, and its list is cleared when that first page
                // arrives.
                refresh();
            }
        });
        // Without a stored user there is no id to request with, so the page opens login and closes
        // instead of loading.
        if (mLoginBean == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }
        refresh();
    }

    private void refresh() {
        mPage = 0;
        loadPage();
    }

    private void loadPage() {
        if (mTab == TAB_HOUSE) {
            // Every filter argument is passed empty; only the user id and page number vary between
            // requests.
            HouseRequestHelper.getHouseList(this, mLoginBean.id, mPage, "", "", "", "", "", "", "");
        } else {
            UsedRequestHelper.getUsedList(this, mLoginBean.id, mPage, "", "", "", "", "", "");
        }
    }

    private void openDetail(int index) {
        Intent intent;
        if (mTab == TAB_HOUSE) {
            // An index outside the list, including -1 from list position 0, is ignored.
            if (index < 0 || index >= mHouseList.size()) {
                return;
            }
            intent = new Intent(mContext, HouseDetailActivity.class);
            intent.putExtra("intent.detailId", mHouseList.get(index).getId());
        } else {
            if (index < 0 || index >= mUsedList.size()) {
                return;
            }
            intent = new Intent(mContext, UsedDetailActivity.class);
            intent.putExtra("intent.detailId", mUsedList.get(index).getId());
        }
        startActivity(intent);
    }

    private void askDelete(final int index) {
        if (index < 0 || index >= mUsedList.size()) {
            return;
        }
        // The delete is sent only after the dialog is confirmed, and the index is kept so the
        // reply can remove that row.
        mConfirmDialog = DialogUtils.showDeleteDialog(mContext, new ActionCallback() {
            @Override
            public void onAction() {
                mDeletePos = index;
                UsedRequestHelper.UsedDelete(MyIssueActivity.this, mLoginBean.id, mUsedList.get(index).getId());
            }
        });
    }

    @Override
    protected void dispatchNetResponse(String code, int requestType, String msg, Object data) {
        cancelProgressDialog();
        switch (requestType) {
            case 589825:// 二手列表
                // Replies for the tab not shown are dropped, so a slow reply after a tab switch
                // cannot overwrite the visible list.
                if (mTab == TAB_USED) {
                    onPage(code, data, mUsedList);
                    mUsedAdapter.setDataList(mUsedList);
                }
                break;
            case 524289:// 房屋列表
                if (mTab == TAB_HOUSE) {
                    onPage(code, data, mHouseList);
                    mHouseAdapter.setDataList(mHouseList);
                }
                break;
            case 589829:// 删除二手
                if ("500".equals(code)) {
                    // The stored index is checked again because the list may have been reloaded
                    // since the request was sent.
                    if (mDeletePos > -1 && mDeletePos < mUsedList.size()) {
                        mUsedList.remove(mDeletePos);
                    }
                    mDeletePos = -1;
                    mUsedAdapter.setDataList(mUsedList);
                    if (mUsedList.isEmpty()) {
                        // Deleting the last post switches to the empty view with the default
                        // no-data text.
                        showEmpty(null);
                    }
                    ViewInject.toast(getString(R.string.issue_delete_success));
                } else if (data != null) {
                    ViewInject.toast(data.toString());
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void onPage(String code, Object data, List<T> list) {
        // The refresh indicator is stopped for every outcome, success or failure.
        mRefreshLayout.onRefreshComplete();
        if ("500".equals(code)) {
            List<T> page = (List<T>) data;
            // Only the first page replaces the list; later pages append to it.
            if (mPage == 0) {
                list.clear();
            }
            if (page != null && !page.isEmpty()) {
                list.addAll(page);
                ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                        ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
                // A full page of 10 means more may follow, so the page number advances and pull-up
                // is enabled. E.g. 10 items on page 0 set mPage to 1, while 7 items leave it at 0
                // and turn pull-up off.
                if (page.size() >= 10) {
                    mPage++;
                    mRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                // An empty later page only ends paging and keeps the rows already shown.
                if (mPage == 0) {
                    showEmpty(null);
                }
                mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else if ("-1".equals(code) || "-2".equals(code)) {
            ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                    ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
        } else {
            // Any other code shows the server's message, or the default no-data text when there is
            // none.
            showEmpty(data != null ? data.toString() : null);
        }
    }

    private void showEmpty(String message) {
        // A null message selects the page's own no-data string.
        ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA,
                message == null ? getString(R.string.issue_nodata) : message);
    }
}
