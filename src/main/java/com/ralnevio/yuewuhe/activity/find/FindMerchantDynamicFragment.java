/*
 * Loads the shop's news posts one page at a time into newsDynamicList, which NewsDynamicAdapter
 * reads directly and redraws after notifyDataSetChanged. The refresh and item-click listeners are
 * separate classes that receive this fragment and reach its package-visible members: mPage,
 * newsDynamicList and getDynamicThread. Each 4147 reply ends the pull indicator, replaces or
 * extends the list depending on mPage, decides from the page size whether pull-up paging is
 * offered, and sets the empty state. isdestroy makes replies that arrive after destruction do
 * nothing.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.find.NewsDynamicAdapter;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.find.FindShopNewsDynamicBean;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家主页-动态：这家店发布的动态，分页加载，点开看动态详情网页。
 * 参数 "shop_id" 为商家id。
 */
public class FindMerchantDynamicFragment extends BaseFragment {

    private View mView;
    private PullToRefreshListView mPrtDynamicLv;
    private ListView mListView;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    private NewsDynamicAdapter mDynamicAdapter;
    final List<FindShopNewsDynamicBean> newsDynamicList = new ArrayList<FindShopNewsDynamicBean>();
    /** 下一次请求的页号：下拉时回到0，收到满10条的一页后加一 */
    int mPage = 0;
    private String mShopId;
    /**
     * Becomes true at the end of onDestroy and is never reset.
     */
    private boolean isdestroy;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.find_fragment_merchant_dynamic, container, false);
        mPrtDynamicLv = (PullToRefreshListView) mView.findViewById(R.id.ptr_dynamic_lv);
        return mView;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            mShopId = getArguments().getString("shop_id");
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mListView = mPrtDynamicLv.getRefreshableView();
        // The adapter is given the list itself, so appending to newsDynamicList plus
        // notifyDataSetChanged is enough to show new items.
        mDynamicAdapter = new NewsDynamicAdapter(mListView, newsDynamicList, BaseApplication.screenWidth);
        mPrtDynamicLv.setAdapter(mDynamicAdapter);
        // Only pull-down is possible at first; pull-up is turned on once a full page has arrived.
        mPrtDynamicLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPrtDynamicLv.setOnRefreshListener(new FindMerchantDynamicRefreshListener(this));
        mListView.setOnItemClickListener(new FindMerchantDynamicItemClickListener(this));
        // The first page is requested as soon as the view is set up, with mPage still at 0, and a
        // progress dialog covers this first load.
        showProgressDialog();
        getDynamicThread();
    }

    final void getDynamicThread() {
        // The request always uses the current mPage, so the caller must set mPage before calling:
        // 0 for a reload, or leave it as it is for the next page.
        FindRequestHelper.getShopNewsDynamicList(this, mShopId, mPage);
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String json, Object data) {
        // Replies after destruction and replies to other requests are dropped before they touch
        // any view.
        if (isdestroy || what != 4147) {
            return;
        }
        cancelProgressDialog();
        // The pull indicator is ended on every reply, successful or not.
        mPrtDynamicLv.onRefreshComplete();
        // Only a "500" reply changes the list; any other code goes straight to the empty-state
        // check with the list untouched.
        if ("500".equals(code)) {
            List<FindShopNewsDynamicBean> list = (List<FindShopNewsDynamicBean>) data;
            // With mPage at 0 the old items are cleared first, so a pull-down replaces the list
            // instead of appending to it.
            if (mPage == 0) {
                newsDynamicList.clear();
            }
            if (list != null) {
                newsDynamicList.addAll(list);
            }
            // A page of 10 or more items may have more after it. For example, 10 items move mPage
            // from 0 to 1 and enable pull-up, while 7 items leave mPage as it is and allow
            // pull-down only.
            if (list != null && list.size() >= 10) {
                mPage++;
                mPrtDynamicLv.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mPrtDynamicLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            mDynamicAdapter.notifyDataSetChanged();
        }
        // The empty state depends on the whole list, so a failed reload after earlier data keeps
        // showing the list, while an empty first load shows the no-data layout.
        ListNoDataHelper.showEmptyState(mPrtDynamicLv, mEmptyLayout, newsDynamicList.isEmpty()
                ? ListNoDataHelper.EmptyDataState.NODATA : ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
    }

    @Override
    public void onDestroy() {
        MiscUtils.clearListImages(mListView, R.id.iv_news_img);
        super.onDestroy();
        // The flag is set after the base teardown; any reply that arrives from then on is ignored
        // by dispatchNetResponse.
        isdestroy = true;
    }
}
