/*
 * Lists communities in a pull-to-refresh list. getVillageList posts a HouseVillageLoader, and
 * replies with what code 524291 reach dispatchNetResponse, which replaces villageList on page 0 or
 * appends to it otherwise and then notifies the adapter. A batch of 50 or more items advances page
 * and enables pull-up loading; a smaller batch ends paging.
 */
package com.ralnevio.yuewuhe.activity;

import android.os.Handler;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.HouseVillageAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.house.HouseVillageBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区列表操作类
 */
public class HouseVillageActivity extends BaseActivity {
    public static final int VILLAGE_FLAG = 500;

    public static final String VILLAGE_OBJ = "villageEntity";

    @BindView(id = R.id.provice_list)
    private PullToRefreshListView mPullToRefreshList;

    private ListView mListView;

    List<HouseVillageBean> villageList;

    private HouseVillageAdapter villageAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_house_village);
    }

    @Override
    public void initData() {
        getVillageList();
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    /**
     * Next page index; while it is 0 the next reply replaces villageList.
     */
    int page = 0;

    final void getVillageList() {
        // Handler() binds to the calling thread's looper, so the loader runs on a later message
        // rather than inside initData.
        new Handler().post(new HouseVillageLoader(this));
    }

    private void initTitleBar() {
        TitleBarFactory.createCommunityTitleBar(mActivity);
    }

    private void initViews() {

        // Dismissed in dispatchNetResponse only for what code 524291.
        showProgressDialog();
        mListView = mPullToRefreshList.getRefreshableView();
        villageList = new ArrayList<>();
        villageAdapter = new HouseVillageAdapter(mContext, villageList);
        mListView.setAdapter(villageAdapter);

        mListView.setOnItemClickListener(new VillageItemClickListener(this));

        // Pull-up loading is enabled only after a full batch of 50 arrives.
        mPullToRefreshList.setMode(Mode.PULL_FROM_START);
        mPullToRefreshList.setOnRefreshListener(new VillageRefreshListener(this));
    }

    @Override
    protected void dispatchNetResponse(String status, int what, String flag,
                                       Object result) {
        // Only 524291 closes the dialog and ends the refresh animation; other codes leave both as
        // they are.
        switch (what) {
            case 524291:
                cancelProgressDialog();
                mPullToRefreshList.onRefreshComplete();
                // A status other than "500" or a null result changes nothing beyond closing the
                // dialog.
                if ("500".equals(status)) {
                    if (result != null) {
                        @SuppressWarnings("unchecked")
                        List<HouseVillageBean> entities = (List<HouseVillageBean>) result;
                        if (page == 0) {
                            villageList.clear();
                        }

                        // For example, 50 items at page 0 give page 1 and Mode.BOTH; a following
                        // batch of 20 leaves page at 1 and returns to pull-down only.
                        if (entities.size() >=50) {
                            page++;
                            mPullToRefreshList.setMode(Mode.BOTH);
                        }else {
                            mPullToRefreshList.setMode(Mode.PULL_FROM_START);
                        }
                        villageList.addAll(entities);
                        villageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }
}
