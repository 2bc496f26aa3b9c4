/*
 * Lists the user's saved merchants in a pull-to-refresh list with paging and deletion. initView
 * sets up the listeners and a ShopListAdapter, shows the progress dialog and calls refreshData,
 * which requests page 0 of collection type 4. Replies come back through dispatchNetResponse as
 * action 1793 for a list page and 1794 for a delete. No login check is made here: requests send
 * the stored user id, or "0" when no usable id is stored, and no edit-state observer is
 * registered.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.find.ShopListAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.find.FindMerchantBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper.EmptyDataState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectShopFragment extends BaseFragment{

    @BindView(id = R.id.collect_list)
    private PullToRefreshListView mRefreshLayout;

    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id=R.id.public_title_bar_layout)
    private RelativeLayout mTitleLay;

    private LoginBean mLoginBean;

    private ShopListAdapter adapter;

    private int mPage = 0;
    private int mDataListSize = 0;
    /**
     * Collection kind sent with list and delete requests.
     */
    private int type =4;
    /**
     * Page index used by requests and replies; reset to 0 by refreshData and raised by one for
     * each reply of 10 or more items.
     */
    private int page = 0;


    Dialog mComfirmDialog;
    List<FindMerchantBean> mDataList;

    /**
     * Row index removed from mDataList when a 1794 success arrives.
     */
    int mCurrentDeletePos = -1;




    /**
     * Falls back to user id "0" when no user is stored or its id is empty, so the delete request
     * is sent either way.
     */
    final void deteteDataInfoThread(String collectId, int position) {
        String uid= "0";
        if(mLoginBean!=null&&!StringUtils.isEmpty(mLoginBean.id)){
            uid=mLoginBean.id;
        }
        MineRemoteRequestHelper.deteteCollectData(this, type, collectId,uid);
    }

    /**
     * Uses the same user id fallback as the delete; the reply arrives as action 1793 with
     * FindMerchantBean items.
     */
    private void getDataListThread() {
        String uid= "0";
        if(mLoginBean!=null&&!StringUtils.isEmpty(mLoginBean.id)){
            uid=mLoginBean.id;
        }
        MineRemoteRequestHelper.getCollectList(this, type, page,uid, FindMerchantBean.class);
    }

    final void getShopListData() {
        getDataListThread();
    }

    private void initView() {
        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshLayout.setOnRefreshListener(new ShopRefreshListener(this));
         mRefreshLayout.getRefreshableView().setOnItemClickListener(new ShopItemClickListener(this));
        mRefreshLayout.getRefreshableView().setOnItemLongClickListener(new ShopItemLongClickListener(this));
        adapter=new ShopListAdapter(mContext,mRefreshLayout.getRefreshableView(),mDataList);
        mRefreshLayout.getRefreshableView().setAdapter(adapter);
        // The dialog is closed by the first reply to reach dispatchNetResponse.
        showProgressDialog();
        refreshData();
    }


    /**
     * Restarting at page 0 makes the next list reply clear the old rows.
     */
    final void refreshData() {
        page=0;
        this.getDataListThread();
    }

    private void setDataNullLay() {
        ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                EmptyDataState.NODATA, null);
        mEmptyLayout.getErrorBtn().setOnClickListener(new ShopErrorRetryListener(this));
    }

    /**
     * The type parameter is the reply status and hides the int field of the same name; every reply
     * closes the progress dialog first.
     */
    @Override
    protected void dispatchNetResponse(String type, int action, String err,
                                       Object attach) {
        cancelProgressDialog();
        switch (action) {
            case 1793:// 请求商家数据(列表)
            {
                mRefreshLayout.onRefreshComplete();
                if (type.equals("500")) {
                    List<FindMerchantBean> dataList = (List<FindMerchantBean>) attach;
                    // Example: 12 items on page 0 replace the list and move page to 1 with pull-up
                    // allowed; an empty later page keeps the 12 rows and leaves only pull-down.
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
                        if (page == 0) {
                            setDataNullLay();
                        }
                        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    }
                    // The merged list is handed back to the adapter after each successful reply,
                    // whether or not it brought items.
                    adapter.setDataList(mDataList);
                } else if (type.equals("-2")) {// 网络错误
                    ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                            EmptyDataState.NETWORK_ERROR, null);
                } else {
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
                    // Removes by index, so mCurrentDeletePos must hold a valid row when the delete
                    // succeeds.
                    mDataList.remove(mCurrentDeletePos);
                    adapter.setDataList(mDataList);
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
        // Read once here; this fragment does not reread it before later requests.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mDataList=new ArrayList<FindMerchantBean>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mTitleLay.setVisibility(View.GONE);
        initView();
    }

    /**
     * Receives edit-state changes and does nothing with them.
     */
    public void isOpenDoing(boolean isOpen){
    }

}
