/*
 * Lists takeaway shops one page at a time for the selected sort order. getShopListThread sends the
 * shared mPage and mSortPosition. The initial load, a new sort and the error-button retry each
 * reset mPage to 0. The response handler clears the list on page 0, appends on later pages and
 * advances mPage only after a full page. A short or empty page switches the list to pull-down
 * only, since there is nothing more to load. The sort popup is rebuilt on each opening and reports
 * choices through MainSortItemClickListener into onSortSelected.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.takeaway.TakeAwayMenuAdapter;
import com.ralnevio.yuewuhe.adapter.takeaway.TakeAwayOutShopAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayMainMenuBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper.EmptyDataState;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖首页：外卖店铺列表，可按条件排序，下拉刷新、上拉加载更多；标题栏右侧进入搜索
 */
public class TakeAwayMainActivity extends BaseActivity {

	// 排序条件
	@BindView(id = R.id.tv_takeaway_sort, click = true)
	private TextView sortTv;

	@BindView(id = R.id.lsv_takeaway_shop)
	PullToRefreshListView shopPullListView;

	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	private ListView mListView;
	private TakeAwayOutShopAdapter mShopAdapter;
	/**
	 * Backs the adapter directly: the response handler mutates this same list and then notifies
	 * the adapter.
	 */
	List<TakeAwayOutShopBean> outShopBeanList;

	/** 排序条件(服务器的 order 即下标) */
	List<TakeAwayMainMenuBean> menuList;
	/**
	 * Indexes menuList for the sort label and for the popup's checked row; 0 is the first entry of
	 * takeaway_sort_menus.
	 */
	int mSortPosition = 0;
	/**
	 * Replaced by a new window each time showSortPopup runs, and dismissed in onDestroy if it is
	 * still showing.
	 */
	PopupWindow mSortPopup;
	private View mSortPopupContent;

	/** 下一次请求的页号，从 0 开始，收到满页后加一 */
	int mPage = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_takeaway_main);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBar titleBar = TitleBarFactory.createTakeawayHomeTitleBar(this);
		titleBar.setActionListener(new SearchClickListener(this));

		menuList = new ArrayList<TakeAwayMainMenuBean>();
		// The order of the takeaway_sort_menus array sets each option's index and therefore the
		// sort value sent to the server.
		for (String title : getResources().getStringArray(R.array.takeaway_sort_menus)) {
			TakeAwayMainMenuBean menuBean = new TakeAwayMainMenuBean();
			menuBean.title = title;
			menuList.add(menuBean);
		}
		// Reading index 0 requires the array to hold at least one entry.
		sortTv.setText(menuList.get(mSortPosition).title);

		outShopBeanList = new ArrayList<TakeAwayOutShopBean>();
		mListView = shopPullListView.getRefreshableView();
		mShopAdapter = new TakeAwayOutShopAdapter(this, mListView, outShopBeanList);
		mListView.setAdapter(mShopAdapter);
		// Both pull directions stay enabled until a response shows that the last page has been
		// reached.
		shopPullListView.setMode(Mode.BOTH);
		shopPullListView.setOnRefreshListener(new MainShopRefreshListener(this));
		mListView.setOnItemClickListener(new MainShopItemClickListener(this));
		mEmptyLayout.getErrorBtn().setOnClickListener(this);

		showProgressDialog();
		getShopListThread();
	}

	/**
	 * 按当前页号和排序取店铺
	 */
	final void getShopListThread() {
		LoginBean loginBean = mAppcation.getLoginBean();
		// Unlike the order list, a missing login does not block this request; null is sent as the
		// user id.
		TakeAwayRequestHelper.getOutShopList(this, mPage, mSortPosition, null,
				loginBean == null ? null : loginBean.id);
	}

	/**
	 * 选择排序条件：从第一页重新加载
	 */
	final void onSortSelected(int position) {
		// Closes the popup when the choice comes from it. The check also tolerates a popup that
		// was never built or is already closed.
		if (mSortPopup != null && mSortPopup.isShowing()) {
			mSortPopup.dismiss();
		}
		mSortPosition = position;
		sortTv.setText(menuList.get(position).title);
		// A new sort restarts at page 0, so the response replaces the list rather than appending
		// to it. Choosing the current option again also reloads.
		mPage = 0;
		showProgressDialog();
		getShopListThread();
	}

	private void showSortPopup() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.csl_find_commodity_condition_list, null);
		ListView menuListView = (ListView) contentView.findViewById(R.id.item_list);
		// 适配器的选中项在创建时固定，所以每次弹出都新建
		menuListView.setAdapter(new TakeAwayMenuAdapter(this, menuList, mSortPosition));
		menuListView.setOnItemClickListener(new MainSortItemClickListener(this));
		// 点列表下方的半透明区域关闭
		contentView.setOnClickListener(this);
		mSortPopupContent = contentView;
		// A full-screen, focusable popup shown below sortTv. It is given a transparent background
		// so that outside touches can dismiss it.
		mSortPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mSortPopup.setBackgroundDrawable(new ColorDrawable(0));
		mSortPopup.setOutsideTouchable(true);
		mSortPopup.showAsDropDown(sortTv);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_takeaway_sort:
			showSortPopup();
			break;
		default:
			// Clicks on the dimmed area are recognised by comparing against mSortPopupContent,
			// because the content view has no case in the switch.
			if (v == mSortPopupContent && mSortPopup != null) {
				mSortPopup.dismiss();
			} else if (v == mEmptyLayout.getErrorBtn()) {
				// 空数据/出错布局上的按钮：重新加载
				mPage = 0;
				showProgressDialog();
				getShopListThread();
			}
			break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String code, int requestType, String data, Object result) {
		super.dispatchNetResponse(code, requestType, data, result);
		switch (requestType) {
		case 5640:
			cancelProgressDialog();
			// Ends the pull animation on both success and failure, whichever direction started the
			// request.
			shopPullListView.onRefreshComplete();
			if ("500".equals(code)) {
				List<TakeAwayOutShopBean> list = (List<TakeAwayOutShopBean>) result;
				// Page 0 replaces the list, and later pages append to it.
				if (mPage == 0) {
					outShopBeanList.clear();
				}
				if (list != null && list.size() > 0) {
					// 满页时可能还有下一页
					if (list.size() >= TakeAwayResponseUtils.PAGE_SIZE) {
						// A page of PAGE_SIZE items or more advances mPage and keeps pull-up
						// enabled. A shorter page leaves mPage unchanged and allows pull-down
						// only.
						mPage++;
						shopPullListView.setMode(Mode.BOTH);
					} else {
						shopPullListView.setMode(Mode.PULL_FROM_START);
					}
					outShopBeanList.addAll(list);
				} else {
					// An empty page, or a null result, also disables pull-up. On page 0 this
					// leaves the list empty, which shows the no-shop state below.
					shopPullListView.setMode(Mode.PULL_FROM_START);
				}
				mShopAdapter.notifyDataSetChanged();
				if (outShopBeanList.size() > 0) {
					ListNoDataHelper.showEmptyState(shopPullListView, mEmptyLayout, EmptyDataState.HIDE_LAYOUT, null);
				} else {
					ListNoDataHelper.showEmptyState(shopPullListView, mEmptyLayout, EmptyDataState.NODATA,
							getString(R.string.takeaway_no_shop));
				}
			} else {
				String msg = TakeAwayResponseUtils.errorMessage(data);
				ViewInject.toast(msg);
				// On failure, rows already loaded stay and mPage is unchanged, so a later pull-up
				// retries the same page. The error layout replaces the list only when nothing is
				// loaded.
				if (outShopBeanList.size() == 0) {
					ListNoDataHelper.showEmptyState(shopPullListView, mEmptyLayout, EmptyDataState.NETWORK_ERROR, msg);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// A popup that is still showing is dismissed before the activity is torn down.
		if (mSortPopup != null && mSortPopup.isShowing()) {
			mSortPopup.dismiss();
		}
		super.onDestroy();
	}
}
