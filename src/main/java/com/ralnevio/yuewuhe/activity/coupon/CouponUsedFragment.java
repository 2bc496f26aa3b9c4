/*
 * Shows the user's used coupons as a paged pull-to-refresh list that loads only when the tab first
 * becomes visible. setUserVisibleHint starts loadData once. pullDown and pullUp then call
 * getCouponThread with the page held in mPage. dispatchNetResponse fills mCouponsList, advances
 * mPage after full pages, and switches between the list and the empty layout. Rows get no click
 * handling, and no count is reported to the host.
 */
package com.ralnevio.yuewuhe.activity.coupon;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.CouponAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.data.CouponBean;
import com.ralnevio.yuewuhe.data.CouponsBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CouponUsedFragment extends BaseFragment {


    private View mView;

    private CouponAdapter mCouponAdapter;
    private List<CouponBean> mCouponsList;
    private EmptyLayout emptyLayout;
    private LoginBean mLoginBean;
    /**
     * Next page to request; pullDown resets it to 0, and each reply of 10 or more rows raises it
     * by one.
     */
    private int mPage;
    private String shopId;
    private RecyclerView mRecyclerView;
    /**
     * Set after the first visible load, so later visibility changes do not load again.
     */
    private boolean isFirst;
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;


    private void getCouponThread()
    {
        if(mLoginBean==null)
        {
            mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        }
        // Requests type "1" coupons for shopId, with an empty user id when no user is stored.
        MineRemoteRequestHelper.getCouponList(this, mLoginBean!=null?mLoginBean.id:"", "1", ""+mPage, shopId);
    }


    @Override
    protected void dispatchNetResponse(String action, int responseCode, String errorMessage, Object responseObj) {
        switch (responseCode) {

            // Only code 4865 is handled; any other code leaves the spinner and the refresh
            // animation running.
            case 4865:
                cancelProgressDialog();
                pullToRefreshRecyclerView.onRefreshComplete();

                emptyLayout.setVisibility(View.GONE);
                pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                if (action.equals("500")) {
                    CouponsBean tempBean = (CouponsBean) responseObj;
                    // The list is cleared only when a first-page reply lands, so a pull-down keeps
                    // the old rows visible until then.
                    if (mPage == 0)
                        mCouponsList.clear();
                    if (tempBean != null && tempBean.getList() != null && !tempBean.getList().isEmpty()) {
                        // For example, 10 rows on page 0 set mPage to 1 and enable pull-up; a
                        // following reply of 3 rows keeps mPage at 1 and turns pull-up off.
                        if(tempBean.getList().size() >= 10) {
                            mPage += 1;
                            pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        mCouponsList.addAll(tempBean.getList());
                    } else {
                        // An empty later page keeps the rows already shown; only an empty first
                        // page shows the empty layout.
                        if(mPage == 0)
                        {
                            pullToRefreshRecyclerView.setVisibility(View.GONE);
                            emptyLayout.setErrorType(3, null);
                        }
                        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    mCouponAdapter.notifyDataSetChanged();
                } else if (action.equals("-2")) {
                    // For -2, and for other actions that return a body, only a first-page reply
                    // replaces the list with the empty layout.
                    if(mPage == 0)
                    {
                        pullToRefreshRecyclerView.setVisibility(View.GONE);
                        emptyLayout.setErrorType(1, null);
                    }

                } else {
                    if (responseObj != null ) {
                        if(mPage == 0)
                        {
                            pullToRefreshRecyclerView.setVisibility(View.GONE);
                            emptyLayout.setErrorType(3, responseObj.toString());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    final void pullDown(){
        mPage = 0;
        getCouponThread();
    }

    final void pullUp(){
        getCouponThread();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only builds the views; the first load waits until the tab becomes visible.
        mView = inflater.inflate(R.layout.csl_mine_coupon_listview, container, false);
        initView();
        return mView;
    }

    private void initView(){
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) mView.findViewById(R.id.coupon_recylerview);
        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        emptyLayout = (EmptyLayout)mView.findViewById(R.id.empty_layout);
        mCouponsList = new ArrayList<>();
        mCouponAdapter = new CouponAdapter(mContext, mCouponsList, 1, false);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mCouponAdapter);
        // Pull gestures reach pullDown and pullUp through CouponUsedRefreshListener.
        pullToRefreshRecyclerView.setOnRefreshListener(new CouponUsedRefreshListener(this));
    }

    private void loadData() {
        showProgressDialog(getString(R.string.progress_coupon_list_loading));
        pullDown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // isFirst makes the load run once, the first time the tab is shown, rather than on
            // every return to it.
            if (!isFirst) {
                loadData();
                isFirst = true;

            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears bitmaps on the attached rows only and tags each shop icon with imgview_cancel;
        // mCouponsList itself is left as it is.
        if(mRecyclerView != null){
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View view = mRecyclerView.getChildAt(i);
                ImageView imgView = (ImageView) view.findViewById(R.id.coupon_shop_icon);
                if(imgView != null){
                    imgView.setTag(R.id.imgview_cancel, true);
                    imgView.setImageBitmap(null);
                }

                imgView = (ImageView) view.findViewById(R.id.coupon_top_icon);
                if(imgView != null){
                    imgView.setImageBitmap(null);
                }
            }
        }
        super.onDestroy();
    }
}
