/*
 * Shows the used-goods home screen: a header grid of categories from the cached home result above
 * a paged pull-to-refresh list of items requested with every filter argument empty. initWidget
 * builds the title bar and the list, then requests page mPage. dispatchNetResponse clears the list
 * on page 0, appends each page, and enables pull-up loading only after a full page of 10 or more
 * rows. A local upload broadcast receiver, together with onResume, keeps the upload indicator in
 * step with the stored user's pending USED tasks. Tapping the indicator opens TaskListActivity.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.TaskListActivity;
import com.ralnevio.yuewuhe.adapter.UsedInfoListAdapter;
import com.ralnevio.yuewuhe.adapter.SortGridAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.helper.UsedRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.data.used.UsedListItemBean;
import com.ralnevio.yuewuhe.enums.TaskType;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.MyGridView;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手市场首列表
 *
 */
public class UsedMainActivity extends BaseActivity {

    @BindView(id = R.id.used_lv)
    private PullToRefreshListView mPullLv;

    /**
     * The click = true flag routes taps on this row to widgetClick, which opens TaskListActivity.
     */
    @BindView(id = R.id.upload_ly, click = true)
    private RelativeLayout uploadLy;

    @BindView(id = R.id.upload_icon)
    private ImageView uploadImageView;

    private ListView mLv;
    List<UsedListItemBean> usedInfoList;
    private UsedInfoListAdapter mUsedInfoAdapter;
    List<AppUsedSortEntity> soreCategoryList;
    /**
     * Zero-based index of the next page. It advances only after a full page arrives.
     */
    int mPage = 0;

    private LoginBean mLoginBean;
    private static final String TYPE_ALL_TITLE = "全部";

    @Override
    public void setRootView() {
        setContentView(R.layout.used_activity_main);
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initInfoLv();
        //请求数据
        requestData();
    }

    private final BroadcastReceiver msgReceiver = new UsedMainUploadReceiver(this);

    @Override
    public void initData() {
        super.initData();
        IntentFilter intentFilter = new IntentFilter("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(msgReceiver, intentFilter);
    }

    /**
     * 初始化列表
     */
    private void initInfoLv() {
        mLv = mPullLv.getRefreshableView();
        usedInfoList = new ArrayList<>();
        LinearLayout head = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.used_item_main_head, null);
        // The header is added before setAdapter, the order ListView requires for header views on
        // older Android versions.
        mLv.addHeaderView(head);

        HomeResultBean result = mAppcation.getHomeResultBean();
        List<AppUsedSortEntity> mSourceList = new ArrayList<>();
        if (result != null && result.getUsedSortList() != null) {
            mSourceList.addAll(result.getUsedSortList());
        }
        soreCategoryList = new ArrayList<>();
        for (int i = 0; i < mSourceList.size(); i++) {
            // Entries with id "0" are left out of the grid. When more than six remain and the
            // source list is non-empty, the source's first entry is put back at index 5. For
            // example, source ids 0,1..8 give the grid order 1..5, 0, 6..8.
            if (!"0".equals(mSourceList.get(i).getId())) {
                soreCategoryList.add(mSourceList.get(i));
            }
        }
        if (soreCategoryList.size() > 6 && mSourceList.size() > 0) {
            soreCategoryList.add(5, mSourceList.get(0));
        }

        MyGridView gridView = (MyGridView) head.findViewById(R.id.gv_type_menu);
        SortGridAdapter sortGridAdapter = new SortGridAdapter(soreCategoryList);
        gridView.setAdapter(sortGridAdapter);
        gridView.setOnItemClickListener(new UsedMainCategoryClickListener(this));

        mUsedInfoAdapter = new UsedInfoListAdapter(mLv, usedInfoList);
        mLv.setAdapter(mUsedInfoAdapter);

        mPullLv.setOnRefreshListener(new UsedMainRefreshListener(this));

        mPullLv.setOnItemClickListener(new UsedMainItemClickListener(this));
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        String title = getString(R.string.used_title_name);
        // Account id 61 selects the alternate title string. Every other value keeps the default
        // title.
        if (61 == AppConfig.accountId) {
            title = getString(R.string.used_title_name_bbg);
        }
        TitleBar buider = TitleBarFactory.createActionTitleBar(this, title);
        buider.setActionListener(new UsedMainPublishListener(this));
    }

    /**
     * 上传图片任务显示
     */
    final void initUploadTaskView(String gId) {
        if (StringUtils.isBlank(gId)) {
            return;
        }
        List<TaskInfoEntity> tasks = TaskInfoDB
                .getInstance(mContext)
                .queryUpLoadingTaskWithTaskByType(gId,
                        TaskType.USED.getValue());

        if (tasks == null || tasks.isEmpty()) {
            ((AnimationDrawable) uploadImageView.getDrawable()).stop();
            uploadLy.setVisibility(View.GONE);
        } else {
            uploadLy.setVisibility(View.VISIBLE);
            ((AnimationDrawable) uploadImageView.getDrawable()).start();
        }
    }

    @Override
    public void widgetClick(View v) {
        // Base click handling runs first, then upload_ly opens the task list.
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.upload_ly:
                Intent intent = new Intent(this, TaskListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    final boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference
                .getObject("APP_USER_KEY");
        // With no stored user, the method opens LoginActivity and returns false, leaving the
        // caller to stop.
        if (mLoginBean == null) {
            showActivity(this, LoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 请求数据
     */
    final void requestData() {
        // Every filter argument is empty, and only the page index changes between calls.
        UsedRequestHelper.getUsedList(this, "", mPage, "", "", "", "", "", "");
    }

    @Override
    protected void dispatchNetResponse(String status, int taskId, String message, Object returnObj) {
        switch (taskId) {
            case 589825:
                // Only task 589825 ends the refresh spinner. Other task ids leave it untouched.
                mPullLv.onRefreshComplete();
                // Only status "500" with a non-null list updates the data. Other statuses, and a
                // null list, leave the current rows as they are.
                if ("500".equals(status)) {
                    List<UsedListItemBean> mValue = (List<UsedListItemBean>) returnObj;
                    if (mValue != null) {
                        if (mPage == 0) {
                            usedInfoList.clear();
                        }
                        // Fewer than 10 rows leave only pull-down enabled and keep mPage. For
                        // example, 10 rows on page 0 move mPage to 1 and enable both modes.
                        if (mValue.size() < 10) {
                            mPullLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mPage++;
                            mPullLv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // Rows are appended after the page 0 clear, so a page 0 response replaces
                        // the list instead of adding to it.
                        usedInfoList.addAll(mValue);
                        mUsedInfoAdapter.notifyDataSetChanged();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume with a stored user, the upload indicator is re-checked for that user's
        // pending tasks.
        LoginBean userBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (userBean != null) {
            initUploadTaskView(userBean.id);
        }
    }
}
