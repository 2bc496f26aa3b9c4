/*
 * Loads merchants page by page through FindRequestHelper into mFindMearchantList, which
 * ShopListAdapter shows. Every request sends the filter state (orderId, sqTypeId, orderType)
 * together with mPage and the device coordinates. Replies come back through dispatchNetResponse,
 * keyed by what: one reply fills the category and area lists, the other fills the merchant list
 * and decides whether pulling up is allowed. Setting mPage to 0 before a request makes its reply
 * replace the list instead of appending to it.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.find.ConditionAdapter;
import com.ralnevio.yuewuhe.adapter.find.FindSortAdapter;
import com.ralnevio.yuewuhe.adapter.find.SelectableConditionAdapter;
import com.ralnevio.yuewuhe.adapter.find.ShopListAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.find.FindMerchantBean;
import com.ralnevio.yuewuhe.data.find.FindShopConditionBean;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppShopCategoryEntity;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-商家
 * <p>
 * 商家列表，可按商家分类、商圈筛选和按排序方式排列(条件栏上的三个下拉列表)。
 * 下拉从第一页重新加载，上拉加载下一页(每页10家)。
 */
public class FindMerchantFragment extends BaseFragment {

    private View mView;
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    /**
     * The filter popups drop down beneath this bar.
     */
    private View mConditionBar;
    TextView shopTypeItem;
    TextView shopSqTypeTv;
    TextView shopSoftItem;

    private ShopListAdapter mShopListAdapter;
    /**
     * Final and passed to ShopListAdapter, so it is cleared and refilled in place, followed by
     * notifyDataSetChanged, and never reassigned.
     */
    final List<FindMerchantBean> mFindMearchantList = new ArrayList<FindMerchantBean>();
    /** 商家分类，第一项为全部 */
    final List<AppShopCategoryEntity> mShopCategoryList = new ArrayList<AppShopCategoryEntity>();
    /** 商圈，第一项为全部 */
    final List<AppShopCategoryEntity> shopSqTypeList = new ArrayList<AppShopCategoryEntity>();
    /** 排序方式，行号即请求的 order */
    String[] conType;

    /** 选中的商家分类id，"0" 为全部 */
    String orderId = "0";
    /** 选中的商圈id，"0" 为全部 */
    String sqTypeId = "0";
    /** 选中的排序方式(conType 的行号) */
    int orderType = 0;
    /** 下一次请求的页号 */
    private int mPage = 0;
    /**
     * Set in onDestroy; any reply that arrives after that is dropped in dispatchNetResponse.
     */
    private boolean isdestroy;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.find_fragment_merchant, container, false);
        mPullListView = (PullToRefreshListView) mView.findViewById(R.id.ptr_merchant_lv);
        mConditionBar = mView.findViewById(R.id.ll_condition_bar);
        shopTypeItem = (TextView) mView.findViewById(R.id.tv_shop_type);
        shopSqTypeTv = (TextView) mView.findViewById(R.id.tv_sq_type);
        shopSoftItem = (TextView) mView.findViewById(R.id.tv_sort);
        return mView;
    }

    @Override
    protected void initData() {
        super.initData();
        // A row index into this array is what gets sent as orderType.
        conType = getResources().getStringArray(R.array.find_merchant_sort);
        // 从别的页面跳来时可带一个商家分类
        if (getArguments() != null && getArguments().getIntArray("intent.parentId") != null
                && getArguments().getIntArray("intent.parentId").length > 0) {
            // Only the first id is used: for [12, 5], orderId becomes "12". A missing or empty
            // array keeps "0".
            orderId = String.valueOf(getArguments().getIntArray("intent.parentId")[0]);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mListView = mPullListView.getRefreshableView();
        mShopListAdapter = new ShopListAdapter(mContext, mListView, mFindMearchantList);
        mPullListView.setAdapter(mShopListAdapter);
        mListView.setOnItemClickListener(new FindMerchantItemClickListener(this));
        // Starts with pull-down only; pull-up is switched on only after a full page arrives.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullListView.setOnRefreshListener(new FindMerchantRefreshListener(this));
        mView.findViewById(R.id.rl_shop_type).setOnClickListener(this);
        mView.findViewById(R.id.rl_sq_type).setOnClickListener(this);
        mView.findViewById(R.id.rl_sort).setOnClickListener(this);
        // orderType is still 0 here, so the label shows the first sort option.
        shopSoftItem.setText(conType[orderType]);

        // The conditions and the first page are requested together, and their replies can come in
        // either order; only the conditions reply sets the category label.
        FindRequestHelper.getShopCondition(this);
        showProgressDialog();
        onPullToDownRefresh();
    }

    /**
     * 从第一页重新加载
     */
    final void onPullToDownRefresh() {
        // Resetting the page also tells dispatchNetResponse to clear the list before adding the
        // reply.
        mPage = 0;
        loadData();
    }

    /**
     * 按当前条件加载第 mPage 页
     */
    final void loadData() {
        // Coordinates of exactly (0, 0) count as no fix and send null for both values; any other
        // pair is sent, e.g. (30.5, 0) sends "30.5" and "0.0".
        String lat = LocationCoords.latitude == 0 && LocationCoords.longitude == 0 ? null
                : String.valueOf(LocationCoords.latitude);
        String lng = lat == null ? null : String.valueOf(LocationCoords.longitude);
        // mPage is not advanced here, only when a full page comes back, so a failed request is
        // retried for the same page.
        FindRequestHelper.getShopList(this, orderId, sqTypeId, orderType, mPage, lat, lng);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_shop_type:
                // Until the conditions reply fills this list, a tap only asks for the conditions
                // again and opens nothing; the user has to tap once more after they arrive.
                if (mShopCategoryList.isEmpty()) {
                    FindRequestHelper.getShopCondition(this);
                } else {
                    SelectableConditionAdapter adapter = new SelectableConditionAdapter(mContext, mShopCategoryList, orderId);
                    // The popup opens scrolled to the current category; an id that is not in the
                    // list falls back to row 0.
                    PopupWindow pw = createPopup(adapter, indexOf(mShopCategoryList, orderId));
                    ((ListView) pw.getContentView().findViewById(R.id.item_list))
                            .setOnItemClickListener(new FindMerchantShopTypeClickListener(this, adapter, pw));
                    showPopup(pw);
                }
                break;
            case R.id.rl_sq_type:
                if (shopSqTypeList.isEmpty()) {
                    FindRequestHelper.getShopCondition(this);
                } else {
                    ConditionAdapter adapter = new ConditionAdapter(mContext, shopSqTypeList, sqTypeId);
                    PopupWindow pw = createPopup(adapter, indexOf(shopSqTypeList, sqTypeId));
                    ((ListView) pw.getContentView().findViewById(R.id.item_list))
                            .setOnItemClickListener(new FindMerchantSqTypeClickListener(this, adapter, pw));
                    showPopup(pw);
                }
                break;
            case R.id.rl_sort:
                // Sort options come from the local string array, so this popup never waits on the
                // network.
                FindSortAdapter adapter = new FindSortAdapter(mContext, conType, orderType);
                PopupWindow pw = createPopup(adapter, orderType);
                ((ListView) pw.getContentView().findViewById(R.id.item_list))
                        .setOnItemClickListener(new FindMerchantOrderTypeClickListener(this, adapter, pw));
                showPopup(pw);
                break;
            // Apart from the three condition cells, this fragment only registers the error
            // layout's button with itself, so any other click restarts from page 0.
            default:
                // 加载失败页的重试按钮
                showProgressDialog();
                onPullToDownRefresh();
                break;
        }
    }

    /**
     * Compares id with each entry's getId() as text, so "0" matches an entry whose id is 0.
     * Returns 0 when nothing matches: id "9" in a list without 9 gives row 0, the first entry.
     */
    private static int indexOf(List<AppShopCategoryEntity> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(String.valueOf(list.get(i).getId()))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 条件栏下方的下拉列表：列表下面半透明的部分点了关闭
     */
    private PopupWindow createPopup(BaseAdapter adapter, int selection) {
        // Inflated without a parent, so the popup's own MATCH_PARENT size governs the content.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.csl_find_commodity_condition_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.item_list);
        listView.setAdapter(adapter);
        listView.setSelection(selection);
        // Full screen and focusable, so the content view around the list covers the rest of the
        // screen and takes taps there.
        PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setOutsideTouchable(true);
        // A transparent background is set because, on older platform versions, a popup without a
        // background ignores outside touches and the back key.
        pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
        contentView.setOnClickListener(new FindMerchantPopupDismissListener(this, pw));
        return pw;
    }

    private void showPopup(PopupWindow pw) {
        pw.showAsDropDown(mConditionBar);
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String json, Object data) {
        // The fragment may be gone when a reply lands, so its views are left alone.
        if (isdestroy) {
            return;
        }
        switch (what) {
            // Only code "500" with non-null data replaces the category and area lists; anything
            // else keeps the old lists and labels.
            case 4161:
                if ("500".equals(code) && data != null) {
                    FindShopConditionBean condition = (FindShopConditionBean) data;
                    mShopCategoryList.clear();
                    mShopCategoryList.addAll(condition.getTypes());
                    shopSqTypeList.clear();
                    shopSqTypeList.addAll(condition.getAreas());
                    // The label follows orderId, so an id passed in through the arguments shows
                    // its title, and an unknown id shows the first entry's title.
                    int typeIndex = indexOf(mShopCategoryList, orderId);
                    if (!mShopCategoryList.isEmpty()) {
                        shopTypeItem.setText(mShopCategoryList.get(typeIndex).getTitle());
                    }
                }
                break;
            case 4162:
                // The spinner and the pull header are stopped before the code is checked, so they
                // also stop on failure.
                cancelProgressDialog();
                mPullListView.onRefreshComplete();
                if ("500".equals(code)) {
                    List<FindMerchantBean> list = (List<FindMerchantBean>) data;
                    // Page 0 replaces the list; later pages append to it.
                    if (mPage == 0) {
                        mFindMearchantList.clear();
                    }
                    if (list != null) {
                        mFindMearchantList.addAll(list);
                    }
                    // A page of 10 or more means more may follow, so the next request asks for
                    // mPage + 1 and pull-up is switched on. Replies of 10, 10 and then 4 rows
                    // leave mPage at 2, with pull-up off after the third.
                    if (list != null && list.size() >= 10) {
                        mPage++;
                        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // An empty list after a successful reply shows the no-data state; otherwise
                    // the layout is hidden.
                    ListNoDataHelper.showEmptyState(mPullListView, mEmptyLayout, mFindMearchantList.isEmpty()
                            ? ListNoDataHelper.EmptyDataState.NODATA : ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
                    mShopListAdapter.notifyDataSetChanged();
                } else if (mFindMearchantList.isEmpty()) {
                    ListNoDataHelper.showEmptyState(mPullListView, mEmptyLayout,
                            ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
                    mEmptyLayout.getErrorBtn().setOnClickListener(this);
                    if (data instanceof String) {
                        ViewInject.toast((String) data);
                    }
                } else if (data instanceof String) {
                    ViewInject.toast((String) data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void relaseResours() {
        super.relaseResours();
        // mListView is null until initWidget has run.
        if (mListView != null) {
            MiscUtils.clearListImages(mListView, R.id.shop_iv);
        }
    }

    @Override
    public void reloadResours() {
        super.reloadResours();
        if (mListView != null) {
            // Only rows currently attached are visited. Clearing each logo's cancel tag and then
            // calling notifyDataSetChanged makes those rows bind again.
            for (int i = 0; i < mListView.getChildCount(); i++) {
                View logo = mListView.getChildAt(i).findViewById(R.id.shop_iv);
                if (logo != null) {
                    logo.setTag(R.id.imgview_cancel, null);
                }
            }
        }
        if (mShopListAdapter != null) {
            mShopListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isdestroy = true;
    }

    /**
     * 下拉刷新：从第一页重新加载；上拉：加载下一页
     */
    static class FindMerchantRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        final FindMerchantFragment fragment;

        FindMerchantRefreshListener(FindMerchantFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTimeLabel(fragment.mContext));
            fragment.onPullToDownRefresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up calls loadData directly and keeps mPage, which the previous full page
            // already advanced to the next page number.
            fragment.loadData();
        }
    }
}
