/*
 * Shows the user's saved used-goods listings in a pull-to-refresh list, with paging and deletion.
 * initView wires the listeners and a UsedInfoListAdapter, copies the hosting activity's edit state
 * into it, then refreshData asks for page 0 of collection type 7. dispatchNetResponse handles
 * action 1793 for list pages and 1794 for deletes. Each request first rereads the stored user and
 * opens the login screen instead when none is found. While its view exists the fragment is
 * registered with CollectWatcher, and edit-state changes from isOpen or isOpenDoing toggle the
 * adapter's delete mode.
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
import com.ralnevio.yuewuhe.adapter.UsedInfoListAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.used.UsedListItemBean;
import com.ralnevio.yuewuhe.observer.CollectWatcher;
import com.ralnevio.yuewuhe.observer.OpenStateListener;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper.EmptyDataState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectUsedFragment extends BaseFragment  implements OpenStateListener{

    @BindView(id = R.id.collect_list)
    private PullToRefreshListView mRefreshLayout;

    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;


    @BindView(id=R.id.public_title_bar_layout)
    private RelativeLayout mTitleLay;

    private LoginBean mLoginBean;

    private UsedInfoListAdapter adapter;

    /**
     * Collection kind sent with each list and delete request.
     */
    private int type =7;
    /**
     * Page to request next; reset to 0 by refreshData and raised by one after each reply of at
     * least 10 items.
     */
    private int page = 0;


    Dialog mComfirmDialog;
    List<UsedListItemBean> mDataList;

    /**
     * Item removed by equality on the next successful delete, then cleared.
     */
    UsedListItemBean deleteItem;

    /**
     * Row index removed on the next successful delete; -1 means none.
     */
    int mCurrentDeletePos = -1;



    /**
     * Sends a delete only for a signed-in user; the list itself changes later, in
     * dispatchNetResponse.
     */
    final void deteteDataInfoThread(String collectId) {
        if (this.isLogined()) {
            MineRemoteRequestHelper.deteteCollectData(this, type, collectId,mLoginBean.id);
        }

    }

    private void getDataListThread() {
        if (this.isLogined()) {
            MineRemoteRequestHelper.getCollectList(this, type, page,mLoginBean.id, UsedListItemBean.class);
        } else {
            // No request goes out, so no reply would close the dialog shown by initView; it is
            // closed here instead.
            cancelProgressDialog();
        }
    }

    final void getUsedListData() {
        getDataListThread();
    }

    private void initView() {
        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshLayout.setOnRefreshListener(new UsedRefreshListener(this));
        mRefreshLayout.getRefreshableView().setOnItemClickListener(new UsedItemClickListener(this));
        mRefreshLayout.getRefreshableView().setOnItemLongClickListener(new UsedItemLongClickListener(this));
        adapter=new UsedInfoListAdapter(mRefreshLayout.getRefreshableView(),mDataList);
        mRefreshLayout.getRefreshableView().setAdapter(adapter);
        // Requires a MineCollectActivity host; the adapter starts in that activity's current edit
        // state.
        if(((MineCollectActivity)getActivity()).getIsOpen()){
            adapter.setDeleteModeNoNotify(true);
        }else {
            adapter.setDeleteModeNoNotify(false);
        }
        adapter.setItemClickListener(new CollectUsedDeleteListener(this));
        // Shown every time; if nobody is signed in, getDataListThread closes it again at once.
        showProgressDialog();
        refreshData();
    }

    /**
     * Rereads the stored user so each request uses the current login; with none stored it opens
     * LoginActivity and returns false.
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
     * Page 0 makes the next list reply clear the old rows before adding new ones.
     */
    final void refreshData() {
        page=0;
        this.getDataListThread();
    }


    private void setDataNullLay() {
        ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                EmptyDataState.NODATA, null);
        mEmptyLayout.getErrorBtn().setOnClickListener(new CollectUsedSortClickListener(this));
    }

    /**
     * Here type is the reply status string and hides the int field; the progress dialog is closed
     * before any branch runs.
     */
    @Override
    protected void dispatchNetResponse(String type, int action, String err,
                                       Object attach) {
        cancelProgressDialog();
        switch (action) {
            case 1793:// 请求闲置数据(列表)
            {
                mRefreshLayout.onRefreshComplete();
                if (type.equals("500")) {
                    List<UsedListItemBean> dataList = (List<UsedListItemBean>) attach;
                    // Example: a first reply of 10 items fills the list and moves page to 1,
                    // allowing pull-up; a following reply of 3 items appends to 13 rows and sets
                    // pull-down only.
                    if (page == 0) {
                        mDataList.clear();
                    }
                    if (dataList != null && !dataList.isEmpty()) {
                        mDataList.addAll(dataList);
                        if (dataList.size() >= 10) {
                            page++;
                            mRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                        }
                    } else {
                        // An empty first page shows the no-data layout; an empty later page keeps
                        // the existing rows.
                        if (page == 0) {
                            setDataNullLay();
                        }
                        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    }
                    adapter.setDataList(mDataList);
                } else if (type.equals("-2")) {// 网络错误
                    ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                            EmptyDataState.NETWORK_ERROR, null);
                } else {
                    // Other statuses show the no-data layout with the attached text, and only when
                    // something is attached.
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
                    // Handles a delete marked either by position or by item; each marker is reset
                    // so the next delete starts with none set.
                    if(mCurrentDeletePos>-1){
                        mDataList.remove(mCurrentDeletePos);
                        mCurrentDeletePos=-1;
                    }

                    if(deleteItem!=null){
                        mDataList.remove(deleteItem);
                        deleteItem=null;
                    }
                    adapter.setDataList(mDataList);
                    if (mDataList.size() <= 0) {
                        setDataNullLay();
                    }
                    ViewInject.toast(getString(R.string.toast_collect_delete_success));
                } else if (type.equals("501")) {
                    // 501 and 502 share one message; other statuses give no toast.
                    ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
                } else if (type.equals("502")) {
                    ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
                } else if (type.equals("503")) {
                    ViewInject.toast(getString(R.string.exception_toast_interface_error));
                }
            }
            break;
            default:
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
        mDataList=new ArrayList<UsedListItemBean>();
    }
    /**
     * Source of edit-state changes; registration runs from initWidget to onDestroyView.
     */
    CollectWatcher watched=CollectWatcher.getInstance();                 //创建被观察者对象


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        watched.register(this);
        mTitleLay.setVisibility(View.GONE);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        watched.unregister(this);
    }

    /**
     * Before initView has created the adapter, the state change is ignored.
     */
    @Override
    public void isOpen(boolean isOpen) {
        if (adapter!=null){
            adapter.setDeleteMode(isOpen);
        }
    }

    /**
     * Makes the same adapter call as isOpen, with the same null check on the adapter.
     */
    public void isOpenDoing(boolean isOpen){
        if (adapter!=null){
            adapter.setDeleteMode(isOpen);
        }
    }

}
