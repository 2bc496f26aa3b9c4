/*
 * Shows a shop's news feed as a paged pull-to-refresh list with an empty-state layout. onAttach
 * reads the shop from the "item_key" argument. inflaterView inflates the layout, wires the list,
 * adapter and listeners, and requests the first page right away. Replies with status 4147 replace
 * or append items and toggle pull-up and the empty layout. Refreshes and item clicks are handled
 * by DynamicPullRefreshListener and DynamicItemClickListener, which both receive this fragment.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.Context;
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
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper.EmptyDataState;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**舌尖动态
 */
public class TakeAwayDynamicFragment extends BaseFragment {

	@BindView(id=R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	private ListView mListView;
	private PullToRefreshListView mPrtDynamicLv;
	private View mView;
	private NewsDynamicAdapter mDynamicAdapter;
	/**
	 * The next page to request. It is package-visible and advanced here after a reply of 10 or
	 * more items.
	 */
	int mPage = 0;
	
	List<FindShopNewsDynamicBean> newsDynamicList;
	
	private TakeAwayOutShopBean outShopBean;

	final void getDynamicThread() {
		// Without a shop argument no request is sent, and the list stays empty.
		if (outShopBean==null) {
			return;
		}
		FindRequestHelper.getShopNewsDynamicList(this, outShopBean.id + "", mPage);
	}

	private void initView() {
		mPrtDynamicLv = (PullToRefreshListView) mView.findViewById(R.id.ptr_dynamic_lv);
		newsDynamicList = new ArrayList<FindShopNewsDynamicBean>();
		mListView = mPrtDynamicLv.getRefreshableView();
		mDynamicAdapter = new NewsDynamicAdapter(mListView, newsDynamicList, mAppcation.screenWidth);
		mPrtDynamicLv.setAdapter(mDynamicAdapter);
		
		mPrtDynamicLv.setOnRefreshListener(new DynamicPullRefreshListener(this));
		
		mListView.setOnItemClickListener(new DynamicItemClickListener(this));
		
	}
	
	@Override
	protected void dispatchNetResponse(String prompt, int status, String msg, Object result) {
		switch (status) {
		case 4147:
			mPrtDynamicLv.onRefreshComplete();
			if ("500".equals(prompt)) {
				// A null result shows the no-data state. A non-null empty list only ends the
				// refresh and leaves the empty layout as it was.
				if (result != null) {
					List<FindShopNewsDynamicBean> list = (List<FindShopNewsDynamicBean>) result;
					if (mPage == 0) {
						newsDynamicList.clear();
					}
					// Ten or more items count as a full page. For example, 10 items move mPage
					// from 0 to 1 and keep pull-up on, while 7 items keep mPage and allow only
					// pull-down.
					if (list.size() >= 10) {
						mPage++;
						mPrtDynamicLv.setMode(Mode.BOTH);
					} else {
						mPrtDynamicLv.setMode(Mode.PULL_FROM_START);
					}
					newsDynamicList.addAll(list);
					if(list.size()>0){
						ListNoDataHelper.showEmptyState(mPrtDynamicLv, mEmptyLayout, EmptyDataState.HIDE_LAYOUT, null);
					}
					mDynamicAdapter.notifyDataSetChanged();
				}else {
					ListNoDataHelper.showEmptyState(mPrtDynamicLv, mEmptyLayout, EmptyDataState.NODATA, null);
				}
			}else {
				// Any prompt other than "500" shows the no-data state, even when items are already
				// listed.
				ListNoDataHelper.showEmptyState(mPrtDynamicLv, mEmptyLayout, EmptyDataState.NODATA, null);
			}
			break;

		}
	}
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		mView = inflater.inflate(R.layout.find_fragment_merchant_dynamic, group, false);
		initView();
		// The first request is sent here, so outShopBean needs to be set already; onAttach reads
		// it from the arguments.
		getDynamicThread();
		return mView;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Bundle bundle = getArguments();
		// Missing arguments leave outShopBean null, which getDynamicThread treats as nothing to
		// load.
		if (bundle!=null) {
			outShopBean = (TakeAwayOutShopBean) bundle.getSerializable("item_key");
		}
	}
	
}
