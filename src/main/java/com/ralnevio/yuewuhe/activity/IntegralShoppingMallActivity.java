/*
 * Lists points-exchange products in a two-column pull-to-refresh grid. initData reads the
 * category, initWidget binds the adapter to mProdList and starts the first load, and
 * dispatchNetResponse merges each page into that list. mPage is shared with the refresh listener:
 * pull-down resets it to 0 and reloads, and pull-up reuses the page the last full response
 * advanced to. Taps index into mProdList to open product details.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.FindProductAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城: 两列显示平台自营的积分兑换商品(图片和所需积分)，点商品按积分商品打开商品详情。
 * "intent.parentId" 为 int 数组，第一个是分类 id(0 为全部)
 */
public class IntegralShoppingMallActivity extends BaseActivity {

    @BindView(id = R.id.integral_prod_grid)
    private PullToRefreshGridView mPullGridView;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    private FindProductAdapter mProdAdapter;
    final List<FindProdListBean> mProdList = new ArrayList<FindProdListBean>();
    /**
     * Category id; it stays 0 when the extra is missing or empty.
     */
    private int mParentId = 0;
    /** 下一次请求的页号 */
    int mPage = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.integral_shopping_mall_activity);
    }

    @Override
    public void initData() {
        super.initData();
        int[] parentId = getIntent().getIntArrayExtra("intent.parentId");
        if (parentId != null && parentId.length > 0) {
            mParentId = parentId[0];
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createNamedTitleBar(this, getString(R.string.integral_mall_title, AppSettings.pointsLabel));
        GridView gridView = mPullGridView.getRefreshableView();
        gridView.setNumColumns(2);
        // The adapter keeps this same list instance, which responses change before notifying it.
        mProdAdapter = new FindProductAdapter(mContext, mProdList, 2);
        gridView.setAdapter(mProdAdapter);
        gridView.setOnItemClickListener(new IntegralProdClickListener(this));
        mPullGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullGridView.setOnRefreshListener(new IntegralRefreshListener(this));
        // The progress dialog appears only for the first load; later pulls show the pull header
        // instead. Every handled response closes it.
        showProgressDialog();
        loadData();
    }

    final void loadData() {
        FindRequestHelper.getIntegralProdList(this, mParentId, mPage);
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String json, Object data) {
        // Only the product list task is handled; other task ids are ignored.
        if (what != 4128) {
            return;
        }
        cancelProgressDialog();
        mPullGridView.onRefreshComplete();
        if ("500".equals(code)) {
            // The success payload is cast to a product list without a check.
            @SuppressWarnings("unchecked")
            List<FindProdListBean> list = (List<FindProdListBean>) data;
            // Page 0 replaces the list, so a pull-down shows only fresh data.
            if (mPage == 0) {
                mProdList.clear();
            }
            if (list != null) {
                mProdList.addAll(list);
            }
            // 满一页(10条)才可能还有下一页
            if (list != null && list.size() >= 10) {
                // Example: 10 items at page 0 set mPage to 1, so the next pull-up asks for page 1.
                // 6 items leave mPage unchanged and turn pull-up off.
                mPage++;
                mPullGridView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mPullGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            mProdAdapter.notifyDataSetChanged();
            // An empty list after merging shows the no-data state; otherwise the empty layout is
            // hidden.
            ListNoDataHelper.showEmptyState(mPullGridView, mEmptyLayout, mProdList.isEmpty()
                    ? ListNoDataHelper.EmptyDataState.NODATA : ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
        } else {
            // A failure message arrives as the data string.
            if (data instanceof String) {
                ViewInject.toast((String) data);
            }
            // The error layout replaces only an empty grid; items already loaded stay visible.
            if (mProdList.isEmpty()) {
                ListNoDataHelper.showEmptyState(mPullGridView, mEmptyLayout,
                        ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
            }
        }
    }

    /**
     * 下拉从第一页重新加载，上拉加载下一页
     */
    static class IntegralRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

        final IntegralShoppingMallActivity activity;

        IntegralRefreshListener(IntegralShoppingMallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTimeLabel(activity));
            // Reset before loading so that the response clears the old list.
            activity.mPage = 0;
            activity.loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            // Uses mPage as it was advanced by the last full page.
            activity.loadData();
        }
    }

    /**
     * 按积分商品打开商品详情(come_in 为 jifen_come)
     */
    static class IntegralProdClickListener implements AdapterView.OnItemClickListener {

        final IntegralShoppingMallActivity activity;

        IntegralProdClickListener(IntegralShoppingMallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes straight into mProdList because the grid's adapter is backed by
            // it.
            FindProdListBean prod = activity.mProdList.get(position);
            Intent intent = new Intent(activity, ProdDetailsActivity.class);
            intent.putExtra(ProdDetailsActivity.PROD_ID_KEY, prod.id);
            intent.putExtra(ProdDetailsActivity.WHERE_COME_IN, ProdDetailsActivity.JIFEN_COME);
            activity.startActivity(intent);
        }
    }
}
