/*
 * Lists shop news posts in a pull-to-refresh list. inflaterView builds the views, shows a progress
 * dialog and requests page 0. The answer arrives in dispatchNetResponse under header id 4147,
 * which replaces or extends the list depending on mPage. A page of 10 or more items advances mPage
 * and enables pulling from the end to load more. onDestroy clears the row images before the
 * fragment goes away.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.find.NewsDynamicAdapter;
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

public class MerchantsAllDynamicFragment extends BaseFragment {

    private PullToRefreshListView mPrtDynamicLv;
    private ListView mListView;
    private NewsDynamicAdapter mDynamicAdapter;
    /**
     * The same list instance is given to the adapter and is only cleared and appended to.
     */
    List<FindShopNewsDynamicBean> newsDynamicList;
    /**
     * Index of the next page to request; 0 makes the next response replace the list.
     */
    int mPage = 0;
    private View mView;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    final void getDynamicThread() {
        // Requests the page held in mPage, with both string parameters empty.
        FindRequestHelper.getShopNewsDynamicList(MerchantsAllDynamicFragment.this, "", "", mPage);
    }

    private void initView() {
        mPrtDynamicLv = (PullToRefreshListView) mView.findViewById(R.id.ptr_dynamic_lv);
        newsDynamicList = new ArrayList<FindShopNewsDynamicBean>();
        mListView = mPrtDynamicLv.getRefreshableView();
        mDynamicAdapter = new NewsDynamicAdapter(mListView, newsDynamicList, mAppcation.screenWidth);
        mPrtDynamicLv.setAdapter(mDynamicAdapter);
        mPrtDynamicLv.setOnRefreshListener(new MerchantsAllDynamicRefreshListener(this));
        mListView.setOnItemClickListener(new MerchantsAllDynamicItemClickListener(this));
    }

    @Override
    protected void dispatchNetResponse(String state, int headId, String errorNo, Object returnObj) {
        switch (headId) {
            case 4147:
                cancelProgressDialog();
                // The progress dialog and refresh indicator are stopped for every 4147 response,
                // whether it succeeds or fails.
                mPrtDynamicLv.onRefreshComplete();
                if ("500".equals(state)) {
                    if (returnObj != null) {
                        List<FindShopNewsDynamicBean> temps = (List<FindShopNewsDynamicBean>) returnObj;
                        // This must be checked before the increment below, or a full first page
                        // would skip the clear.
                        if (mPage == 0) {
                            newsDynamicList.clear();
                        }
                        // For example, 10 items move mPage from 0 to 1 and allow pulling from both
                        // ends; 6 items keep mPage and allow only pull-from-start.
                        if (temps.size() >= 10) {
                            mPage++;
                            mPrtDynamicLv.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mPrtDynamicLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        newsDynamicList.addAll(temps);
                        // The empty layout is hidden only when this page has items. An empty page
                        // leaves the previous state unchanged.
                        if (temps.size() > 0) {
                            ListNoDataHelper.showEmptyState(mPrtDynamicLv, mEmptyLayout, ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
                        }
                        mDynamicAdapter.notifyDataSetChanged();
                    } else {
                        // A null result, like a non-"500" state below, shows the no-data state
                        // while keeping the items already in the list.
                        ListNoDataHelper.showEmptyState(mPrtDynamicLv, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
                    }
                } else {
                    ListNoDataHelper.showEmptyState(mPrtDynamicLv, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.find_fragment_merchant_dynamic, container, false);
        initView();
        // The dialog started here is closed by the 4147 branch of dispatchNetResponse.
        showProgressDialog();
        getDynamicThread();
        return mView;
    }


    @Override
    public void onDestroy() {
        // Images in rows with iv_news_img are cleared before the base class tears the fragment
        // down.
        MiscUtils.clearListImages(mListView, R.id.iv_news_img);
        super.onDestroy();
    }
}
