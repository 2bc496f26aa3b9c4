/*
 * Lists the shops the user has called before, read once from the local call-history database when
 * the screen is built. mYellowPageDataList and pageAdapter are package-private and shared with
 * three listeners. Row taps open shop detail, call buttons open a call dialog, and the title bar
 * action clears both the database and this list.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.YellowPageAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.data.database.YellowPageCallHistoryDB;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

public class YellowPageRecentlyActivity extends BaseActivity {

	@BindView(id = R.id.recently_call_lv)
	private ListView recentlyCallLv;

	List<YellowPageBean> mYellowPageDataList;
	YellowPageAdapter pageAdapter;


	/**
	 * Copied once from LocationCoords; later location changes do not reach this screen's adapter.
	 */
	private double lbsLatitude, lbsLongitude;

	@Override
	public void initWidget() {
		RelativeLayout hearderLayout = (RelativeLayout) findViewById(R.id.public_title_bar_layout);
		TitleBarFactory.createRecentCallsTitleBar(mActivity).setActionListener(new RecentlyClearListener(this));

		mYellowPageDataList = new ArrayList<YellowPageBean>();

		lbsLatitude = LocationCoords.latitude;
		lbsLongitude = LocationCoords.longitude;

		pageAdapter = new YellowPageAdapter(mContext, recentlyCallLv,
				mYellowPageDataList);
		// The adapter takes longitude first, then latitude.
		pageAdapter.setUserLocation(lbsLongitude, lbsLatitude);

		recentlyCallLv.setAdapter(pageAdapter);

		List<YellowPageBean> yellowList = YellowPageCallHistoryDB.getInstance(
				mContext).queryAll();
		if (yellowList != null && yellowList.size() > 0) {
			// The rows go into the list the adapter already holds, so a notify is enough to show
			// them.
			mYellowPageDataList.addAll(yellowList);
			pageAdapter.notifyDataSetChanged();
		}

		recentlyCallLv.setOnItemClickListener(new RecentlyItemClickListener(this));

		// 拨打电话
		pageAdapter.setCallClickListener(new RecentlyCallClickListener(this));

	}


	@Override
	protected void onDestroy() {

		MiscUtils.clearListImages(recentlyCallLv, R.id.head_img);

		super.onDestroy();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.yellowpage_activity_recently_call);
	}
}
