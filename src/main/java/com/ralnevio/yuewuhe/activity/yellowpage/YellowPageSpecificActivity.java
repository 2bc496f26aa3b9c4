/*
 * Lists the shops of one yellow-page category, page by page, in a pull-to-refresh list. The
 * category comes from the serialized "yellow_item_data" extra. A non-empty "intent.parentId" extra
 * overrides its id, and the title is then looked up in the cached home categories. initWidget
 * requests page 0 at once. mPage and mYellowPageDataList are package-private for the listeners,
 * and dispatchNetResponse clears the list on page 0 and otherwise appends.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.YellowPageAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.data.helper.YellowPageRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppYellowPageCategoryEntity;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型列表视图
 */
public class YellowPageSpecificActivity extends BaseActivity {

	@BindView(id = R.id.yellowpage_lv)
	private PullToRefreshListView itemLv;// 分类对于的列表
	private ListView mListView;

	public static final String SPECIFIC_TYPE = "yellow_item_data";
	private AppYellowPageCategoryEntity categoryEntity;
	/**
	 * The category id as text, sent as the list request's type; it stays null when neither extra
	 * is given.
	 */
	private String mType;

	List<YellowPageBean> mYellowPageDataList;

	private YellowPageAdapter pageAdapter;

	private double lbsLatitude, lbsLongitude;

	/**
	 * Advanced only after a non-empty reply, so it names the next page to request.
	 */
	int mPage = 0;// 分页号

	/**
	 * 获取分类列表
	 */
	final void getYellowListThread() {
		// Only a first-page request refreshes the coordinates, so later pages reuse the location
		// of the page they extend.
		if (mPage == 0) {// 获取最新的位置
			lbsLatitude = LocationCoords.latitude;
			lbsLongitude = LocationCoords.longitude;
		}

		YellowPageRequestHelper.getYellowList(this, mType, mPage, lbsLatitude,
				lbsLongitude,0);

	}

	@Override
	protected void dispatchNetResponse(String returncode, int requestCode,
			String responseJson, Object resultObj) {
		// Dismissed for every reply, closing the dialog shown before the first request.
		cancelProgressDialog();
		switch (requestCode) {
		case 4: // 列表
			itemLv.onRefreshComplete();
			if ("500".equals(returncode)
					&& resultObj != null) {
				List<YellowPageBean> yellowlist = (List<YellowPageBean>) resultObj;
				// Page 0 clears the list even when the reply is empty, so a refresh that returns
				// nothing leaves an empty list.
				if (mPage == 0) {
					mYellowPageDataList.clear();
				}
				if (yellowlist != null && yellowlist.size() > 0) {
					mPage++;
					// A page under 10 rows narrows the mode from BOTH to PULL_FROM_START, keeping
					// pull-down refresh but ending load-more.
					if (yellowlist.size() < 10) {// 没有更多
						itemLv.setMode(Mode.PULL_FROM_START);
					}
					mYellowPageDataList.addAll(yellowlist);
				}
				pageAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initWidget() {
		categoryEntity = (AppYellowPageCategoryEntity) getIntent()
				.getSerializableExtra(SPECIFIC_TYPE);
		String title = "";
		if (categoryEntity != null) {
			title = categoryEntity.getTitle();
			mType = categoryEntity.getId() + "";
		}
		String parentID = getIntent().getStringExtra("intent.parentId");

		// The title is taken from the first cached category whose id, as text, equals the parent
		// id. With no match it keeps the entity title, or "".
		if (!StringUtils.isEmpty(parentID)) {
			mType = parentID;
			HomeResultBean bean = mAppcation.getHomeResultBean();
			if ((bean.getmYellowCategoryTypeList() != null && bean
					.getmYellowCategoryTypeList().size() > 0)) {
				for (int i = 0; i < bean.getmYellowCategoryTypeList().size(); i++) {
					if ((mType).equals(bean.getmYellowCategoryTypeList().get(i)
							.getId()
							+ "")) {
						title = bean.getmYellowCategoryTypeList().get(i)
								.getTitle();
						break;
					}
				}

			}

		}

		TitleBarFactory.createTitleBarForText(this,title);

		lbsLatitude = LocationCoords.latitude;
		lbsLongitude = LocationCoords.longitude;

		// BOTH allows pull-down refresh and pull-up loading until a short page narrows it.
		itemLv.setMode(Mode.BOTH);

		mListView = itemLv.getRefreshableView();
		mListView.setDividerHeight(DensityUtils.dpToPx(mContext, 1));
		mYellowPageDataList = new ArrayList<YellowPageBean>();
		pageAdapter = new YellowPageAdapter(mContext, mListView,
				mYellowPageDataList);
		pageAdapter.setUserLocation(lbsLongitude, lbsLatitude);
		itemLv.setAdapter(pageAdapter);

		showProgressDialog(getString(R.string.loading_dialog_default_tips));
		// Page 0 is requested as soon as the list and adapter exist, behind the loading dialog.
		getYellowListThread();

		itemLv.setOnRefreshListener(new YellowPageRefreshListener(this));

		itemLv.setOnItemClickListener(new YellowPageItemClickListener(this));

		// 拨打电话
		pageAdapter.setCallClickListener(new YellowPageCallListener(this));
	}

	@Override
	protected void onDestroy() {

		MiscUtils.clearListImages(mListView, R.id.head_img);

		super.onDestroy();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.yellowpage_activity_specific);
	}
}
