/*
 * Yellow-page home screen: a pull-to-refresh list of entries, fetched page by page with the user's
 * coordinates, headed by a category grid and a search bar. initWidget builds the title bar, then
 * the list, which shows a progress dialog and sends the first request, then the header, whose grid
 * is filled from the category list cached in the application's home result. Responses with status
 * 4 arrive in dispatchNetResponse and fill the shared list behind the adapter.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.CategoryAdapter;
import com.ralnevio.yuewuhe.adapter.YellowPageAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.data.helper.YellowPageRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppYellowPageCategoryEntity;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.MyGridView;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class YellowPageMainActivity extends BaseActivity 
{
	@BindView(id=R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	
	@BindView(id=R.id.yellowpage_lv)
	private PullToRefreshListView mRefreshLayout;
	private ListView mListView;

	private RelativeLayout mSearchLayout;
	List<YellowPageBean> mYellowPageDataList;
	private YellowPageAdapter pageAdapter;

	private RelativeLayout mTitleLay;
	private TitleBar mTitleBar;
	/**
	 * Page index for the next request; 0 means a fresh load whose response replaces the list.
	 */
	int mPage = 0;
	
	List<AppYellowPageCategoryEntity> categoryTypeList;
	/**
	 * Coordinates sent with every request; they are re-read from LocationCoords only when a page-0
	 * load starts, so later pages reuse the position of the first.
	 */
	private double lbsLatitude;
	private double lbsLongitude;
	
	final void getYellowListThread(){
		if(mPage == 0)
		{
			lbsLatitude = LocationCoords.latitude;
			lbsLongitude = LocationCoords.longitude;
		}
		YellowPageRequestHelper.getYellowList(YellowPageMainActivity.this, "", mPage, lbsLatitude, lbsLongitude, 1);
	}
	
	@Override
	public void setRootView() {
		setContentView(R.layout.yellowpage_activity_main);
	}
	
	@Override
	public void initWidget() {
		// Order matters: initListView assigns mListView, which initYellowPageType needs to attach
		// the header.
		initTtileBar();
		initListView();
		initYellowPageType();
	}
	
	@Override
	protected void dispatchNetResponse(String info, int status,
			String ret_code, Object data) 
	{
		List<YellowPageBean> tempDataList = null;
		switch(status)
		{
		case 4:
			cancelProgressDialog();
			mRefreshLayout.onRefreshComplete();
			// Only a "500" response with data is applied; anything else just closes the dialog and
			// ends the refresh.
			if("500".equals(info) && data != null)
			{
				tempDataList = (List<YellowPageBean>) data;
				
				if(mPage == 0)
				{
					mYellowPageDataList.clear();
				}
				
				// mPage advances only when a non-empty page arrives, so an empty reply leaves it
				// unchanged and the same page is asked for on the next pull-up. For example, a
				// first page of 10 gives mPage 1, and an empty reply keeps it at 1.
				if(tempDataList != null && tempDataList.size() > 0)
				{
					mPage++;
					mYellowPageDataList.addAll(tempDataList);
				}
				
				pageAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	private void initTtileBar()
	{
		mTitleLay= (RelativeLayout)findViewById(R.id.public_title_bar_layout);
		mTitleBar = TitleBarFactory.createYellowPageIndexTitleBar(mActivity);
		mTitleBar.setActionListener(new YellowPageRecentlyClickListener(this));
	}
	
	private void initListView()
	{
		//设置默认坐标
		lbsLatitude = LocationCoords.latitude;
		lbsLongitude = LocationCoords.longitude;
		
		mListView = mRefreshLayout.getRefreshableView();
		mListView.setDividerHeight(DensityUtils.dpToPx(mContext, 1.0F));
		mYellowPageDataList = new ArrayList<YellowPageBean>();
		pageAdapter = new YellowPageAdapter(mContext ,mListView,mYellowPageDataList);
		// The adapter takes longitude first and latitude second, the reverse of the request call's
		// order.
		pageAdapter.setUserLocation(lbsLongitude, lbsLatitude);
		mListView.setAdapter(pageAdapter);
		mRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshLayout.setOnRefreshListener(new YellowPageRefreshListener(this));
		mListView.setOnItemClickListener(new YellowPageItemClickListener(this));
		
		pageAdapter.setCallClickListener(new YellowPageCallClickListener(this));
		
		// This progress dialog is closed when the status-4 response arrives.
		showProgressDialog(getString(R.string.loading_dialog_default_tips));
		getYellowListThread();
	}
	
	private void initYellowPageType(){
		categoryTypeList=new ArrayList<AppYellowPageCategoryEntity>();
		List<AppYellowPageCategoryEntity> mYellowCategoryTypeList = new ArrayList<AppYellowPageCategoryEntity>();
		// Categories come from the home data cached on the application; if that is missing or
		// empty, the grid stays empty.
		HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
		if (homeResultBean != null&&homeResultBean.getmYellowCategoryTypeList()!=null
				&&homeResultBean.getmYellowCategoryTypeList().size()>0) {
			mYellowCategoryTypeList
					.addAll(homeResultBean.getmYellowCategoryTypeList());
		}
		if(mYellowCategoryTypeList!=null){
			// With more than 9 categories the grid shows indexes 1 to 7 followed by index 0, eight
			// cells in all; otherwise it shows every category except index 0. For example, 12
			// categories give 1..7 then 0, 9 give 1..8, and 5 give 1..4.
			if(mYellowCategoryTypeList.size()>9){
				for (int i = 1; i < 8; i++) {
					categoryTypeList.add(mYellowCategoryTypeList.get(i));
				}
				categoryTypeList.add(mYellowCategoryTypeList.get(0));
			}else{
				for (int i = 1; i < mYellowCategoryTypeList.size(); i++) {
					categoryTypeList.add(mYellowCategoryTypeList.get(i));
				}
			}
		}
		//初始化头部搜索布局
		LinearLayout headView=(LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.yellowpage_item_mainlist_head, null);
		mSearchLayout=(RelativeLayout)headView.findViewById(R.id.search_layout);
		MyGridView gridView=(MyGridView)headView.findViewById(R.id.icon_gv);
		CategoryAdapter adapter = new CategoryAdapter(gridView, categoryTypeList);
		gridView.setAdapter(adapter);
		mListView.addHeaderView(headView);
		gridView.setOnItemClickListener(new YellowPageCategoryItemClickListener(this));
		mSearchLayout.setOnClickListener(new YellowPageSearchClickListener(this));
	}
}
