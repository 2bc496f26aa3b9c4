/*
 * Lists the products of one product category, with paging, a category picker, a sort picker and a
 * menu to switch between list and large-image display. launchActivity puts the sub-category id,
 * its parent category id and a title into the intent; initData reads them back with "0" defaults
 * and copies the parent categories from the home data. initWidget builds the views and loads page
 * 0; loadData sends the request and dispatchNetResponse fills mFindProdList, shared by the list
 * adapter and the click listeners. Picking a category or sort changes the shared fields mParentId,
 * mSubId, orderPosition or orderType and then reloads from page 0, so those fields must be set
 * before onPullToDownRefresh runs.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.adapter.find.CategoryListAdapter;
import com.ralnevio.yuewuhe.adapter.find.FindSortAdapter;
import com.ralnevio.yuewuhe.adapter.find.ProductListAdapter;
import com.ralnevio.yuewuhe.adapter.find.SubCategoryListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppFindProductCategotyEntity;
import com.ralnevio.yuewuhe.data.home.AppFindProductCategotyEntity.ProductCategotySub;
import com.ralnevio.yuewuhe.enums.FinderBySort;
import com.ralnevio.yuewuhe.utils.MenuItemFactory;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.ralnevio.yuewuhe.view.popup.MenuPopupWindow;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-分类下的商品
 * <p>
 * 用 {@link #launchActivity(Context, ProductCategotySub, String)} 打开：一个二级分类(id "0" 为其一级分类下全部)
 * 和标题。条件栏可换分类(左边一级、右边二级)和排序(enums.FinderBySort)；更多菜单里可在列表和大图之间切换。
 * 下拉从第一页重新加载，上拉加载下一页(每页10件)。
 */
public class FindShopListActivity extends BaseActivity {

	/**
	 * Intent keys written by launchActivity and read by initData; both sides must use the same
	 * constants.
	 */
	private static final String EXTRA_SUB = "find.category.sub";
	private static final String EXTRA_PARENT = "find.category.parent";
	private static final String EXTRA_TITLE = "find.category.title";

	@BindView(id = R.id.public_title_bar_layout)
	private RelativeLayout mTitleBarLayout;
	@BindView(id = R.id.ptr_shop_list)
	PullToRefreshListView mPullToRefreshList;
	@BindView(id = R.id.ptr_shop_grid)
	PullToRefreshGridView mPullToRefreshGrid;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.ll_condition_bar)
	private View mConditionBar;
	@BindView(id = R.id.rl_category, click = true)
	private RelativeLayout mCategoryLayout;
	@BindView(id = R.id.tv_category)
	private TextView mCategoryTv;
	@BindView(id = R.id.rl_sort, click = true)
	private RelativeLayout mSortLayout;
	@BindView(id = R.id.tv_sort)
	TextView mSoftItemTv;

	TitleBar titleBar;
	ListView findInfoLv;
	GridView findInfoGv;
	ProductListAdapter mProductListAdapter;
	/**
	 * Shared by the adapter, the response handler and ProductClickListener, so it is cleared and
	 * filled in place rather than replaced.
	 */
	final List<FindProdListBean> mFindProdList = new ArrayList<FindProdListBean>();
	/** 1 列表，2 大图 */
	int changeMode = 1;
	/** 排序方向：1 从小到大，0 从大到小 */
	int orderType = FinderBySort.DEFAULT.getOrderType();
	/** 排序字段 */
	int orderPosition = FinderBySort.DEFAULT.getPosition();

	/** 一级分类(不含“全部”) */
	final List<AppFindProductCategotyEntity> mCategoryList = new ArrayList<AppFindProductCategotyEntity>();
	/** 当前的一级分类id */
	String mParentId;
	/** 当前的二级分类id，"0" 为一级分类下全部 */
	String mSubId;
	/**
	 * Shown both in the title bar and in the category label of the condition bar.
	 */
	private String mTitle;
	/** 下一次请求的页号 */
	private int mPage = 0;

	/**
	 * 打开分类下的商品
	 *
	 * @param sub   二级分类(id "0" 为一级分类下全部)
	 * @param title 标题
	 */
	public static void launchActivity(Context context, ProductCategotySub sub, String title) {
		Intent intent = new Intent(context, FindShopListActivity.class);
		intent.putExtra(EXTRA_SUB, sub.getId());
		// The parent id is worked out at launch time from the home data, since the caller only
		// passes the sub-category.
		intent.putExtra(EXTRA_PARENT, parentIdOf(sub, title));
		intent.putExtra(EXTRA_TITLE, title);
		context.startActivity(intent);
	}

	/**
	 * 二级分类所在的一级分类id：在首页数据的商品分类里找这个二级分类；"全部"(id "0")按标题认一级分类
	 */
	private static String parentIdOf(ProductCategotySub sub, String title) {
		// Without home data or its category list the parent id falls back to "0", which initData
		// would also use.
		HomeResultBean home = BaseApplication.getInstance().getHomeResultBean();
		List<AppFindProductCategotyEntity> categories = home != null ? home.getmFindProductCategotyList() : null;
		if (categories == null) {
			return "0";
		}
		for (AppFindProductCategotyEntity category : categories) {
			if (category.getSub() == null) {
				continue;
			}
			for (ProductCategotySub item : category.getSub()) {
				// An item matches if it is the same object, or has the same id; for id "0" every
				// parent has such an item, so the category title must also equal the given title.
				// Example: sub id "0" with title "Food" only matches under the parent titled
				// "Food".
				if (item == sub || (item.getId().equals(sub.getId())
						&& (!"0".equals(sub.getId()) || category.getTitle().equals(title)))) {
					return category.getId();
				}
			}
		}
		// No parent contains the sub-category: fall back to "0".
		return "0";
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.find_activity_shop_list);
	}

	@Override
	public void initData() {
		super.initData();
		mSubId = getIntent().getStringExtra(EXTRA_SUB);
		mParentId = getIntent().getStringExtra(EXTRA_PARENT);
		mTitle = getIntent().getStringExtra(EXTRA_TITLE);
		// Missing extras become "0", so the request always gets non-null ids.
		if (mSubId == null) {
			mSubId = "0";
		}
		if (mParentId == null) {
			mParentId = "0";
		}
		HomeResultBean home = mAppcation.getHomeResultBean();
		if (home != null && home.getmFindProductCategotyList() != null) {
			for (AppFindProductCategotyEntity category : home.getmFindProductCategotyList()) {
				// The parent entry with id "0" is left out, so the category picker lists only real
				// parent categories.
				if (!"0".equals(category.getId())) {
					mCategoryList.add(category);
				}
			}
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar = TitleBarFactory.createTitleBarWithIcon(this, mTitle, R.drawable.top_more);
		titleBar.setActionListener(new FindShopListNavClickListener(this));
		mCategoryTv.setText(mTitle);
		mSoftItemTv.setText(FinderBySort.DEFAULT.getLabel());

		findInfoLv = mPullToRefreshList.getRefreshableView();
		findInfoGv = mPullToRefreshGrid.getRefreshableView();
		// changeMode is passed as the adapter's display mode, starting at 1 (list); the last
		// argument is 0.
		mProductListAdapter = new ProductListAdapter(mContext, findInfoLv, mFindProdList, changeMode, 0);
		findInfoLv.setAdapter(mProductListAdapter);
		// The grid starts hidden; only one of the two views is shown at a time.
		mPullToRefreshGrid.setVisibility(View.GONE);
		// The list listener subtracts 1 from the click position and the grid listener subtracts
		// nothing before indexing mFindProdList.
		findInfoLv.setOnItemClickListener(new ProductClickListener(this, 1));
		findInfoGv.setOnItemClickListener(new ProductClickListener(this, 0));
		// Only pull-down is allowed until a full page arrives and dispatchNetResponse widens the
		// mode.
		mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshList.setOnRefreshListener(new FindShopListRefreshListener(this));
		mPullToRefreshGrid.setOnRefreshListener(new FindShopListGridRefreshListener(this));

		// The first load runs with a progress dialog, which dispatchNetResponse closes.
		showProgressDialog();
		onPullToDownRefresh();
	}

	/**
	 * 从第一页重新加载
	 */
	final void onPullToDownRefresh() {
		// Page 0 makes dispatchNetResponse clear the old list before adding the new results.
		mPage = 0;
		loadData();
	}

	/**
	 * 按当前分类和排序加载第 mPage 页
	 */
	final void loadData() {
		// Coordinates are sent only when a location is known: if latitude and longitude are both
		// exactly 0, both lat and lng are null; a position of 31.2, 121.5 sends both as strings.
		String lat = LocationCoords.latitude == 0 && LocationCoords.longitude == 0 ? null
				: String.valueOf(LocationCoords.latitude);
		String lng = lat == null ? null : String.valueOf(LocationCoords.longitude);
		FindRequestHelper.getCategoryProdList(this, mSubId, mParentId, orderPosition, orderType, mPage, lat, lng);
	}

	@Override
	protected void dispatchNetResponse(String code, int what, String json, Object data) {
		// Only responses with what equal to 4128 are handled.
		if (what != 4128) {
			return;
		}
		cancelProgressDialog();
		// Both views stop their refresh animation, since either one may have started the request.
		mPullToRefreshList.onRefreshComplete();
		mPullToRefreshGrid.onRefreshComplete();
		if ("500".equals(code)) {
			List<FindProdListBean> list = (List<FindProdListBean>) data;
			if (mPage == 0) {
				mFindProdList.clear();
			}
			if (list != null) {
				mFindProdList.addAll(list);
			}
			// A full page of at least 10 items enables pull-up as well as pull-down; fewer items
			// leaves only pull-down. Example: 10 items on page 0 moves mPage to 1 for the next
			// pull-up.
			PullToRefreshBase.Mode mode = list != null && list.size() >= 10 ? PullToRefreshBase.Mode.BOTH
					: PullToRefreshBase.Mode.PULL_FROM_START;
			if (mode == PullToRefreshBase.Mode.BOTH) {
				mPage++;
			}
			// Both views get the same mode so switching display keeps paging consistent.
			mPullToRefreshList.setMode(mode);
			mPullToRefreshGrid.setMode(mode);
			mProductListAdapter.notifyDataSetChanged();
			// The empty state is applied to whichever view is currently visible, chosen by
			// changeMode.
			View content = changeMode == 1 ? mPullToRefreshList : mPullToRefreshGrid;
			ListNoDataHelper.showEmptyState(content, mEmptyLayout, mFindProdList.isEmpty()
					? ListNoDataHelper.EmptyDataState.NODATA : ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
		} else {
			// 请求错误(如按距离排序而还没有位置)：提示错误，列表不变
			if (data instanceof String) {
				ViewInject.toast((String) data);
			}
			// On an error the list keeps what it had; the empty view appears only when nothing has
			// been loaded.
			if (mFindProdList.isEmpty()) {
				View content = changeMode == 1 ? mPullToRefreshList : mPullToRefreshGrid;
				ListNoDataHelper.showEmptyState(content, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.rl_category:
				showCategoryPopWindow();
				break;
			case R.id.rl_sort:
				showSortPopWindow();
				break;
			default:
				break;
		}
	}

	/**
	 * 标题栏右边的更多菜单：切换列表/大图、首页、消息
	 */
	final void showTopNavMenuPopWindow() {
		List<OMenuItem> items = new ArrayList<OMenuItem>();
		items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_SWITCH_MODE));
		items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_HOME));
		items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_MESSAGE));
		// The popup is anchored on the title bar layout; menu choices go to
		// FindShopListMenuListener.
		new MenuPopupWindow(this, items, new FindShopListMenuListener(this)).show(mTitleBarLayout);
	}

	private PopupWindow createPopup(int layoutId) {
		View contentView = LayoutInflater.from(this).inflate(layoutId, null);
		// Full-screen and focusable, so the popup takes touches until it is dismissed.
		PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setOutsideTouchable(true);
		// A transparent background drawable is set so that outside touches can reach the popup's
		// outside-touch handling.
		pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Clicks on the popup's own root view go to FindShopListPopupDismissListener with this
		// window.
		contentView.setOnClickListener(new FindShopListPopupDismissListener(this, pw));
		return pw;
	}

	/**
	 * 排序方式
	 */
	private void showSortPopWindow() {
		FinderBySort[] sorts = FinderBySort.values();
		String[] labels = new String[sorts.length];
		// Finds the entry matching both current sort field and direction; if none matches, the
		// first entry stays highlighted.
		int selected = 0;
		for (int i = 0; i < sorts.length; i++) {
			labels[i] = sorts[i].getLabel();
			if (sorts[i].getPosition() == orderPosition && sorts[i].getOrderType() == orderType) {
				selected = i;
			}
		}
		PopupWindow pw = createPopup(R.layout.csl_find_commodity_condition_list);
		ListView listView = (ListView) pw.getContentView().findViewById(R.id.item_list);
		FindSortAdapter adapter = new FindSortAdapter(this, labels, selected);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FindShopListSortItemClickListener(this, adapter, pw));
		pw.showAsDropDown(mConditionBar);
	}

	/**
	 * 分类：左边一级分类，右边所选一级分类的二级分类
	 */
	private void showCategoryPopWindow() {
		// Without parent categories (no home data) the picker is not shown at all.
		if (mCategoryList.isEmpty()) {
			return;
		}
		PopupWindow pw = createPopup(R.layout.find_popup_category);
		ListView parentLv = (ListView) pw.getContentView().findViewById(R.id.lv_category_parent);
		ListView subLv = (ListView) pw.getContentView().findViewById(R.id.lv_category_sub);
		CategoryListAdapter parentAdapter = new CategoryListAdapter(this, mCategoryList, mParentId);
		parentLv.setAdapter(parentAdapter);
		CategoryPopupListener listener = new CategoryPopupListener(this, pw, parentAdapter, subLv);
		parentLv.setOnItemClickListener(listener);
		subLv.setOnItemClickListener(listener.subListener);
		// The right-hand list first shows the sub-categories of the current parent, or of the
		// first parent if that id is not in the list.
		listener.showSubs(categoryOf(mParentId));
		pw.showAsDropDown(mConditionBar);
	}

	/**
	 * Precondition: mCategoryList is not empty, otherwise get(0) throws; showCategoryPopWindow
	 * checks this before calling.
	 */
	final AppFindProductCategotyEntity categoryOf(String id) {
		for (AppFindProductCategotyEntity category : mCategoryList) {
			if (category.getId().equals(id)) {
				return category;
			}
		}
		return mCategoryList.get(0);
	}

	/**
	 * 选中一个二级分类后重新加载
	 */
	final void selectCategory(AppFindProductCategotyEntity parent, ProductCategotySub sub) {
		mParentId = parent.getId();
		mSubId = sub.getId();
		// The "all" entry (id "0") takes the parent's title; any other sub-category uses its own
		// title.
		mTitle = "0".equals(sub.getId()) ? parent.getTitle() : sub.getTitle();
		mCategoryTv.setText(mTitle);
		// The title bar is rebuilt so the new title appears.
		titleBar.setTitle(mTitle).build();
		showProgressDialog();
		// A category change always reloads from page 0 with the current sort.
		onPullToDownRefresh();
	}

	@Override
	protected void onDestroy() {
		// Images in the list rows are cleared before the activity is destroyed.
		MiscUtils.clearListImages(findInfoLv, R.id.recommend_img);
		super.onDestroy();
	}

	/**
	 * 分类浮层：点左边的一级分类换右边的二级分类，点右边的二级分类选中
	 */
	static class CategoryPopupListener implements AdapterView.OnItemClickListener {

		final FindShopListActivity activity;
		final PopupWindow pw;
		final CategoryListAdapter parentAdapter;
		final ListView subListView;
		/**
		 * Set by showSubs before the popup is shown, so a sub-item click always has a parent to
		 * read.
		 */
		AppFindProductCategotyEntity shownParent;
		final AdapterView.OnItemClickListener subListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pw.dismiss();
				// The click position indexes the sub list of the parent shown at that moment,
				// which is the list the sub adapter was built from.
				activity.selectCategory(shownParent, shownParent.getSub().get(position));
			}
		};

		CategoryPopupListener(FindShopListActivity activity, PopupWindow pw, CategoryListAdapter parentAdapter,
				ListView subListView) {
			this.activity = activity;
			this.pw = pw;
			this.parentAdapter = parentAdapter;
			this.subListView = subListView;
		}

		final void showSubs(AppFindProductCategotyEntity parent) {
			shownParent = parent;
			// Highlights the chosen parent on the left so the two columns stay in step.
			parentAdapter.setSelectedId(parent.getId());
			// A parent with no sub list gets an empty adapter, so the right column is blank and
			// has nothing to click.
			List<ProductCategotySub> subs = parent.getSub() != null ? parent.getSub()
					: new ArrayList<ProductCategotySub>();
			subListView.setAdapter(new SubCategoryListAdapter(activity, subs));
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The left adapter was built from mCategoryList, so a position maps straight to that
			// list.
			showSubs(activity.mCategoryList.get(position));
		}
	}

	/**
	 * 商品的点击：打开商品详情。列表有一行下拉头，位置要减去 headerCount
	 */
	static class ProductClickListener implements AdapterView.OnItemClickListener {

		final FindShopListActivity activity;
		final int headerCount;

		ProductClickListener(FindShopListActivity activity, int headerCount) {
			this.activity = activity;
			this.headerCount = headerCount;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Example: with the list view's offset of 1, a click at position 1 opens the first
			// product; position 0 falls outside and is ignored.
			int index = position - headerCount;
			if (index < 0 || index >= activity.mFindProdList.size()) {
				return;
			}
			FindProdListBean product = activity.mFindProdList.get(index);
			Intent intent = new Intent(activity, ProdDetailsActivity.class);
			intent.putExtra("prod_id_key", product.id);
			// Products with panic_buy equal to 1 open the detail screen in "nowbuy_come" mode; all
			// others use "normal_come".
			intent.putExtra("come_in", product.panic_buy == 1 ? "nowbuy_come" : "normal_come");
			activity.startActivity(intent);
		}
	}
}
