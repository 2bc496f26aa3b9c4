/*
 * Shows the accepted-order list of the delivery zone as a paged pull-to-refresh list. It loads
 * lazily the first time the fragment is both built and visible, and reloads from page 0 when the
 * host has marked it stale. List responses replace or extend the list and push the status counts
 * to the host activity; later local moves (an order collected, cancelled or changed on the detail
 * screen) adjust those counts by one and report them again, so the host can refresh badges and
 * mark other tabs stale.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.delivery.DeliveryOrderAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.callback.DeliveryNumCallback;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.delivery.DeliveryListBean;
import com.ralnevio.yuewuhe.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.yuewuhe.data.helper.DeliveryHelper;
import com.ralnevio.yuewuhe.utils.ToastUtils;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAlreadyFragment extends BaseFragment {
    @BindView(id = R.id.pull_to_view)
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout emptyLayout;
    private LoginBean mLoginBean;
    /**
     * Zero-based page index; 0 makes the next list response replace the list instead of appending.
     */
    private int mPage = 0;
    private RecyclerView recyclerView;
    private DeliveryOrderAdapter mDeliveryAdapter;
    List<DeliveryOrderItemEntity> mDeliveryOrderList;
    /**
     * isCach becomes true once initWidget has run; isFirst becomes true once an initial load has
     * started.
     */
    private boolean isCach;
    private boolean isFirst;

    /**
     * Set by the host through isDataChange() when counts change, and cleared by every list
     * response.
     */
    private boolean isDataChange;
    /**
     * Local copies of the four status counts, taken from the last page-0 response and then moved
     * by one per local order change.
     */
    private int order0;
    private int order1;
    private int order2;
    private int order3;
    /**
     * The host activity, cast in onAttach; any host that does not implement DeliveryNumCallback
     * throws ClassCastException there.
     */
    private DeliveryNumCallback mNumLstener;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.delivery_fragment_wait, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");

        initRecyclerView();
        // Loads only when the view is new, no load has started and the fragment is visible.
        // Example: a page built off-screen by the pager skips here, and the later
        // setUserVisibleHint(true) sees isCach true and isFirst false and loads.
        if (isCach||isFirst||!getUserVisibleHint()){

        } else {
            isFirst=true;
            showProgressDialog();
            getSendOrderListThread();
        }
        isCach=true;
    }

    private void initRecyclerView() {
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();

        RecyclerView.LayoutManager manager = new LinearLayoutManager(mAppcation);
        ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(manager);
        mDeliveryOrderList = new ArrayList<>();
        mDeliveryAdapter = new DeliveryOrderAdapter(mDeliveryOrderList);
        mDeliveryAdapter.setState(1);
        recyclerView.setAdapter(mDeliveryAdapter);
        mDeliveryAdapter.setButtonClickListener(new AlreadyAcceptClickHandler(this));
        mDeliveryAdapter.setItemClickListener(new AlreadyItemClickListener(this));
        pullToRefreshRecyclerView.setOnRefreshListener(new AlreadyRefreshListener(this));
    }


    /**
     * 收单操作
     *
     * @param deliveryBillId
     */

    final void getSendOrderGetThread(String deliveryBillId) {

        if (isLogin()) {
            showProgressDialog("正在为您努力提交数据中...");
            DeliveryHelper.getSendOrderGet(this, mLoginBean.id, deliveryBillId);
        }
    }

    /**
     * 已接单
     */
    private void getSendOrderListThread() {
        if (isLogin()) {
            // List type 1 with the current page; the result comes back through
            // dispatchNetResponse.
            DeliveryHelper.getSendOrders(this, mLoginBean.id, 1, mPage);
        } else {
            // Without a login the refresh spinner and dialog are stopped so the list does not stay
            // busy.
            pullToRefreshRecyclerView.onRefreshComplete();
            cancelProgressDialog();
        }
    }

    final void pullDown() {

        // Resetting to page 0 makes the response replace the list and refresh the counts.
        mPage = 0;
        getSendOrderListThread();
    }

    final void pullUp() {
        // Fetches the page that mPage already points to, since the last full page advanced it.
        getSendOrderListThread();

    }

    @Override
    protected void dispatchNetResponse(String method, int what, String data, Object errorMsg) {
        // The dialog is cancelled for every response, including codes this method ignores.
        cancelProgressDialog();
        switch (what) {
            case 20484:
                pullToRefreshRecyclerView.onRefreshComplete();
                isDataChange = false;
                // A method of "500" marks success here, and errorMsg then carries the parsed
                // DeliveryListBean.
                if ("500".equals(method)) {
                    if (errorMsg != null) {
                        DeliveryListBean bean = (DeliveryListBean) errorMsg;
                        if (bean != null) {
                            // Counts come only with the first page, and are pushed to the host
                            // from there.
                            if (mPage == 0) {
                                mDeliveryOrderList.clear();

                                if (mNumLstener!=null){
                                    order0 = bean.order0;
                                    order1 = bean.order1;
                                    order2 = bean.order2;
                                    order3 = bean.order3;
                                    mNumLstener.onDeliveryNumListener(order0,order1,order2,order3);
                                }
                            }
                            // A full page of 10 or more enables pull-up for the next page.
                            // Example: 10 items move mPage from 0 to 1 and set BOTH; 7 items keep
                            // pull-down only.
                            if (bean.list.size() >= 10) {
                                mPage++;
                                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                            mDeliveryOrderList.addAll(bean.list);
                            mDeliveryAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs for failed responses too, so an empty list always shows the empty layout.
                setEmptyLayout();
                break;
            case 20487:
                if ("500".equals(method)) {
                    // -1 means no pending row; resetting it afterwards keeps a repeated response
                    // from removing another row.
                    if (mGetPosition != -1) {
                        mDeliveryOrderList.remove(mGetPosition);
                        mDeliveryAdapter.notifyItemRemoved(mGetPosition);
                        // Rows after the removed one are rebound only if it was not the last.
                        // Example: 5 rows, remove index 2, size 4, rebind positions 2 to 3 (count
                        // 2).
                        if (mGetPosition != mDeliveryOrderList.size()) {
                            mDeliveryAdapter.notifyItemRangeChanged(mGetPosition, mDeliveryOrderList.size() - mGetPosition);
                        }
                        mGetPosition = -1;
                        if (mNumLstener!=null){
                            // One order moves from the accepted count to the pick-up count, and
                            // the host marks the pick-up fragment stale.
                            order1--;order2++;
                            mNumLstener.onDeliveryNumListener(order0,order1,order2,order3);
                            mNumLstener.onDeliveryDataChangeListener(order0,order1,order2,order3);
                        }
                    }
                } else {
                    // On failure the body's "msg" is shown unless the body is blank or "[]".
                    if (!StringUtils.isBlank(data) && !data.equals("[]")) {
                        try {
                            JSONObject object = new JSONObject(data);
                            ToastUtils.showShortToast(mContext, object.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 判断展示emptyview界面
     */
    private void setEmptyLayout() {

        if (mDeliveryOrderList == null || mDeliveryOrderList.size() <= 0) {
            pullToRefreshRecyclerView.setVisibility(View.GONE);
            emptyLayout.setErrorType(3, "抱歉,暂无已接单订单!");
        } else {
            pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies an order entity returned by the detail screen. Cancel flags 1 and 2 remove the row
     * with the same orderid and move one count from order1 to order0; flag 1 stops there, while
     * flag 2 also goes on to the status check.
     */
    private void changeData(DeliveryOrderItemEntity data) {
        if (data == null) {
            return;
        }
        if (data.cancelOrder == 1 || data.cancelOrder == 2) {
            for (int i = 0; i < mDeliveryOrderList.size(); i++) {
                if (data.orderid.equals(mDeliveryOrderList.get(i).orderid)) {
                    mDeliveryOrderList.remove(i);
                    mDeliveryAdapter.notifyItemRemoved(i);
                    if (i != mDeliveryOrderList.size()) {
                        mDeliveryAdapter.notifyItemRangeChanged(i, mDeliveryOrderList.size() - i);
                    }
                    if (mNumLstener!=null){
                        order0++;order1--;
                        mNumLstener.onDeliveryNumListener(order0,order1,order2,order3);
                        mNumLstener.onDeliveryDataChangeListener(order0,order1,order2,order3);
                    }
                    break;
                }
            }

            if (data.cancelOrder == 1) {
                return;
            }
        }

        // Status 2 moves one count to pick-up (order2), status 3 to reach (order3); other statuses
        // leave counts unchanged, and neither branch removes a row.
        switch (data.sender_status) {
            case 2:
                if (mNumLstener!=null){
                    order1--;order2++;
                    mNumLstener.onDeliveryNumListener(order0,order1,order2,order3);
                    mNumLstener.onDeliveryDataChangeListener(order0,order1,order2,order3);
                }
                break;
            case 3:
                if (mNumLstener!=null){
                    order1--;order3++;
                    mNumLstener.onDeliveryNumListener(order0,order1,order2,order3);
                    mNumLstener.onDeliveryDataChangeListener(order0,order1,order2,order3);
                }
                break;
            default:
                break;

        }
    }

    private boolean isLogin() {
        // Re-reads the stored user on each call, so every request uses the current login id.
        mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
        if (mLoginBean == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mNumLstener= (DeliveryNumCallback) activity;
    }

    public void isDataChange() {
        isDataChange = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible after a load with the stale flag set reloads from page 0.
        if (isVisibleToUser && isDataChange&&isFirst) {
            isFirst=true;
            mPage = 0;
            showProgressDialog();
            getSendOrderListThread();

        } else if (isVisibleToUser && !isFirst && isCach) {
            isFirst=true;
            showProgressDialog();
            getSendOrderListThread();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode only, so any screen returning DELIVERY_RESULT_CODE with a
        // "data" extra is applied.
        switch (resultCode) {
            case DeliveryActivity.DELIVERY_RESULT_CODE:
                changeData((DeliveryOrderItemEntity) data.getSerializableExtra("data"));
                break;
        }
    }
    /**
     * Row targeted by the pending 20487 response; -1 means none.
     */
    int mGetPosition = -1;
}
