/*
 * Lists activity posts filtered by three choices: category (typeId), time state (endType) and tag
 * (actTag). Each choice is picked from a drop-down popup under the filter bar. initData builds a
 * category list that starts with a "全部" entry of id 0, and a tag list with "全部" at 0 and the
 * resource tags numbered from 1. initWidget sets up the title bar and the list, posts
 * ForumSportInitRunnable onto filterLayout's queue, and loads page 0. The popup builders and the
 * many helper listeners constructed with this activity share the package-visible filter fields and
 * page. getBBsListThread reloads from page 0, pullUpThread asks for mPage, and dispatchNetResponse
 * merges each reply.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.forum.CategoryAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ChoiceGridAdapter;
import com.ralnevio.yuewuhe.adapter.forum.CommonPopAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ItemActionListener;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.CommonPopItem;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
import com.ralnevio.yuewuhe.enums.ForumSportTimeType;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.dialog.ScreenTypeDialog;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城活动：按版块、时间(全部/进行中/已结束)和活动标签筛选活动帖，下拉刷新、上拉更多；
 * 标题栏右侧发起活动(被禁言时不能发)
 */
public class ForumSportActivity extends BaseActivity implements View.OnClickListener {

	@BindView(id = R.id.forum_sport_type_tv)
	TextView sprotTypeTv;
	@BindView(id = R.id.forum_sport_time_tv)
	TextView sportTimeTv;
	@BindView(id = R.id.forum_sport_tag_tv)
	TextView sportLableTv;
	@BindView(id = R.id.forum_sport_filter_ll)
	private View filterLayout;
	@BindView(id = R.id.forum_sport_list)
	private PullToRefreshListView pullListView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	/**
	 * The adapter holds this same instance, so it is changed in place and the adapter is then
	 * notified.
	 */
	final List<ForumBBsListBean> forumBBsList = new ArrayList<ForumBBsListBean>();
	/**
	 * Categories shown in the category popup; entry 0 always has id 0.
	 */
	final List<AppForumCategoryEntity> categoryList = new ArrayList<AppForumCategoryEntity>();
	/**
	 * Tag choices; each id equals its position in this list.
	 */
	final List<CommonPopItem> tagItemList = new ArrayList<CommonPopItem>();
	/**
	 * Filter values sent with every request. An id of 0 is the "全部" entry in both the category and
	 * tag lists.
	 */
	int typeId = 0;
	int endType = 0;
	int actTag = 0;
	int actTagPosition = 0;
	/**
	 * Zero-based page to request next; it goes up only after a non-empty page.
	 */
	int mPage = 0;
	/** 发帖类型选择框；活动列表直接发活动帖，不用选类型，所以为空 */
	ScreenTypeDialog screenTypeDialog;

	private PopupWindow typePopwindow;
	private PopupWindow timePopwindow;
	PopupWindow flagPopwindow;
	private ItemActionListener adapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.forum_activity_sport);
	}

	@Override
	public void initData() {
		super.initData();
		List<AppForumCategoryEntity> categories = mAppcation.getHomeResultBean().getmForumCategory();
		if (categories != null) {
			categoryList.addAll(categories);
		}
		// "全部" is added at the front only when the list is empty or does not already start with id
		// 0. Example: ids [3, 5] become [0, 3, 5], while [0, 3] is left as it is.
		if (categoryList.isEmpty() || categoryList.get(0).getId() != 0) {
			AppForumCategoryEntity all = new AppForumCategoryEntity();
			all.id = 0;
			all.title = "全部";
			categoryList.add(0, all);
		}
		// For resource tags ["a", "b"], the ids are 0, 1, 2 at positions 0, 1, 2.
		tagItemList.add(new CommonPopItem(0, "全部"));
		String[] tags = getResources().getStringArray(R.array.forum_act_tags);
		for (int i = 0; i < tags.length; i++) {
			tagItemList.add(new CommonPopItem(i + 1, tags[i]));
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBar titleBar = TitleBarFactory.createActivityTitleBar(mActivity);
		// The title bar's action button is handled by the publish callback class.
		titleBar.setActionListener(new ForumSportPublishClickCallback(this));
		sprotTypeTv.setOnClickListener(this);
		sportTimeTv.setOnClickListener(this);
		sportLableTv.setOnClickListener(this);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new ForumSportRefreshListener(this));
		ListView listView = pullListView.getRefreshableView();
		adapter = new ItemActionListener(this, forumBBsList);
		adapter.setOnItemClickListener(new ForumSportItemClickCallback(this));
		adapter.setOnUserClickListener(new ForumSportAuthorClickCallback(this));
		listView.setAdapter(adapter);
		filterLayout.post(new ForumSportInitRunnable(this));
		// The loading state shows until the first reply arrives.
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		getBBsListThread();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forum_sport_type_tv:
			showPop(typePopwindow);
			break;
		case R.id.forum_sport_time_tv:
			showPop(timePopwindow);
			break;
		case R.id.forum_sport_tag_tv:
			showPop(flagPopwindow);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void showPop(PopupWindow popupWindow) {
		// A popup that is not built yet, or is already showing, is ignored.
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.showAsDropDown(filterLayout);
		}
	}

	private PopupWindow createPop(View content) {
		// The popup fills the screen and is focusable and outside-touchable. The fully transparent
		// background drawable matters because PopupWindow on older Android versions dismisses on
		// outside touch or back only when it has a background.
		PopupWindow popupWindow = new PopupWindow(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Tapping the shade area of the layout dismisses this popup.
		content.findViewById(R.id.forum_sport_pop_shade).setOnClickListener(
				new ForumSportPopDismissClickListener(this, popupWindow));
		return popupWindow;
	}

	/**
	 * 版块筛选弹窗
	 */
	final void sportTypeWindow() {
		// All three popups share one layout. Each hides the view it does not use: the grid for
		// categories, the list for time and tags.
		View view = LayoutInflater.from(this).inflate(R.layout.forum_sport_filter_pop, null);
		typePopwindow = createPop(view);
		ListView listView = (ListView) view.findViewById(R.id.forum_sport_pop_lv);
		view.findViewById(R.id.forum_sport_pop_gv).setVisibility(View.GONE);
		CategoryAdapter categoryAdapter = new CategoryAdapter(categoryList);
		listView.setAdapter(categoryAdapter);
		listView.setOnItemClickListener(new ForumSportCategoryItemClickListener(this, categoryAdapter, typePopwindow));
	}

	/**
	 * 时间筛选弹窗(顺序同 ForumSportTimeType)
	 */
	final void timeTypeWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.forum_sport_filter_pop, null);
		timePopwindow = createPop(view);
		GridView gridView = (GridView) view.findViewById(R.id.forum_sport_pop_gv);
		view.findViewById(R.id.forum_sport_pop_lv).setVisibility(View.GONE);
		List<String> titles = new ArrayList<String>();
		// Titles follow the enum's declaration order, so grid position i matches values()[i].
		for (ForumSportTimeType type : ForumSportTimeType.values()) {
			titles.add(type.getTitle());
		}
		ChoiceGridAdapter choiceGridAdapter = new ChoiceGridAdapter(this, titles);
		gridView.setAdapter(choiceGridAdapter);
		gridView.setOnItemClickListener(new ForumSportTimeItemClickListener(this, choiceGridAdapter, timePopwindow));
	}

	/**
	 * 标签筛选弹窗，selected 为开始时选中的位置
	 */
	final void flagTypeWindow(int selected) {
		View view = LayoutInflater.from(this).inflate(R.layout.forum_sport_filter_pop, null);
		flagPopwindow = createPop(view);
		GridView gridView = (GridView) view.findViewById(R.id.forum_sport_pop_gv);
		view.findViewById(R.id.forum_sport_pop_lv).setVisibility(View.GONE);
		CommonPopAdapter commonPopAdapter = new CommonPopAdapter(tagItemList);
		// The given position is highlighted when the popup opens.
		commonPopAdapter.setSelected(selected);
		gridView.setAdapter(commonPopAdapter);
		gridView.setOnItemClickListener(new ForumSportTagItemClickListener(this, commonPopAdapter));
	}

	/**
	 * 按当前筛选条件从第一页重新加载
	 */
	final void getBBsListThread() {
		// Page 0 makes the reply replace the list with results for the current filters.
		mPage = 0;
		ForumRequestHelper.bbsActList(this, typeId, endType, actTag, mPage);
	}

	final void pullDownThread() {
		getBBsListThread();
	}

	final void pullUpThread() {
		// Same filters, next page.
		ForumRequestHelper.bbsActList(this, typeId, endType, actTag, mPage);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		// Only replies with this api id belong to this screen.
		if (api != 16669) {
			return;
		}
		pullListView.onRefreshComplete();
		if ("500".equals(code)) {
			// Page 0 replaces the list and later pages append; mPage goes up only when rows came
			// back.
			if (mPage == 0) {
				forumBBsList.clear();
			}
			List<ForumBBsListBean> list = (List<ForumBBsListBean>) data;
			if (list != null && !list.isEmpty()) {
				forumBBsList.addAll(list);
				mPage++;
			}
			adapter.notifyDataSetChanged();
			mEmptyLayout.setErrorType(forumBBsList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
		} else {
			// On failure the load-failed state is shown, even if earlier pages are still in the
			// list.
			mEmptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
			if (data != null) {
				ViewInject.toast(data.toString());
			}
		}
	}
}
