/*
 * Shows the user's collected yellow-page entries in a pull-to-refresh list and lets them delete
 * entries. Each request goes out through MineRemoteRequestHelper with this fragment as the
 * receiver, and every reply comes back through dispatchNetResponse, which it tells apart by the
 * numeric id. The fields mDataList, page and the pending-delete fields are shared between the
 * request methods, the reply handler and the listener classes given `this`. CollectWatcher pushes
 * the hosting screen's delete-mode switch into the adapter through isOpen. Registration happens in
 * initWidget and is undone in onDestroyView.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.MineCollectActivity;
import com.ralnevio.yuewuhe.adapter.YellowPageAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.observer.CollectWatcher;
import com.ralnevio.yuewuhe.observer.OpenStateListener;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectYellowPageFragment extends BaseFragment implements OpenStateListener {
    @BindView(id = R.id.public_title_bar_layout)
    private RelativeLayout mTitleLay;
    @BindView(id = R.id.collect_list)
    private PullToRefreshListView mRefreshLayout;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    /**
     * Created in initView over mDataList; setDataList is called after every successful list or
     * delete reply to redraw it.
     */
    private YellowPageAdapter adapter;
    /**
     * Single backing list owned by the fragment. Refresh replies overwrite it, load-more replies
     * append to it, and delete replies remove from it.
     */
    List<YellowPageBean> mDataList;
    private LoginBean mLoginBean;
    /**
     * Sent unchanged as the type argument of both the list request and the delete request, so both
     * target the same collection type.
     */
    private int type = 2;
    Dialog mComfirmDialog;
    /**
     * Pending delete target set outside this file; a successful delete reply removes it from
     * mDataList and resets it to null.
     */
    YellowPageBean deleteBean;
    /**
     * Position of the pending delete; -1 means none. It is consumed and reset on a successful
     * delete reply.
     */
    int mCurrentDeletePos = -1;
    /**
     * Next page to request. Only reset to 0 by refreshData and only advanced after a full page
     * arrives.
     */
    private int page = 0;
    CollectWatcher watched = CollectWatcher.getInstance();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.csl_mine_collect_list, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // May be null when no user is stored; the request methods then send account id "0".
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        // Must exist before initView runs, because the adapter is built over this same list
        // instance.
        mDataList = new ArrayList<>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Paired with unregister in onDestroyView so the watcher stops calling isOpen on a
        // fragment without views.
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
     * 初始化各个控件数据
     */
    private void initView() {
        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshLayout.setOnRefreshListener(new CollectYellowPageRefreshListener(this));
        mRefreshLayout.getRefreshableView().setOnItemClickListener(new CollectYellowPageItemClickListener(this));
        mRefreshLayout.getRefreshableView().setOnItemLongClickListener(new CollectYellowPageItemLongClickListener(this));
        adapter = new YellowPageAdapter(mContext, mRefreshLayout.getRefreshableView(), mDataList);
        mRefreshLayout.getRefreshableView().setAdapter(adapter);
        // Starts the adapter in the host's current delete mode without a redraw, since no data has
        // loaded yet; the cast requires the host to be MineCollectActivity.
        if (((MineCollectActivity) getActivity()).getIsOpen()) {
            adapter.setDeleteModeNoNotify(true);
        } else {
            adapter.setDeleteModeNoNotify(false);
        }
        adapter.setCallClickListener(new CollectYellowPagePhoneClickListener(this));
        adapter.setDeleteClickListener(new CollectYellowPageDeleteClickListener(this));
        // Closed again by cancelProgressDialog at the top of dispatchNetResponse.
        showProgressDialog();
        refreshData();
    }

    /**
     * 刷新数据
     */
    final void refreshData() {
        // Resetting page first makes the reply handler clear mDataList instead of appending.
        page = 0;
        getDataListThread();
    }

    /**
     * 查询数据线程
     */
    private void getDataListThread() {
        // Falls back to "0" when there is no login bean or its id is empty.
        String account_id = "0";
        if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
            account_id = mLoginBean.id;
        }
        // Asynchronous; the result arrives in dispatchNetResponse under id 1793.
        MineRemoteRequestHelper.getCollectList(this, type, page, account_id, YellowPageBean.class);
    }

    /**
     * 获取黄页列表数据
     */
    final void getYelloPageListData() {
        getDataListThread();
    }

    /**
     * 删除线程
     */
    final void deteteDataInfoThread(String data_id, int deletePos) {
        String account_id = "0";
        if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
            account_id = mLoginBean.id;
        }
        // deletePos is not sent; the local removal relies on mCurrentDeletePos and deleteBean
        // instead.
        MineRemoteRequestHelper.deteteCollectData(this, type, data_id, account_id);
    }

    /**
     * 设置空布局
     */
    private void setDataNullLay() {
        ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
        // The empty layout's button gets a listener that holds this fragment, so the user can act
        // from the empty state.
        mEmptyLayout.getErrorBtn().setOnClickListener(new CollectYellowPageMainClickListener(this));
    }

    @Override
    protected void dispatchNetResponse(String catalog, int id, String msg, Object obj) {
        // Runs for every reply id, so any request's progress dialog is dismissed.
        cancelProgressDialog();
        switch (id) {
            case 1793:
                mRefreshLayout.onRefreshComplete();
                // "500" is the branch that consumes the list; "-2" shows the network-error state,
                // and any other code shows obj's text if present.
                if (catalog.equals("500")) {
                    List<YellowPageBean> list = (List<YellowPageBean>) obj;
                    if (page == 0) {
                        mDataList.clear();
                    }
                    if (list != null && !list.isEmpty()) {
                        mDataList.addAll(list);
                        // A full page of 10 or more advances page and enables pull-up. For
                        // example, page 0 returns 10 items, so page becomes 1 and mode becomes
                        // BOTH; a later reply of 3 items is appended and pull-up is turned off.
                        if (list.size() >= 10) {
                            page++;
                            mRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        // The empty view appears only when the first page is empty; an empty later
                        // page just turns off load-more.
                        if (page == 0) {
                            setDataNullLay();
                        }
                        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adapter.setDataList(mDataList);
                } else if (catalog.equals("-2")) {
                    ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
                } else {
                    if (obj != null) {
                        ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, obj.toString());
                    }
                }
                break;
            case 1794:
                if (catalog.equals("500")) {
                    // Both removal paths run if both are set; each is reset afterwards so a later
                    // reply cannot remove again.
                    if (mCurrentDeletePos > -1) {
                        mDataList.remove(mCurrentDeletePos);
                        mCurrentDeletePos = -1;
                    }
                    if (deleteBean != null) {
                        mDataList.remove(deleteBean);
                        deleteBean = null;
                    }
                    adapter.setDataList(mDataList);
                    // Deleting the last entry switches to the no-data layout.
                    if (mDataList.size() <= 0) {
                        setDataNullLay();
                    }
                    ViewInject.toast(getString(R.string.toast_collect_delete_success));
                } else if (catalog.equals("501")) {
                    ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
                } else if (catalog.equals("502")) {
                    ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
                } else if (catalog.equals("503")) {
                    ViewInject.toast(getString(R.string.exception_toast_interface_error));
                }
                break;
        }
    }

    @Override
    public void isOpen(boolean b) {
        // The adapter is created in initView after registration in initWidget, so a watcher call
        // may arrive while it is still null.
        if (adapter != null)
            adapter.setDeleteMode(b);
    }
}
