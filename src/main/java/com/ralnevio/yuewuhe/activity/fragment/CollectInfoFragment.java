/*
 * Shows the signed-in user's saved news items in a pull-to-refresh list and lets them be deleted.
 * initView wires the list listeners and the adapter, then refreshData starts a page-0 request
 * through MineRemoteRequestHelper with collection type 3. Each reply arrives in
 * dispatchNetResponse, keyed by action 1793 for a list page and 1794 for a delete. Requests go out
 * only when a LoginBean is stored under "APP_USER_KEY"; otherwise the login screen is opened
 * instead. The fragment is registered with CollectWatcher while its view exists, and the edit
 * state it gets through isOpen or isOpenDoing switches the adapter's delete mode.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MineCollectActivity;
import com.ralnevio.yuewuhe.adapter.CollectNewsListAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.NewsBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.observer.CollectWatcher;
import com.ralnevio.yuewuhe.observer.OpenStateListener;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper.EmptyDataState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectInfoFragment extends BaseFragment  implements OpenStateListener
{
    @BindView(id = R.id.collect_list)
    private PullToRefreshListView mRefreshLayout;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.public_title_bar_layout)
    private RelativeLayout mTitleLay;

    private LoginBean mLoginBean;

    /**
     * Collection kind sent with every list and delete request: 3 here, while the shop and
     * used-goods fragments send 4 and 7.
     */
    private int type = 3;
    List<NewsBean> mDataList;
    private CollectNewsListAdapter newsInfoAdapter;
    Dialog mComfirmDialog;
    /**
     * Next page to request: reset to 0 by refreshData and advanced only when a full page of at
     * least 10 items arrives.
     */
    private int mPage = 0;
    /**
     * Row index to drop when the next delete succeeds; -1 means none, and it goes back to -1 after
     * use.
     */
    int mCurrentDeletePos = -1;

    /**
     * Item to drop by equality when the next delete succeeds; it is cleared to null after use.
     */
    NewsBean deleteBean;




    /**
     * Sends a delete for one saved item; with nobody signed in, isLogined opens the login screen
     * and nothing is sent. The row leaves the list only later, in dispatchNetResponse, through
     * mCurrentDeletePos or deleteBean.
     */
    final void deteteDataInfoThread(String collectId) {
        if (this.isLogined()) {
            MineRemoteRequestHelper.deteteCollectData(this, type, collectId,mLoginBean.id);
        }
    }

    /**
     * Requests page mPage for the stored user id; the reply comes back to dispatchNetResponse as
     * action 1793.
     */
    private void getDataListThread() {
        if (this.isLogined()) {
            MineRemoteRequestHelper.getCollectList(this, type, mPage,mLoginBean.id, NewsBean.class);
        }
    }

    final void getNewsListData() {
        getDataListThread();
    }



    private void initView() {
        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshLayout.setOnRefreshListener(new InfoRefreshListener(this));
        mRefreshLayout.getRefreshableView().setOnItemClickListener(new NewsItemClickListener(this));
        mRefreshLayout.getRefreshableView().setOnItemLongClickListener(new NewsItemLongClickListener(this));
        // The adapter is built on mDataList, which dispatchNetResponse then changes in place
        // before calling notifyDataSetChanged.
        newsInfoAdapter = new CollectNewsListAdapter(mContext, mDataList);
        mRefreshLayout.getRefreshableView().setAdapter(newsInfoAdapter);

        // Starts the adapter in the hosting activity's current edit state, so this fragment must
        // be attached to a MineCollectActivity or the cast fails.
        if(((MineCollectActivity)getActivity()).getIsOpen()){
            newsInfoAdapter.setDeleteMode(true);
        }else {
            newsInfoAdapter.setDeleteMode(false);
        }

        newsInfoAdapter.setDeleteListener(new NewsDeleteClickListener(this));
        // The first reply in dispatchNetResponse closes this dialog; it is shown only when a
        // request will be sent.
        if (mUserPreference.getObject("APP_USER_KEY") != null) {
            showProgressDialog();
        }
        refreshData();
    }

    /**
     * Rereads the stored user on each call, so a login made after the view was built is picked up;
     * when none is stored it launches LoginActivity and returns false.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        boolean result = false;
        if (mLoginBean == null) {
            this.startActivity(new Intent(this.mContext, LoginActivity.class));
        }else{
            result = true;
        }
        return result;
    }

    /**
     * Pull-down and the first load both restart at page 0, which makes the next 1793 reply replace
     * the list instead of appending to it.
     */
    final void refreshData() {
        mPage = 0;
        this.getDataListThread();
    }




    private void setDataNullLay() {
        ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                EmptyDataState.NODATA, null);
        mEmptyLayout.getErrorBtn().setOnClickListener(new NewsLocalNavClickListener(this));
    }

    /**
     * Here the type parameter is the reply status string, and it hides the int type field. The
     * progress dialog is closed first for every reply, whatever the action.
     */
    @Override
    protected void dispatchNetResponse(String type, int action, String err,
                                       Object attach) {
        cancelProgressDialog();
        switch (action) {
            case 1793:// 请求咨询数据(列表)
            {
                mRefreshLayout.onRefreshComplete();
                if (type.equals("500")) {
                    List<NewsBean> dataList = (List<NewsBean>) attach;
                    // Page 0 means a fresh load, so old rows are cleared; later pages append.
                    // Example: a first reply of 10 items sets mPage to 1 and allows pull-up in
                    // BOTH mode; a next reply of 4 items appends to 14 rows and leaves only
                    // pull-down.
                    if(mPage==0){
                        mDataList.clear();
                    }
                    if (dataList != null && !dataList.isEmpty()) {
                        mDataList.addAll(dataList);
                        if (dataList.size() >= 10) {
                            mPage++;
                            mRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        // An empty reply on page 0 shows the no-data layout; on a later page the
                        // rows already shown stay and only pull-up is turned off.
                        if (mPage == 0) {
                            setDataNullLay();
                        }
                        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    newsInfoAdapter.notifyDataSetChanged();
                } else if (type.equals("-2")) {// 网络错误
                    ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                            EmptyDataState.NETWORK_ERROR, null);
                } else {
                    // Any other status shows the no-data layout with the attached message as its
                    // text, but only when a message is attached.
                    if (attach != null) {
                        ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                                EmptyDataState.NODATA, attach.toString());
                    }
                }
            }
            break;
            case 1794:// 删除收藏数据
            {
                if (type.equals("500")) {
                    // Both the position and the saved bean are checked, and each is reset after
                    // use so the next delete starts with no marker set.
                    if(mCurrentDeletePos>-1) {
                        mDataList.remove(mCurrentDeletePos);
                        mCurrentDeletePos=-1;
                    }

                    if(deleteBean!=null){
                        mDataList.remove(deleteBean);
                        deleteBean=null;
                    }

                    newsInfoAdapter.notifyDataSetChanged();
                    // Deleting the last row falls back to the no-data layout.
                    if (mDataList.size() <= 0) {
                        setDataNullLay();
                    }
                    ViewInject.toast(getString(R.string.toast_collect_delete_success));
                } else if (type.equals("501")) {
                    ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
                } else if (type.equals("502")) {
                    ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
                } else if (type.equals("503")) {
                    ViewInject.toast(getString(R.string.exception_toast_interface_error));
                }
            }
            break;
        }
    }

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        return arg0.inflate(R.layout.csl_mine_collect_list, arg1, false);
    }

    @Override
    protected void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mDataList = new ArrayList<NewsBean>();
    }

    /**
     * Source of edit-state changes; this fragment joins it in initWidget and leaves it in
     * onDestroyView, so registration lasts as long as the view.
     */
    CollectWatcher watched=CollectWatcher.getInstance();                 //创建被观察者对象

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        watched.register(this);                           //注册观察者
        mTitleLay.setVisibility(View.GONE);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        watched.unregister(this);
    }

    /**
     * Receives the new edit state; before initView has built the adapter the change is dropped.
     */
    @Override
    public void isOpen(boolean isOpen) {                    //编辑收藏界面状态发生变化时会调用这个方法
        if (newsInfoAdapter!=null){
            newsInfoAdapter.setDeleteModeNoNotify(isOpen);
        }
    }

    /**
     * 观察者通知编辑界面，编辑状态改变
     */

    public void isOpenDoing(boolean isOpen){
        // Makes the same adapter call as isOpen, with the same null check on the adapter.
        if (newsInfoAdapter!=null){
            newsInfoAdapter.setDeleteModeNoNotify(isOpen);
        }
    }
}
