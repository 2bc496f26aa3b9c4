/*
 * Shows the posts of one forum category, with order tabs, a post-type filter popup and moderator
 * actions. initData reads the category from the intent and the login from the application.
 * initWidget builds the title bar, tabs, popup and adapter, then calls setSelectType(1) to load
 * page 0. Every list request uses the shared order, bbsType and mPage, and the 16386 branch
 * replaces or appends forumBBsList. ForumPostManageListener records mActionPosition, and
 * isIntroduce for digest and recommend. The 16388, 16389 and 16390 branches then apply a
 * successful result to that row locally.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.ForumGridAdapter;
import com.ralnevio.yuewuhe.adapter.OnPositionClickListener;
import com.ralnevio.yuewuhe.adapter.forum.ChoiceGridAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ScreenTypeSelectListener;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
import com.ralnevio.yuewuhe.enums.ForumScreenType;
import com.ralnevio.yuewuhe.listener.OnLoadMoreListener;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.dialog.ScreenTypeDialog;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个版块的帖子列表：最新、最热(浏览最多)、精华、按帖子类型筛选；下拉刷新、上拉更多。
 * 该版块的版主每个帖子下有加精、推荐、禁言、删除。标题栏右侧在本版块发帖。
 */
public class ForumPostMainActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * launcher stores the category under this extra key, and initData reads it back as a
	 * Serializable.
	 */
	public static final String KEY_CATEGORY = "forum_category";

	@BindView(id = R.id.forum_post_main_head)
	View viewHead1;
	@BindView(id = R.id.forum_post_type_layout)
	View postTypeLayout;
	@BindView(id = R.id.forum_post_type_tv)
	private TextView postTypeTv;
	@BindView(id = R.id.rlayout_newest)
	private View newestLayout;
	@BindView(id = R.id.rlayout_red)
	private View redLayout;
	@BindView(id = R.id.rlayout_essence)
	private View essenceLayout;
	@BindView(id = R.id.rlayout_screen)
	private View screenLayout;
	@BindView(id = R.id.forum_post_screen_arrow)
	private ImageView screenArrow;
	@BindView(id = R.id.forum_post_main_list)
	private PullToRefreshListView pullListView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	AppForumCategoryEntity category;
	final List<ForumBBsListBean> forumBBsList = new ArrayList<ForumBBsListBean>();
	/**
	 * The next page to request. It is reset to 0 when a tab or pull-down starts over, and raised
	 * only after a non-empty page.
	 */
	int mPage = 0;
	/** 帖子类型：0 全部，1 主题帖，2 投票帖，3 活动帖 */
	int bbsType = 0;
	/** 排序：0 最新，1 最热，3 精华 */
	int order = 0;
	/** 版主设置帖子的类型：1 推荐，2 加精 */
	int isIntroduce;
	/** 版主正在操作的帖子 */
	int mActionPosition = -1;
	/**
	 * Built once in initConditionPop and kept for the life of the activity.
	 */
	PopupWindow conditionPop;
	private ForumGridAdapter adapter;
	private LoginBean loginBean;

	public static void launcher(Activity activity, AppForumCategoryEntity category) {
		// A null activity is ignored, so no screen is opened.
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, ForumPostMainActivity.class);
		intent.putExtra(KEY_CATEGORY, category);
		activity.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.forum_activity_post_main);
	}

	@Override
	public void initData() {
		super.initData();
		// The category must be present, because initWidget, isAdmin and every request dereference
		// it.
		category = (AppForumCategoryEntity) getIntent().getSerializableExtra(KEY_CATEGORY);
		loginBean = mAppcation.getLoginBean();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The title-bar icon depends on AppSettings.displayMode; the action button starts
		// publishInCategory.
		TitleBar titleBar = TitleBarFactory.createTitleBarWithIcon(mActivity, category.getTitle(),
				AppSettings.displayMode == 2 ? R.drawable.top_edit : R.drawable.cs_forum_sort_publish);
		titleBar.setActionListener(new ViewActionListener() {
			@Override
			public void onAction(View view, Object... args) {
				publishInCategory();
			}
		});
		View.OnClickListener filterClick = new ScreenFilterClickListener(this);
		newestLayout.setOnClickListener(filterClick);
		redLayout.setOnClickListener(filterClick);
		essenceLayout.setOnClickListener(filterClick);
		screenLayout.setOnClickListener(filterClick);
		initConditionPop();
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(this);
		ListView listView = pullListView.getRefreshableView();
		// Sets the cell width for three images per row: screen width minus 40 dp, divided by 3.
		// For example, 1080 px at 3x density gives (1080 - 120) / 3 = 320 px.
		int width = (DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(this, 40)) / 3;
		// isAdmin is evaluated once, here. A later change of login does not change what the
		// adapter was given.
		adapter = new ForumGridAdapter(this, forumBBsList, width, isAdmin());
		adapter.setActionListener(new ForumPostManageListener(this));
		adapter.setOnItemClickListener(new OnPositionClickListener() {
			@Override
			public void onPositionClick(int position) {
				ForumBBsListBean bean = forumBBsList.get(position);
				ForumDetailActivity.launcher(ForumPostMainActivity.this, bean.id + "", bean.type_id);
			}
		});
		adapter.setOnUserClickListener(new OnLoadMoreListener() {
			@Override
			public void onUserClick(int position) {
				ForumBBsListBean bean = forumBBsList.get(position);
				ForumSelfActivity.launcher(ForumPostMainActivity.this, bean.userid, bean.nickname);
			}
		});
		listView.setAdapter(adapter);
		// Marking the newest tab also performs the first load.
		setSelectType(1);
	}

	/**
	 * 当前用户是本版块的版主
	 */
	final boolean isAdmin() {
		// True only for a logged-in user with moderator_type 1 whose bbs_type_id equals this
		// category's id.
		return loginBean != null && loginBean.moderator_type == 1 && loginBean.bbs_type_id == category.getId();
	}

	private void initConditionPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.forum_sport_filter_pop, null);
		conditionPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		conditionPop.setFocusable(true);
		conditionPop.setOutsideTouchable(true);
		// A background drawable together with outside-touchable lets taps outside close the popup.
		conditionPop.setBackgroundDrawable(new ColorDrawable(0));
		conditionPop.setOnDismissListener(new ScreenArrowDismissListener(this));
		// The list in the shared popup layout is hidden; only the grid of type titles is used
		// here.
		view.findViewById(R.id.forum_sport_pop_lv).setVisibility(View.GONE);
		GridView gridView = (GridView) view.findViewById(R.id.forum_sport_pop_gv);
		List<String> titles = new ArrayList<String>();
		// '全部' is prepended, so grid index 0 means all types and index n is ForumScreenType title
		// n-1. This matches the bbsType - 1 lookup in getFourmBBsList.
		titles.add("全部");
		for (String title : ForumScreenType.getTitles()) {
			titles.add(title);
		}
		ChoiceGridAdapter choiceGridAdapter = new ChoiceGridAdapter(this, titles);
		gridView.setAdapter(choiceGridAdapter);
		gridView.setOnItemClickListener(new BbsTypeItemClickListener(this, choiceGridAdapter, conditionPop));
		view.findViewById(R.id.forum_sport_pop_shade).setOnClickListener(new PopupCloseClickListener(this,
				conditionPop));
	}

	/**
	 * 筛选条：1 最新，2 最热，3 精华，4 按类型(弹出类型选择)
	 */
	final void setSelectType(int type) {
		newestLayout.setSelected(type == 1);
		redLayout.setSelected(type == 2);
		essenceLayout.setSelected(type == 3);
		screenLayout.setSelected(type == 4);
		// Type 4 only marks the tab and turns the arrow. It sends no request and leaves order and
		// mPage unchanged.
		if (type == 4) {
			setScreenArrow(true);
			return;
		}
		// Maps tab to order: 2 gives 1, 3 gives 3, and anything else, including 1, gives 0. For
		// example, tapping the essence tab sends order 3.
		order = type == 2 ? 1 : (type == 3 ? 3 : 0);
		// Starting at page 0 makes the response clear the old rows before adding new ones.
		mPage = 0;
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		getFourmBBsList();
	}

	/**
	 * 类型筛选的箭头：弹窗打开时朝上
	 */
	final void setScreenArrow(boolean open) {
		// Turned 180 degrees while the popup is open and back to 0 when it closes.
		screenArrow.setRotation(open ? 180f : 0f);
	}

	/**
	 * 按当前排序和类型取第 mPage 页
	 */
	final void getFourmBBsList() {
		// A non-zero bbsType shows a banner naming the filtered type. For example, bbsType 2 shows
		// the second ForumScreenType title.
		if (bbsType > 0) {
			postTypeLayout.setVisibility(View.VISIBLE);
			postTypeTv.setText("只看" + ForumScreenType.getTitles()[bbsType - 1]);
		} else {
			postTypeLayout.setVisibility(View.GONE);
		}
		// The category id is sent as a string, along with the current page, order and type.
		ForumRequestHelper.bbsforumlist(this, String.valueOf(category.getId()), mPage, order, bbsType);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at page 0. Pull-up reuses mPage, which already points past the last
		// loaded page.
		mPage = 0;
		getFourmBBsList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getFourmBBsList();
	}

	/**
	 * 在本版块发帖(选帖子类型)
	 */
	private void publishInCategory() {
		// The login is read again here, so a login made after this screen opened is picked up.
		loginBean = mAppcation.getLoginBean();
		if (loginBean == null) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// The ban check reads forbid_flag on the first loaded post. With no posts loaded, no ban
		// check is made.
		if (!forumBBsList.isEmpty() && forumBBsList.get(0).forbid_flag == 1) {
			ViewInject.toast("您被禁言了,请解除禁言后才能发帖!");
			return;
		}
		ScreenTypeDialog dialog = new ScreenTypeDialog(this);
		dialog.setOnItemSelectedListener(new ScreenTypeSelectListener() {
			@Override
			public void onScreenTypeSelected(int position) {
				// The chosen dialog position selects the post type passed to ForumPublishLauncher
				// along with this category.
				ForumPublishLauncher.launch(ForumPostMainActivity.this, position, category);
			}
		});
		dialog.show();
	}

	/**
	 * 版主设置帖子：isIntroduce 1 推荐，2 加精；value 1 设置，0 取消
	 */
	final void admincfgthread(int id, int isIntroduce, int value) {
		if (loginBean == null) {
			return;
		}
		// Stored so the 16389 branch knows whether to flip recommend or isTop.
		this.isIntroduce = isIntroduce;
		showProgressDialog();
		ForumRequestHelper.admincfgthread(this, loginBean.id, id, isIntroduce, value);
	}

	/**
	 * 版主在本版块禁言(1)/解禁(0)用户
	 */
	final void adminForBid(String userid, int flag) {
		if (loginBean == null) {
			return;
		}
		showProgressDialog();
		// The ban or unban is limited to this category's id.
		ForumRequestHelper.adminforbid(this, loginBean.id, userid, category.getId(), flag);
	}

	/**
	 * 版主删帖
	 */
	final void admindeletethread(int id) {
		if (loginBean == null) {
			return;
		}
		showProgressDialog();
		ForumRequestHelper.admindeletethread(this, loginBean.id, id, 1);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		// The dialog and refresh indicator are cleared for every response before the branch runs.
		cancelProgressDialog();
		pullListView.onRefreshComplete();
		switch (api) {
		case 16386:
			if ("500".equals(code)) {
				// Page 0 replaces the rows and later pages append. mPage advances only when data
				// came back.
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
				mEmptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
			}
			break;
		case 16389:
			// A successful toggle is applied to the row locally, with no reload. If
			// mActionPosition no longer fits the list, a success changes nothing and shows no
			// toast.
			if ("500".equals(code) && validAction()) {
				ForumBBsListBean bean = forumBBsList.get(mActionPosition);
				if (isIntroduce == 1) {
					// Flips the flag: 0 becomes 1 and 1 becomes 0. isIntroduce 2 flips isTop
					// instead.
					bean.recommend = bean.recommend == 1 ? 0 : 1;
				} else if (isIntroduce == 2) {
					bean.isTop = bean.isTop == 1 ? 0 : 1;
				}
				adapter.notifyDataSetChanged();
			} else if (!"500".equals(code)) {
				ViewInject.toast(data != null ? data.toString() : "操作失败!");
			}
			break;
		case 16388:
			if ("500".equals(code) && validAction()) {
				ForumBBsListBean target = forumBBsList.get(mActionPosition);
				// The new state is the inverse of the target row's flag. For example, 0 becomes 1,
				// which means a ban was just applied.
				int flag = target.forbid_flag_owner == 1 ? 0 : 1;
				// Every loaded post by the same userid gets the new flag, so all of that author's
				// rows agree. A null userid matches no row.
				for (ForumBBsListBean bean : forumBBsList) {
					if (target.userid != null && target.userid.equals(bean.userid)) {
						bean.forbid_flag_owner = flag;
					}
				}
				adapter.notifyDataSetChanged();
				try {
					// count is read from the msg object of the raw JSON. On a parse error the
					// error is logged and no toast appears, though the rows are already updated.
					int count = new JSONObject(json).getJSONObject("msg").optInt("count");
					ViewInject.toast(flag == 1 ? "已禁言,本版块共" + count + "人被禁言" : "已解除禁言");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (!"500".equals(code)) {
				ViewInject.toast(data != null ? data.toString() : "操作失败!");
			}
			break;
		case 16390:
			if ("500".equals(code) && validAction()) {
				// The row is removed locally. Clearing the position makes validAction false for
				// any later response.
				forumBBsList.remove(mActionPosition);
				mActionPosition = -1;
				adapter.notifyDataSetChanged();
				ViewInject.toast("已删除!");
			} else if (!"500".equals(code)) {
				ViewInject.toast(data != null ? data.toString() : "操作失败!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * True when mActionPosition indexes an existing row. -1, or an index beyond a shorter reloaded
	 * list, fails.
	 */
	private boolean validAction() {
		return mActionPosition >= 0 && mActionPosition < forumBBsList.size();
	}
}
