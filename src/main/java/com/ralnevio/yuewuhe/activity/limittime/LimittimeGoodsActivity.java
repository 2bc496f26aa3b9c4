/*
 * Paged list of limited-time offer products with pull-to-refresh. initWidget shows a progress
 * dialog and requests page mPage. dispatchNetResponse merges each page into mProdList, advances
 * mPage when another page may follow, and switches the pull mode between pull-down only and both
 * directions. Two nested listeners either reset or continue paging, or open product details.
 * mProdList is shared with the adapter, so it is changed in place and then the adapter is
 * notified.
 */
package com.ralnevio.yuewuhe.activity.limittime;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.adapter.limittime.LimitTimeProdAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时优惠商品: 分页列出优惠还没结束的商品(优惠价、原价、剩余天数、销量)，点商品进入商品详情
 */
public class LimittimeGoodsActivity extends BaseActivity {

    @BindView(id = R.id.limittime_list)
    private PullToRefreshListView mPullListView;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    private ListView mListView;
    private LimitTimeProdAdapter mProdAdapter;
    /**
     * The adapter holds this same list, so it is cleared and filled in place and never replaced.
     */
    final List<FindProdListBean> mProdList = new ArrayList<FindProdListBean>();
    /** 下一次请求的页号 */
    int mPage = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.limittime_goods_activity);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createNamedTitleBar(this, getString(R.string.limittime_title));
        mListView = mPullListView.getRefreshableView();
        mProdAdapter = new LimitTimeProdAdapter(mListView, mProdList);
        mListView.setAdapter(mProdAdapter);
        // Starts with pull-down only; pull-up is enabled once a full page arrives.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullListView.setOnRefreshListener(new LimitTimeRefreshListener(this));
        mListView.setOnItemClickListener(new LimitTimeItemClickListener(this));
        showProgressDialog();
        loadData();
    }

    final void loadData() {
        FindRequestHelper.getLimitTimeProdList(this, mPage);
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String json, Object data) {
        // Responses with any other what value are ignored.
        if (what != 4128) {
            return;
        }
        // The dialog and the refresh spinner are stopped before the code check, so both success
        // and failure end them.
        cancelProgressDialog();
        mPullListView.onRefreshComplete();
        if ("500".equals(code)) {
            @SuppressWarnings("unchecked")
            List<FindProdListBean> list = (List<FindProdListBean>) data;
            // Page 0 replaces the list, which covers both the first load and a pull-down reset;
            // later pages append.
            if (mPage == 0) {
                mProdList.clear();
            }
            if (list != null) {
                mProdList.addAll(list);
            }
            // 满一页(10条)才可能还有下一页
            if (list != null && list.size() >= 10) {
                // Example: page 0 returns 10 items, so mPage becomes 1 and pull-up is enabled.
                // Page 1 then returns 4, which are appended; mPage stays 1 and pull-up is turned
                // off.
                mPage++;
                mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            mProdAdapter.notifyDataSetChanged();
            ListNoDataHelper.showEmptyState(mPullListView, mEmptyLayout, mProdList.isEmpty()
                    ? ListNoDataHelper.EmptyDataState.NODATA : ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
        } else {
            // On failure, a String payload is shown as a toast. The error page appears only when
            // nothing is loaded yet, so earlier pages stay visible.
            if (data instanceof String) {
                ViewInject.toast((String) data);
            }
            if (mProdList.isEmpty()) {
                ListNoDataHelper.showEmptyState(mPullListView, mEmptyLayout,
                        ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Passes the list and the shop_icon_iv image id for clearing while the list view still
        // exists, before the activity is torn down.
        MiscUtils.clearListImages(mListView, R.id.shop_icon_iv);
        super.onDestroy();
    }

    /**
     * 下拉从第一页重新加载，上拉加载下一页
     */
    static class LimitTimeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        final LimittimeGoodsActivity activity;

        LimitTimeRefreshListener(LimittimeGoodsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTimeLabel(activity));
            // Resetting mPage before loading makes the response clear the old list.
            activity.mPage = 0;
            activity.loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up sends the current mPage, which was already advanced to the next page.
            activity.loadData();
        }
    }

    /**
     * 列表第0行是下拉头，位置减一是商品
     */
    static class LimitTimeItemClickListener implements AdapterView.OnItemClickListener {

        final LimittimeGoodsActivity activity;

        LimitTimeItemClickListener(LimittimeGoodsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Example: position 1 opens mProdList index 0; the header and any position past the
            // list do nothing.
            int index = position - 1;
            if (index >= 0 && index < activity.mProdList.size()) {
                Bundle bundle = new Bundle();
                bundle.putString(ProdDetailsActivity.PROD_ID_KEY, activity.mProdList.get(index).id);
                IntentUtils.startActivity(activity, ProdDetailsActivity.class, bundle);
            }
        }
    }
}
