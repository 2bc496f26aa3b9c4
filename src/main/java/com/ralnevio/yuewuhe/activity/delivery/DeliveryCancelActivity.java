/*
 * Shows the cancelled delivery orders as a paged pull-to-refresh list, loading the first page when
 * the screen is built. Pull-down reloads from page 0, and pull-up fetches the next page only while
 * the last response was a full page; each response either replaces or extends the list.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.delivery.DeliveryOrderAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.delivery.DeliveryListBean;
import com.ralnevio.yuewuhe.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.yuewuhe.data.helper.DeliveryHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DeliveryCancelActivity extends BaseActivity{
    @BindView(id = R.id.pull_to_view)
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private LoginBean mLoginBean;
    private int mPage = 0;
    /**
     * True while the last page held 10 or more items; pull-up stops early once it is false.
     */
    private boolean mHasMore = true;
    private RecyclerView recyclerView;
    private DeliveryOrderAdapter mDeliveryAdapter;
    List<DeliveryOrderItemEntity> mDeliveryOrderList;


    @Override
    public void setRootView() {
        setContentView(R.layout.delivery_activity_cancel);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createDeliveryCancelBar(this);

        initRecyclerView();
        showProgressDialog();
        getSendOrderListThread();
    }

    private void initRecyclerView() {
        // Both pull directions start enabled; pull-up is cut short in pullUp rather than by
        // changing the mode.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        RecyclerView.LayoutManager manager = new LinearLayoutManager(mAppcation);
        ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(manager);
        mDeliveryOrderList = new ArrayList<>();
        mDeliveryAdapter = new DeliveryOrderAdapter(mDeliveryOrderList);
        // State 4 is passed to the adapter, with its own item click listener and refresh listener.
        mDeliveryAdapter.setState(4);
        recyclerView.setAdapter(mDeliveryAdapter);
        mDeliveryAdapter.setItemClickListener(new CancelItemClickListener(this));
        pullToRefreshRecyclerView.setOnRefreshListener(new CancelRefreshListener(this));
    }


    /**
     * @desc 取消单
     */
    private void getSendOrderListThread() {

        if (isLogin()) {
            // List type 5 with the current page; the result arrives in dispatchNetResponse under
            // code 20484.
            DeliveryHelper.getSendOrders(this, mLoginBean.id, 5, mPage);
        } else {
            pullToRefreshRecyclerView.onRefreshComplete();
            cancelProgressDialog();
        }
    }

    final void pullDown() {
        // Page 0 makes the response replace the list, and resetting mHasMore lets pull-up work
        // again.
        mPage = 0;
        mHasMore = true;
        getSendOrderListThread();
    }

    final void pullUp() {
        // Without more pages the spinner is stopped at once, so no request is sent.
        if (!mHasMore) {
            pullToRefreshRecyclerView.onRefreshComplete();
            return;
        }
        getSendOrderListThread();

    }
    @Override
    protected void dispatchNetResponse(String method, int what, String data, Object errorMsg) {
        switch (what) {
            case 20484:
                pullToRefreshRecyclerView.onRefreshComplete();
                // The spinner and dialog stop on every 20484 response, successful or not.
                cancelProgressDialog();
                if ("500".equals(method)) {
                    if (errorMsg != null) {
                        DeliveryListBean bean = (DeliveryListBean) errorMsg;
                        if (bean != null) {
                            if (mPage == 0) {
                                mDeliveryOrderList.clear();
                            }
                            // Example: 10 items set mHasMore and move mPage from 0 to 1; 6 items
                            // clear mHasMore and keep mPage unchanged.
                            mHasMore = bean.list.size() >= 10;
                            if (mHasMore) {
                                mPage++;
                            }

                            mDeliveryOrderList.addAll(bean.list);
                            mDeliveryAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;

        }
    }
    /**
     * 是否登录
     */
    private boolean isLogin() {
        // A missing stored user opens the login screen and makes the caller stop its spinner and
        // dialog.
        mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
        if (mLoginBean == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }
}
