/*
 * Shows a paged job list filtered by category: the built-in all entry plus the categories from the
 * app's home result. Each load sends categoryId and page, and dispatchNetResponse merges the reply
 * into jobList. page advances only after a full page of 10, which also enables pull-up. Choosing a
 * category or pulling down starts again at page 0.
 */
package com.ralnevio.yuewuhe.activity.recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.recruit.CategoryAdapter;
import com.ralnevio.yuewuhe.adapter.recruit.RecruitListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.helper.RecruitRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppRecruitCategoryEntity;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.ConditionListPopup;
import com.ralnevio.yuewuhe.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘列表：按分类筛选，分页加载(每页10条)，点一项打开招聘详情
 */
public class RecruitListActivity extends BaseActivity {

    @BindView(id = R.id.recruit_category_rl, click = true)
    private RelativeLayout mCategoryLayout;
    @BindView(id = R.id.recruit_category_tv)
    TextView mCategoryTv;
    /**
     * Anchor view under which the category popup drops down.
     */
    @BindView(id = R.id.recruit_divider)
    private View mDivider;
    @BindView(id = R.id.recruit_listview)
    PullToRefreshListView mPullListView;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    /** 分类，第0项为"全部"(id 为空) */
    List<AppRecruitCategoryEntity> categoryList;
    /**
     * Index of the chosen entry in categoryList, handed to the popup and its adapter; categoryId
     * holds that entry's id, which is empty for all.
     */
    int categoryPos = 0;
    String categoryId = "";
    /** 下一次请求的页号 */
    int page = 0;
    List<RecruitBean> jobList;
    private RecruitListAdapter jobAdapter;
    ConditionListPopup mCategoryPopup;

    /**
     * 打开招聘列表
     */
    public static void launcher(Context context) {
        Intent intent = new Intent(context, RecruitListActivity.class);
        // A context that is not an activity has no task to join, so Android requires NEW_TASK to
        // start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_recruit_list);
    }

    @Override
    public void initData() {
        super.initData();
        categoryList = new ArrayList<AppRecruitCategoryEntity>();
        // The all entry goes first with an empty id, so popup position 0 means no filter, and its
        // title is the initial label.
        categoryList.add(new AppRecruitCategoryEntity("", getString(R.string.recruit_category_all)));
        HomeResultBean result = mAppcation.getHomeResultBean();
        if (result != null && result.getmRecruitCategoryList() != null) {
            categoryList.addAll(result.getmRecruitCategoryList());
        }
        jobList = new ArrayList<RecruitBean>();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createRecruitListBar(this);
        mCategoryTv.setText(categoryList.get(0).getTitle());
        ListView listView = mPullListView.getRefreshableView();
        jobAdapter = new RecruitListAdapter(listView, jobList);
        listView.setAdapter(jobAdapter);
        listView.setOnItemClickListener(new JobClickListener());
        mPullListView.setMode(Mode.PULL_FROM_START);
        mPullListView.setOnRefreshListener(new JobRefreshListener());
        // The first load is page 0 of the all category; the response handler cancels this progress
        // dialog.
        showProgressDialog();
        getJobList();
    }

    /**
     * Sends the current categoryId and page; page changes only in dispatchNetResponse, so a second
     * pull-up before the reply asks for the same page.
     */
    final void getJobList() {
        RecruitRequestHelper.getJobList(this, categoryId, page);
    }

    /**
     * 从第一页重新加载
     */
    final void refreshJobList() {
        // Resetting page before the request makes the reply replace jobList instead of appending
        // to it.
        page = 0;
        getJobList();
    }

    @Override
    protected void dispatchNetResponse(String status, int taskId, String message, Object returnObj) {
        switch (taskId) {
            // The progress dialog and refresh indicator close before any status check, so they
            // also end on errors.
            case 655361:
                cancelProgressDialog();
                mPullListView.onRefreshComplete();
                if ("500".equals(status)) {
                    @SuppressWarnings("unchecked")
                    List<RecruitBean> jobs = (List<RecruitBean>) returnObj;
                    // 第一页替换列表，以后的页追加；满10条时还有下一页
                    if (page == 0) {
                        jobList.clear();
                    }
                    if (jobs != null) {
                        jobList.addAll(jobs);
                    }
                    // Example: page 0 returns 10 jobs, so page becomes 1 and pull-up appears; a
                    // later page of 4 leaves page as it is and removes pull-up.
                    if (jobs != null && jobs.size() >= 10) {
                        page++;
                        mPullListView.setMode(Mode.BOTH);
                    } else {
                        mPullListView.setMode(Mode.PULL_FROM_START);
                    }
                    jobAdapter.setDataList(jobList);
                    // A successful but empty result hides the list and shows the no-data view with
                    // the recruit-empty text.
                    if (jobList.isEmpty()) {
                        mPullListView.setVisibility(View.GONE);
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA, getString(R.string.recruit_list_empty));
                    } else {
                        mPullListView.setVisibility(View.VISIBLE);
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                } else if (jobList.isEmpty()) {
                    // A failure with nothing loaded hides the list: status "-1" or "-2" shows the
                    // network-error view, and any other status shows returnObj as the no-data
                    // message.
                    mPullListView.setVisibility(View.GONE);
                    if ("-1".equals(status) || "-2".equals(status)) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA, returnObj != null ? returnObj.toString() : null);
                    }
                } else if (returnObj != null) {
                    // When rows are already shown, a failure keeps them and only toasts
                    // returnObj's text.
                    ViewInject.toast(returnObj.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.recruit_category_rl:
                showCategoryPopup();
                break;
            default:
                break;
        }
    }

    private void showCategoryPopup() {
        CategoryAdapter adapter = new CategoryAdapter(mContext, categoryList, categoryPos);
        mCategoryPopup = new ConditionListPopup(mContext, new CategoryClickListener(), adapter, categoryPos);
        mCategoryPopup.showAsDropDown(mDivider);
    }

    private final class CategoryClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking a category stores its position and id, updates the label and reloads from
            // page 0 behind a progress dialog. Picking the current category reloads it too.
            mCategoryPopup.dismiss();
            categoryPos = position;
            AppRecruitCategoryEntity category = categoryList.get(position);
            categoryId = category.getId();
            mCategoryTv.setText(category.getTitle());
            showProgressDialog();
            refreshJobList();
        }
    }

    private final class JobClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 列表带有下拉刷新头部,位置需减一
            int index = position - 1;
            // The bounds check skips the header (position 0 gives -1) and any position past the
            // last job.
            if (index >= 0 && index < jobList.size()) {
                RecruitdetailActivity.launcher(mContext, jobList.get(index).getId());
            }
        }
    }

    private final class JobRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getLastUpdatedLabel(mContext));
            refreshJobList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up requests page, which already points one past the last full page received.
            getJobList();
        }
    }
}
