/*
 * Searches yellow-page shops by keyword and shows the results in a paged pull-to-refresh list.
 * Tapping the search label resets mPage and the pull mode, then calls searchYellowList; pulls
 * reach the same method through SearchRefreshListener. dispatchNetResponse handles request code 4.
 * Page 0 replaces the list and sets the result count, later pages append, and a short page
 * disables pulling. The location read in initData is sent with every request.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.YellowPageAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.data.helper.YellowPageRequestHelper;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索视图
 */
public class YellowPageSearchActivity extends BaseActivity {

	@BindView(id = R.id.rl_title_bar)
	private RelativeLayout titleBarLayout;
	@BindView(id = R.id.iv_back, click = true)
	private ImageView backIv;
	@BindView(id = R.id.tv_search_name, click = true)
	private TextView searchNameTv;
	@BindView(id = R.id.et_search)
	private EditText searchEt;
	@BindView(id = R.id.tv_search_result_number)
	private TextView searchResultNumberTv;// 搜索结果

	@BindView(id = R.id.pull_refresh_list)
	private PullToRefreshListView pullToLv;

	private ListView mListView;

	List<YellowPageBean> mYellowPageDataList;

	private YellowPageAdapter pageAdapter;

	/**
	 * Saved before any change, so a new search can restore the mode after a short page set it to
	 * DISABLED.
	 */
	private Mode mPullMode;

	/**
	 * Zero-based page sent with each search. It advances only after a non-empty reply, so it names
	 * the next page to fetch.
	 */
	private int mPage = 0;

	private double lbsLatitude, lbsLongitude;

	@Override
	public void initData() {
		super.initData();
		lbsLatitude = LocationCoords.latitude;
		lbsLongitude = LocationCoords.longitude;
	}


	/**
	 * 初始化列表
	 */
	private void initSearchList() {
		mListView = pullToLv.getRefreshableView();
		mPullMode = pullToLv.getMode();

		pullToLv.setOnRefreshListener(new SearchRefreshListener(this));

		mYellowPageDataList = new ArrayList<YellowPageBean>();

		pageAdapter = new YellowPageAdapter(mContext, mListView,
				mYellowPageDataList);
		pageAdapter.setUserLocation(lbsLongitude, lbsLatitude);

		mListView.setAdapter(pageAdapter);

		mListView.setOnItemClickListener(new SearchItemClickListener(this));

		// 拨打电话
		pageAdapter.setCallClickListener(new SearchCallClickListener(this));
	}

	/**
	 * 搜索列表
	 */
	final void searchYellowList() {
		String searchStr = searchEt.getText().toString().trim();
		// A blank keyword stops any running pull animation and prompts the user without sending a
		// request.
		if (StringUtils.isBlank(searchStr)) {
			pullToLv.onRefreshComplete();
			ToastUtils.showShortToast(mContext, "请输入搜索的关键字");
			return;
		}
		showProgressDialog("正在搜索中...");
		YellowPageRequestHelper.searchYellowList(this, searchStr, mPage,
				lbsLatitude, lbsLongitude);

	}


	private void initTitleBar() {
		// Every display mode other than 2 gets this restyled title bar; mode 2 keeps the layout's
		// own look.
		if (AppSettings.displayMode != 2) {
			titleBarLayout.setBackgroundResource(R.drawable.cs_pub_title_bar_bg);
			backIv.setImageResource(R.drawable.cs_home_item_ec_back);
			searchNameTv.setTextColor(getResources().getColor(R.color.gray_23));

			searchEt.setBackgroundResource(R.drawable.public_center_edit_titlebar_shape);
			searchEt.setTextColor(getResources().getColor(R.color.gray_8f));
			//ICON
			Drawable drawable = getResources().getDrawable(R.drawable.cs_pub_search);
			// setCompoundDrawables draws nothing sized unless bounds are set first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			searchEt.setCompoundDrawables(drawable, null, null, null);
		}
	}

	@Override
	protected void dispatchNetResponse(String returncode, int timeStamp,
			String responseJson, Object resultObj) {
		// The second parameter is used as the request code here.
		switch (timeStamp) {
		case 4: // 列表
			cancelProgressDialog();
			// The refresh indicator is stopped for every list reply, including failures.
			pullToLv.onRefreshComplete();
			if ("500".equals(returncode)
					&& resultObj != null) {
				List<YellowPageBean> yellowlist = (List<YellowPageBean>) resultObj;
				if (yellowlist != null && yellowlist.size() > 0) {
					if (mPage == 0) {
						mYellowPageDataList.clear();
					}
					mYellowPageDataList.addAll(yellowlist);

					// The total hit count is read from the first result's scount, and a zero count
					// shows 0. For example, a first page whose first row has scount 37 shows 37.
					if (mPage == 0 && mYellowPageDataList.size() > 0
							&& mYellowPageDataList.get(0).getScount() > 0) {
						setSearchNum(mYellowPageDataList.get(0).getScount());
					} else if (mPage == 0) {
						setSearchNum(0);
					}
					mPage++;
					// Pages are taken to hold 10 rows, so a page of 7 turns off all pulling,
					// pull-down included.
					if (yellowlist.size() < 10) {// 没有更多
						pullToLv.setMode(Mode.DISABLED);
					}
					pageAdapter.notifyDataSetChanged();
				} else if (mPage == 0) {
					setSearchNum(0);
					mYellowPageDataList.clear();
					pageAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 搜索数量
	 */
	private void setSearchNum(int num) {
		searchResultNumberTv.setVisibility(View.VISIBLE);
		// Html.fromHtml renders the markup MiscUtils.buildColoredText builds around the label and
		// the number.
		searchResultNumberTv.setText(Html.fromHtml(MiscUtils.buildColoredText(
				"搜索结果", num + "", this.getResources().getColor(R.color.bule_13))));
	}

	@Override
	public void initWidget() {
		// Neither step sends a request, so the list stays empty until the first search.
		initTitleBar();
		initSearchList();
	}

	@Override
	protected void onDestroy() {

		MiscUtils.clearListImages(mListView, R.id.head_img);

		super.onDestroy();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.yellowpage_activity_search);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_search_name:
			mPage = 0;
			pullToLv.setMode(mPullMode);
			searchYellowList();
			break;
		default:
			break;
		}
	}
}
