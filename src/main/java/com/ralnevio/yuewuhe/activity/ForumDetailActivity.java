/*
 * Shows one forum post with its replies, and lets the user like, reply, vote, sign up, collect,
 * share and, as a moderator, digest, recommend, mute or delete it. The post id and board type come
 * from the launching intent, and initWidget sends the detail request. Every server result,
 * whatever request produced it, comes back through dispatchNetResponse, keyed by a numeric api
 * code. The post sits in a ListView header, where one of three inflated layouts (vote, activity,
 * subject) is chosen by the post type, and the replies fill the list below it. Moderator actions
 * pass through a confirm dialog and a request, then update forumDetail, refresh the admin bar and
 * tell other screens by LocalBroadcastManager. initParams must have set imageSize before
 * initListView builds the comment adapter.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.forum.ForumBannedListActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumReplyMainPostActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.adapter.ForumCommentAdapter;
import com.ralnevio.yuewuhe.adapter.ImageGridAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ForumChoiceImgAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ForumChoiceTxtAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ForumCostAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ForumJoinUserAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.ForumActions;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.NameFormatUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.find.CommentEntity;
import com.ralnevio.yuewuhe.data.forum.ForumCostItem;
import com.ralnevio.yuewuhe.data.forum.ForumDetailEntity;
import com.ralnevio.yuewuhe.data.forum.ForumDetailImagsEntity;
import com.ralnevio.yuewuhe.data.forum.ForumJoinUserEntity;
import com.ralnevio.yuewuhe.data.forum.ForumVoteChoicesEntity;
import com.ralnevio.yuewuhe.data.helper.CommonRequestHelper;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.enums.ForumScreenType;
import com.ralnevio.yuewuhe.enums.ReportFromType;
import com.ralnevio.yuewuhe.enums.TaskType;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.MenuItemFactory;
import com.ralnevio.yuewuhe.utils.RelativeTimeFormatter;
import com.ralnevio.yuewuhe.utils.ShareHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.UrlBuilder;
import com.ralnevio.yuewuhe.view.CircleImageView;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.HorizontalListView;
import com.ralnevio.yuewuhe.view.IGridView;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;
import com.ralnevio.yuewuhe.view.popup.MenuPopupWindow;
import com.ralnevio.yuewuhe.view.titlebar.ActionBarBuilder;
import com.ralnevio.yuewuhe.widget.DrawableSpan;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The clicks of views bound with click = true, and of header views given this activity as their
 * listener, are all handled in widgetClick by view id.
 */
public class ForumDetailActivity extends BaseActivity {

	/**论坛Id*/
	public static final String KEY_ID = "forumId";
	/**
	 * Intent extra holding the board type id. isAdmin compares it with the logged-in user's board,
	 * and it defaults to 0 when absent.
	 */
	public static final String KEY_TYPE_ID = "forumtypeId";
	/**
	 * Post id sent with every request. It is read from KEY_ID, but a non-empty "intent.detailId"
	 * extra replaces it.
	 */
	String forumId;
	int forumTypeId;
	/**
	 * Request code that onActivityResult matches to add the current user to the sign-up list.
	 */
	public static final int REQUESTCODE_SIGNUP = 1001;
	/**
	 * Request code used when opening the reply screen.
	 */
	public static final int REQUESTCODE_REPLY = 1002;
	/**
	 * Stays null until the detail response arrives, so every user action checks it first. The
	 * response branches change its flags in place so the UI and later prompts follow the latest
	 * state.
	 */
	protected ForumDetailEntity forumDetail;
	/**
	 * Index 0 holds a blank placeholder CommentEntity, added in initListView and again on each
	 * pull-down refresh, so showCommentData treats a size above 1 as "has replies".
	 */
	List<CommentEntity> mCommentList = new ArrayList<CommentEntity>();
	/**
	 * Set when a reply is posted successfully. The next showCommentData call consumes it to jump
	 * the list to the first reply.
	 */
	private boolean isSubmitRefresh = false;
	private int mCurrentAddCommentsCount = 0;
	public static final int MOVE_TO_UP = 100;
	/**
	 * Set to true each time dismissPopupWindow closes an open popup.
	 */
	private boolean iskeydownHidden = false;

	@BindView(id = R.id.public_title_bar_layout)
	RelativeLayout titlebarLayout;
	@BindView(id = R.id.body_lay)
	private RelativeLayout mBodyLay;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.forum_detail_comment_listview)
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Upload task indicator. initUploadTaskView shows it only while this user has BBS post uploads
	 * in progress, and a click opens the task list.
	 */
	@BindView(id = R.id.upload_ly, click = true)
	private RelativeLayout uploadLy;
	/**
	 * initUploadTaskView casts this view's drawable to AnimationDrawable, so its image resource
	 * must be an animation list.
	 */
	@BindView(id = R.id.upload_icon)
	private ImageView uploadImageView;

	/**
	 * Re-read from preferences in initData, setTopFunctionWidget and isLogined. It is null while
	 * nobody is logged in.
	 */
	LoginBean mLoginBean;
	/**
	 * Inner ListView of the pull-to-refresh widget. Its header takes position 0, the placeholder
	 * comment position 1 and the first real reply position 2, which is why setSelection(2) is
	 * used.
	 */
	private ListView mListView;
	private View view;

	/**
	 * Loads an image URL into an ImageView. It is used for avatars, badges, shop and product
	 * pictures and the single post image.
	 */
	private final ImageLoader bitmapManager = new ImageLoader();
	private LinearLayout forumUserInfoView;
	private ImageView sort_icon;
	private TextView name;
	private ImageView sex;
	private ImageView levelImg;
	/**
	 * Shows the medal picture, and is hidden when the post has none.
	 */
	private ImageView metorlImg;

	private ImageView lzImg;
	private TextView publish_time;
	private TextView sayTxt;
	/**
	 * Moderator toolbar (digest, recommend, mute, delete). setTopFunctionWidget shows it only when
	 * isAdmin holds.
	 */
	@BindView(id = R.id.forum_detail_top)
	private LinearLayout forumDetailTop;
	/**
	 * Holds the shop row and the product card. It is hidden when the post names neither.
	 */
	private LinearLayout recommedAdLayout;
	private CircleImageView headView;
	private TextView merchantAdTv;
	private TextView merchantNameTv;
	private TextView fansNumberTv;
	private CardView shopCardview;

	private TextView adInfoTv;
	private ImageView recommendIv;
	private TextView shopTitleTv;
	private TextView shopCouponPriceTv;
	private TextView shopPriceTv;
	private TextView shopSaleNumTv;
	private LinearLayout has_comment_ll;
	private LinearLayout no_comment_ll;
	/**
	 * Assigned only when the vote layout is inflated. The vote response branch relabels it and
	 * removes its listener.
	 */
	private TextView voteBtn;
	/**
	 * Adapter for image vote choices. It is non-null only when the post has choice images, and it
	 * is refreshed after a successful vote.
	 */
	ForumChoiceImgAdapter mImgTxtChoiceListAdapter;
	private ForumCommentAdapter commentAdapter;
	@BindView(id = R.id.forum_detail_zan_count)
	private TextView zanTxt;
	@BindView(id = R.id.forum_detail_zan_btn, click = true)
	private ImageView zanView;
	@BindView(id = R.id.forum_detail_delete, click = true)
	private TextView deleteBtn;
	@BindView(id = R.id.forum_detail_forbid, click = true)
	private TextView forbidBtn;
	@BindView(id = R.id.forum_detail_banned_tv)
	private TextView bannedTxtView;
	/**
	 * Badge with the muted-user count for this board. setFordbindCount shows it only for a count
	 * above 0, and a click opens the muted-user list.
	 */
	@BindView(id = R.id.forum_detail_banned_ly, click = true)
	private LinearLayout bannedView;

	@BindView(id = R.id.forum_detail_reback, click = true)
	private TextView replyBtn;
	@BindView(id = R.id.forum_detail_reback_count)
	private TextView replyCountTxt;
	@BindView(id = R.id.forum_detail_jiajing, click = true)
	private TextView jiaJingBtn;
	@BindView(id = R.id.forum_detail_recommend, click = true)
	private TextView recommedBtn;
	/**
	 * Square size of each grid image: one third of (screen width − 20dp), set in initParams.
	 */
	private ImageSize imageSize;
	/**
	 * Image grid of the activity layout, kept so desroryResourse can release its bitmaps.
	 */
	private IGridView gv;

	ScrollView mScrollView;

	/**
	 * Scroll-to-top button. A click scrolls to 0,0 and hides it again.
	 */
	@BindView(id = R.id.forum_detail_up, click = true)
	ImageView forum_detail_up;
	@BindView(id = R.id.forum_detail_bottom_ll)
	private LinearLayout forum_detail_bottom_ll;
	int screenHeight;
	int scrollViewY;

	/**
	 * Remembers which setting admincfgthread last sent (1 recommend, 2 digest), so the success
	 * branch for api 16389 flips the matching flag on forumDetail.
	 */
	private int isIntroduce;
	private List<String> images;
	/**
	 * Title bar built by TitleBarFactory. onMessageNumberLisener toggles its unread badge.
	 */
	private ActionBarBuilder titleBar;
	/**
	 * moreBtn, joinCountTV and joinListView are assigned only by setActivityData. The sign-up
	 * result in onActivityResult writes to them.
	 */
	private TextView moreBtn;
	private TextView joinCountTV;
	private HorizontalListView joinListView;

	/**
	 * Reply sort order, sent with the detail request.
	 */
	int orderType = 1;
	int owerType = 0;

	/**
	 * Header slot that receives the type-specific post layout. Each content setter appends its
	 * inflated view here.
	 */
	private FrameLayout contentContainer;
	/**
	 * Chooses the outcome of a successful delete response: true finishes the screen, false removes
	 * only deleteReplyEtemEntity from the reply lists.
	 */
	boolean ismydelte = false;

	private Handler mHandler = new ForumDetailScrollHandler(this);

	/**
	 * Registered in initreceiver for the forbid action and the upload-task action, and
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver forumReceiver = new ForumDetailBroadcastReceiver(this);

	/**
	 * When true, the next reply-list response jumps the list to the first reply and then clears
	 * the flag.
	 */
	boolean isorderRefresh = false;
	/**
	 * Sign-up button of the activity layout. It is hidden once the user has joined, the event is
	 * full or sign-up has closed.
	 */
	private TextView joinBtn;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_forum_detail);
	}

	@Override
	public void initData() {
		super.initData();
		forumId = getIntent().getStringExtra(KEY_ID);
		forumTypeId = getIntent().getIntExtra(KEY_TYPE_ID, 0);
		// An id passed under this key takes priority over KEY_ID when it is non-empty.
		String cslForumId = getIntent().getStringExtra("intent.detailId");
		if(!StringUtils.isEmpty(cslForumId)){
			forumId = cslForumId;
		}
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		initreceiver();
		initParams();
	}

	/**
	 * Choice ids of the vote being submitted. A successful vote response adds one to the count of
	 * each choice whose id matches.
	 */
	List<String> curVoteIds;

	@Override
	public void widgetClick(View v) {
		if (v.getId() == R.id.forum_detail_up) {
			mScrollView.smoothScrollTo(0, 0);
			forum_detail_up.setVisibility(View.GONE);

		} else if (v.getId() == R.id.forum_detail_zan_btn) {
			// Likes toggle. With good_flag 0 the request sends 1 (like), otherwise 0 (unlike). The
			// icon and count change only when the api 16659 response succeeds.
			if (forumDetail != null) {
				if (isLogined()) {
					if (forumDetail.getGood_flag() == 0) {
						ForumRequestHelper.bbsForumGood(ForumDetailActivity.this, forumDetail.getId(),
								mLoginBean.id, 1);
					} else {
						ForumRequestHelper.bbsForumGood(ForumDetailActivity.this, forumDetail.getId(),
								mLoginBean.id, 0);
					}
				}
			}
		} else if (v.getId() == R.id.forum_detail_reback) {
			if (forumDetail != null) {
				// A muted user (forbid_flag 1) gets a toast instead of the reply screen. While
				// forumDetail is still null the reply screen opens without this check.
				if (forumDetail.getForbid_flag() == 1) {
					ViewInject.toast("您已被禁言!");
					return;
				}
			}
			ForumReplyMainPostActivity.launcherForResult(ForumDetailActivity.this, forumId, REQUESTCODE_REPLY);
		} else if (v.getId() == R.id.forum_detail_delete) {
			toDeleted();
		} else if (v.getId() == R.id.forum_detail_jiajing) {
			toDigest();
		} else if (v.getId() == R.id.forum_detail_recommend) {
			toRecommend();
		} else if (v.getId() == R.id.forum_detail_forbid) {
			toBanned();
		} else if (v.getId() == R.id.forum_detail_sort_icon || v.getId() == R.id.forum_detail_name_ly) {
			// Tapping the author's avatar or name row opens that user's forum page.
			if (forumDetail != null)
				ForumSelfActivity.launcher(this, String.valueOf(forumDetail.getUserid()), forumDetail.getNickname());
		} else if (v.getId() == R.id.forum_detail_activity_address_ly) {
			// Both coordinates must be non-blank. Double.valueOf then parses them and throws
			// NumberFormatException on non-numeric text.
			if (forumDetail != null
					&& !StringUtils.isBlank(forumDetail.getLatitude())
					&& !StringUtils.isBlank(forumDetail.getLongitude())) {
				// These two accountId values open BBGMapActivity and every other value opens
				// MapActivity. Both get the same lat, lng and lbs=false extras.
				if (AppConfig.accountId == 61 || AppConfig.accountId == 157) {
					Intent intent = new Intent(ForumDetailActivity.this, BBGMapActivity.class);
					intent.putExtra("csl.map.lat",
							Double.valueOf(forumDetail.getLatitude()));
					intent.putExtra("csl.map.lng",
							Double.valueOf(forumDetail.getLongitude()));
					intent.putExtra("csl.map.lbs", false);
					ForumDetailActivity.this.startActivity(intent);
				} else {
					Intent intent = new Intent(ForumDetailActivity.this,
							MapActivity.class);
					intent.putExtra("csl.map.lat",
							Double.valueOf(forumDetail.getLatitude()));
					intent.putExtra("csl.map.lng",
							Double.valueOf(forumDetail.getLongitude()));
					intent.putExtra("csl.map.lbs", false);
					ForumDetailActivity.this.startActivity(intent);
				}
			} else {
				ViewInject.toast("地址无效");
			}
		} else if (v.getId() == R.id.forum_detail_banned_ly) {
			// Opens the muted-user list for the post's board type.
			if (forumDetail != null) {
				Intent intent = new Intent(this, ForumBannedListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("banned_type", forumDetail.getType_id());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.upload_ly) {
			Intent intent = new Intent(this, TaskListActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void initWidget() {
		// Order: build the title bar and the list (header and adapter), show the progress dialog,
		// then request the detail. dispatchNetResponse cancels the dialog on every response.
		super.initWidget();
		initTitleBar();
		initListView();
		showProgressDialog();
		getForumDetail();
	}

	private void initTitleBar() {
		titleBar = TitleBarFactory.createForumPostDetailsBar(this);
		titleBar.setListener(new TitleBarClickListener(this));
	}

	private void initListView() {
		// BOTH allows pull-down and pull-up, and scrolling is blocked while a refresh is running.
		// The refresh listener decides what each direction loads.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setScrollingWhileRefreshingEnabled(false);
		mListView = mPullToRefreshListView.getRefreshableView();
		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView once an adapter is set.
		addHeaderView(mListView);
		// Blank placeholder kept at index 0 of mCommentList. The adapter receives the same list
		// object, so later additions show after notifyDataSetChanged or setComments.
		CommentEntity ce = new CommentEntity();
		mCommentList.add(ce);
		commentAdapter = new ForumCommentAdapter(this, mCommentList, imageSize);
		commentAdapter.setReplyListener(new ForumDeleteReplyListener(this));
		mListView.setAdapter(commentAdapter);
		commentAdapter.setListener(new ForumCommentClickListener(this));
		mPullToRefreshListView.setOnRefreshListener(new ForumPullToRefreshListener(this));
	}

	private void addHeaderView(ListView listView) {
		// Inflates the post header and caches its child views. The type-specific content is added
		// into contentContainer later by displayData.
		View view = LayoutInflater.from(this).inflate(R.layout.forum_detail_header, null);
		listView.addHeaderView(view);
		// 主贴
		forumUserInfoView = (LinearLayout) view.findViewById(R.id.forum_detail_name_ly);
		forumUserInfoView.setOnClickListener(this);
		sort_icon = (ImageView) view.findViewById(R.id.forum_detail_sort_icon);
		sort_icon.setOnClickListener(this);
		name = (TextView) view.findViewById(R.id.forum_detail_name);
		sex = (ImageView) view.findViewById(R.id.forum_detail_sex);
		levelImg = (ImageView) view.findViewById(R.id.forum_detail_level);
		metorlImg = (ImageView) view.findViewById(R.id.forum_detail_metorl);
		lzImg = (ImageView) view.findViewById(R.id.forum_detail_lz);
		publish_time = (TextView) view.findViewById(R.id.forum_detail_publish_time);
		sayTxt = (TextView) view.findViewById(R.id.forum_detail_say_count);
		contentContainer = (FrameLayout) view.findViewById(R.id.forum_detail_content_container);

		has_comment_ll = (LinearLayout) view.findViewById(R.id.forum_detail_has_comment_ll);
		no_comment_ll = (LinearLayout) view.findViewById(R.id.forum_detail_no_comment_ll);
		recommedAdLayout = (LinearLayout) view.findViewById(R.id.recommed_ad_layout);
		// Starts with this activity as its listener. setRecommedAdShow replaces it with a shop
		// listener when a shop is present.
		shopStoreinfoLayout = (RelativeLayout) view.findViewById(R.id.shop_storeinfo_layout);
		shopStoreinfoLayout.setOnClickListener(this);

		headView = (CircleImageView) view.findViewById(R.id.iv_merchant_head);
		merchantAdTv = (TextView) view.findViewById(R.id.tv_merchant_ad);
		merchantNameTv = (TextView) view.findViewById(R.id.tv_merchant_name);
		fansNumberTv = (TextView) view.findViewById(R.id.tv_fans_number);

		shopCardview = (CardView) view.findViewById(R.id.shop_cardview);
		shopCardview.setOnClickListener(this);

		adInfoTv = (TextView) view.findViewById(R.id.tv_ad_info);
		recommendIv = (ImageView) view.findViewById(R.id.recommend_img);
		shopTitleTv = (TextView) view.findViewById(R.id.fav_shop_title);
		shopCouponPriceTv = (TextView) view.findViewById(R.id.fav_shop_coupon_price);
		shopPriceTv = (TextView) view.findViewById(R.id.fav_shop_price);
		shopSaleNumTv = (TextView) view.findViewById(R.id.fav_shop_sale_num);
	}

	boolean isrefresh;

	/**
	 * Requests a page of replies for this post with the given order, current count and refresh
	 * type. The list arrives in dispatchNetResponse under api 16672.
	 */
	final void getCommentListData(int orderType, int curCount, int refreshType) {
		ForumRequestHelper.bbsReplyList(ForumDetailActivity.this, forumId,
				orderType, curCount, refreshType);
	}

	private void initParams() {
		// Example: on a 1080px wide screen at density 3, 20dp is 60px, so each grid cell is (1080
		// − 60) / 3 = 340px square.
		screenHeight = DensityUtils.getScreenHeight(ForumDetailActivity.this);
		int length = (DensityUtils.getScreenWidth(ForumDetailActivity.this) - DensityUtils.dpToPx(ForumDetailActivity.this, 20)) / 3;
		imageSize = new ImageSize(length, length);
	}

	private void initreceiver() {
		// Listens for moderator mute broadcasts and for the upload service's task action.
		IntentFilter filter = new IntentFilter(ForumActions.forbidAction);
		filter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
		LocalBroadcastManager.getInstance(this).registerReceiver(forumReceiver, filter);
	}

	/* 获取论坛详情 */
	private void getForumDetail() {
		// The admin flag is 1 only when isAdmin holds. The detail arrives in dispatchNetResponse
		// and is applied by setForumDetailData.
		int admin = 0;
		if (isAdmin()) {
			admin = 1;
		}
		ForumRequestHelper.getForumDetail(ForumDetailActivity.this, forumId, admin, orderType);
	}

	/**
	 * Called with the freshly assigned forumDetail, whose replies are appended after the
	 * placeholder without clearing. The top bar, the shop/product block and the adapter are
	 * updated before displayData fills the header and shows the reply state.
	 */
	private void setForumDetailData(ForumDetailEntity detailEntity) {
		if (detailEntity != null) {
			this.mBodyLay.setVisibility(View.VISIBLE);
			if (forumDetail.getComments() != null && !forumDetail.getComments().isEmpty()) {
				mCommentList.addAll(forumDetail.getComments());
			}
			setTopFunctionWidget();
			setRecommedAdShow(detailEntity);
			commentAdapter.setForumDetail(detailEntity);
			commentAdapter.setDeletable(isAdmin());
			commentAdapter.notifyDataSetChanged();
			displayData();
		}
	}

	private void setTopFunctionWidget() {
		// Reloads the login first, so isAdmin uses the current user. The same method refreshes the
		// button labels after each moderator action succeeds.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (isAdmin()) {
			forumDetailTop.setVisibility(View.VISIBLE);
			if (forumDetail.getIsTop() == 0) {
				jiaJingBtn.setText("加精");
			} else {
				jiaJingBtn.setText("取消加精");
			}
			if (forumDetail.getRecommend() == 0) {
				recommedBtn.setText("推荐");
			} else {
				recommedBtn.setText("取消推荐");
			}
			setUserForbid();
			deleteBtn.setText("删除");
			// Shows the number of users muted in this board.
			setFordbindCount(forumDetail.getForbid_count());
		} else {
			forumDetailTop.setVisibility(View.GONE);
			bannedView.setVisibility(View.GONE);
		}
	}

	final void setFordbindCount(int count) {
		// Example: a count of 3 shows "3" on the visible badge, while 0 or a negative count hides
		// it.
		if (count > 0) {
			bannedTxtView.setText(String.valueOf(count));
			bannedView.setVisibility(View.VISIBLE);
		} else {
			bannedView.setVisibility(View.GONE);
		}

	}

	/**
	 * The shop row and the product card are shown or hidden independently. The whole block hides
	 * only when both names are blank.
	 */
	private void setRecommedAdShow(ForumDetailEntity detailEntity) {
		if (detailEntity != null) {
			if (StringUtils.isBlank(detailEntity.getShop_name())
					&& StringUtils.isBlank(detailEntity.getProd_name())) {
				recommedAdLayout.setVisibility(View.GONE);
			} else {
				recommedAdLayout.setVisibility(View.VISIBLE);
				if (!StringUtils.isBlank(detailEntity.getShop_name())) {

					shopStoreinfoLayout.setVisibility(View.VISIBLE);
					bitmapManager.display(headView, detailEntity.getShop_pic());
					merchantAdTv.setText(detailEntity.getShop_ad());
					merchantNameTv.setText(detailEntity.getShop_name());
					fansNumberTv.setText("粉丝" + detailEntity.getShop_fans());
					// Shop type 1 adds a badge to the right of the shop name with 10dp padding.
					// setBounds is required because setCompoundDrawables draws with the bounds it
					// is given.
					if (detailEntity.getShop_type() == 1) {
						Drawable startDrawable = getResources().getDrawable(
								R.drawable.business_12);
						startDrawable.setBounds(0, 0,
								startDrawable.getMinimumWidth(),
								startDrawable.getMinimumHeight());
						merchantNameTv
								.setCompoundDrawablePadding(DensityUtils
										.dpToPx(mContext, 10));
						merchantNameTv.setCompoundDrawables(null, null,
								startDrawable, null);
					}
					// The click listener holds detailEntity, so the shop page opens for the post
					// that was displayed.
					shopStoreinfoLayout.setOnClickListener(new ForumShopClickListener(this, detailEntity));

				} else {
					shopStoreinfoLayout.setVisibility(View.GONE);
				}

				if (!StringUtils.isBlank(detailEntity.getProd_name())) {
					shopCardview.setVisibility(View.VISIBLE);
					if (!StringUtils.isBlank(detailEntity.getProd_ad())) {

						adInfoTv.setText(detailEntity.getProd_ad());
						adInfoTv.setVisibility(View.VISIBLE);
					} else {
						adInfoTv.setVisibility(View.GONE);
					}
					bitmapManager.display(recommendIv,
							detailEntity.getProd_pic());
					shopTitleTv.setText(detailEntity.getProd_name());
					shopCouponPriceTv
							.setText(getString(R.string.public_currency_flag)
									+ detailEntity.getDiscount_price());
					shopPriceTv.setText(getString(R.string.public_currency_flag)
							+ detailEntity.getPrice());
					// ORs the strike-through flag into the existing paint flags, so the original
					// price is crossed out and the other flags are kept.
					shopPriceTv.getPaint().setFlags(shopPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					shopSaleNumTv.setText("已售 " + detailEntity.getProd_sale_count());

					shopCardview.setOnClickListener(new ForumProductClickListener(this, detailEntity));
				} else {
					shopCardview.setVisibility(View.GONE);
				}
			}
		}
	}

	private void displayData() {
		// Sex 1 shows the male icon and 2 the female icon. Any other value hides the icon.
		name.setText(NameFormatUtils.format(forumDetail.getNickname()));
		if (forumDetail.getSex() == 1) {
			sex.setImageResource(R.drawable.cs_forum_detail_man);
		} else if (forumDetail.getSex() == 2) {
			sex.setImageResource(R.drawable.cs_forum_detail_woman);
		} else {
			sex.setVisibility(View.GONE);
		}
		if (StringUtils.isBlank(forumDetail.getMedal_pic())) {
			metorlImg.setVisibility(View.GONE);
		} else {
			metorlImg.setVisibility(View.VISIBLE);
			bitmapManager.display(metorlImg, forumDetail.getMedal_pic());
		}
		if (StringUtils.isBlank(forumDetail.getLevel_pic())) {
			levelImg.setVisibility(View.GONE);
			bitmapManager.display(levelImg, forumDetail.getLevel_pic());
		} else {
			levelImg.setVisibility(View.VISIBLE);
			bitmapManager.display(levelImg, forumDetail.getLevel_pic());
		}
		// Creation time is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and shown as relative
		// time.
		Date transferDate = DateUtils.parseDate(
				forumDetail.getCreation_time(),
				"yyyy-MM-dd HH:mm:ss");
		String showTime = RelativeTimeFormatter.formatRelativeTime(transferDate);
		publish_time.setText(showTime);

		bitmapManager.display(sort_icon, forumDetail.getHeadimage());

		replyCountTxt.setText(String.valueOf(forumDetail.getComment_count()));

		zanTxt.setText(String.valueOf(forumDetail.getGood_count()));
		if (forumDetail.getGood_flag() == 0) {
			zanView.setImageResource(R.drawable.forum_zan_unsel);
		} else {
			zanView.setImageResource(R.drawable.forum_zan_sel);
		}
		sayTxt.setText(String.valueOf(forumDetail.getClick_count()));

		// The post type picks the layout: VOTEPOST gives the vote layout, SPORTPOST the activity
		// layout, and any other value the plain subject layout.
		if (forumDetail.getBbs_type() == ForumScreenType.VOTEPOST.getValue()) {
			setVoteData(forumDetail);
		} else if (forumDetail.getBbs_type() == ForumScreenType.SPORTPOST
				.getValue()) {
			setActivityData(forumDetail);
		} else {
			setSubjectData(forumDetail);
		}
		showCommentData();
	}

	/**
	 * Shop type 0 takes the product id, and any other type takes the shop id. A blank id leaves
	 * bean.id at its default, and a non-numeric id makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	final TakeAwayOutShopBean toTakeAwayBean(ForumDetailEntity detailEntity) {
		TakeAwayOutShopBean bean = new TakeAwayOutShopBean();
		if (detailEntity != null) {
			if (detailEntity.getShop_type() == 0) {
				if (!StringUtils.isBlank(detailEntity.getProd_id())) {
					bean.id = Integer.valueOf(detailEntity.getProd_id());
				}
			} else {
				if (!StringUtils.isBlank(detailEntity.getShop_id())) {
					bean.id = Integer.valueOf(detailEntity.getShop_id());
				}
			}
		}
		return bean;
	}

	/**
	 * 
	 * 方法说明：活动
	 */
	private void setActivityData(ForumDetailEntity detailEntity) {
		// Builds the activity post. Text markers such as "[recommed]" are written into the title
		// and then covered by icon spans. Each icon is 15dp high, with its width scaled from fixed
		// source proportions, e.g. 45px high gives 41 × 45 / 28 = 65px wide.
		View view = LayoutInflater.from(this).inflate(
				R.layout.forum_detail_activity, null);
		// 推荐图标
		Drawable recommedDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_recommed_icon);
		int height = DensityUtils.dpToPx(mContext, 15);
		int width = (int) (41 * 1.0f * height / 28);
		recommedDraw.setBounds(0, 0, width, height);

		// 活动
		Drawable sportDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_sport_icon);
		int height6 = DensityUtils.dpToPx(mContext, 15);
		int width6 = (int) (60 * 1.0f * height6 / 29);
		sportDraw.setBounds(0, 0, width6, height6);

		// 加精图标
		Drawable digestDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_digest_icon);
		int height3 = DensityUtils.dpToPx(mContext, 15);
		int width3 = (int) (41 * 1.0f * height3 / 28);
		digestDraw.setBounds(0, 0, width3, height3);
		// 进行中
		Drawable ingDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_ing_icon);
		int height4 = DensityUtils.dpToPx(mContext, 15);
		int width4 = (int) (93 * 1.0f * height4 / 29);
		ingDraw.setBounds(0, 0, width4, height4);
		// 结束
		Drawable overDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_over_icon);
		int height5 = DensityUtils.dpToPx(mContext, 15);
		int width5 = (int) (84 * 1.0f * height5 / 29);
		overDraw.setBounds(0, 0, width5, height5);
		DrawableSpan digestImage = new DrawableSpan(digestDraw);
		DrawableSpan recommedImage = new DrawableSpan(recommedDraw);
		DrawableSpan sportImage = new DrawableSpan(sportDraw);
		DrawableSpan ingImage = new DrawableSpan(ingDraw);
		DrawableSpan overImage = new DrawableSpan(overDraw);
		// Example: recommended, not digest, title "Hike", not expired gives
		// "[recommed][activity]Hike[ing]". Spans then cover 0–10, 10–20 and 24–29.
		StringBuffer isRecommedbuff = new StringBuffer();
		if (detailEntity.getRecommend() == 1) {
			isRecommedbuff.append("[recommed]");
		}
		if (detailEntity.getIsTop() == 1) {
			// 加精
			isRecommedbuff.append("[top]");
		}
		isRecommedbuff.append("[activity]");
		if (!StringUtils.isBlank(detailEntity.getTitle())) {
			isRecommedbuff.append(detailEntity.getTitle());
		}
		if (DateUtils.isExpired(detailEntity.getEnd_time())) {
			isRecommedbuff.append("[end]");
		} else {
			isRecommedbuff.append("[ing]");
		}

		SpannableString spanStringBuilder = new SpannableString(
				isRecommedbuff);
		// indexOf finds the first occurrence of each marker. A span is set only when the marker
		// was appended (index ≥ 0).
		int recommedIndex = isRecommedbuff.indexOf("[recommed]");
		int recommedIndexEnd = recommedIndex + "[recommed]".length();
		if (recommedIndex >= 0) {
			spanStringBuilder.setSpan(recommedImage, recommedIndex,
					recommedIndexEnd, 1);
		}
		int digestIndex = isRecommedbuff.indexOf("[top]");
		int digestIndexEnd = digestIndex + "[top]".length();
		if (digestIndex >= 0) {
			spanStringBuilder.setSpan(digestImage, digestIndex, digestIndexEnd,
					1);
		}
		int sportIndex = isRecommedbuff.indexOf("[activity]");
		int sportIndexEnd = sportIndex + "[activity]".length();
		if (sportIndex >= 0) {
			spanStringBuilder.setSpan(sportImage, sportIndex, sportIndexEnd,
					1);
		}
		int ingIndex = isRecommedbuff.indexOf("[ing]");
		int ingIndexEnd = ingIndex + "[ing]".length();
		if (ingIndex >= 0) {
			spanStringBuilder.setSpan(ingImage, ingIndex, ingIndexEnd,
					1);
		}
		int overIndex = isRecommedbuff.indexOf("[end]");
		int overIndexEnd = overIndex + "[end]".length();
		if (overIndex >= 0) {
			spanStringBuilder.setSpan(overImage, overIndex, overIndexEnd,
					1);
		}

		TextView activityTitle = (TextView) view
				.findViewById(R.id.forum_detail_activity_title);
		activityTitle.setText(spanStringBuilder);
		Linkify.addLinks(activityTitle, Linkify.ALL);
		TextView activityContent = (TextView) view
				.findViewById(R.id.forum_detail_activity_content);
		activityContent.setText(detailEntity.getContent());
		Linkify.addLinks(activityContent, Linkify.ALL);
		// Kept in the field so desroryResourse can clear this grid's bitmaps.
		gv = (IGridView) view.findViewById(R.id.forum_detail_contentimgs);
		ImageView singleView = (ImageView) view.findViewById(R.id.forum_detail_singleimg);
		if (detailEntity != null) {
			// More than one image fills the grid, which gets thumbnail URLs to show and full URLs
			// for viewing. Exactly one image uses the sized single view, and no images leaves both
			// alone.
			if ((detailEntity.getImages() != null)
					&& (detailEntity.getImages().size() > 1)) {
				List<String> thbimgUrls = new ArrayList<String>();
				List<String> imgUrls = new ArrayList<String>();
				for (int i = 0; i < detailEntity.getImages().size(); i++) {
					imgUrls.add(detailEntity.getImages().get(i).getPic());
					thbimgUrls.add(detailEntity.getImages().get(i).getThbpic());
				}
				ImageGridAdapter thbmgotherImgAdapter = new ImageGridAdapter(
						ForumDetailActivity.this, thbimgUrls, true, imageSize);
				thbmgotherImgAdapter.setImageUrls(imgUrls);
				gv.setAdapter(thbmgotherImgAdapter);
			} else if ((forumDetail.getImages() != null)
					&& (forumDetail.getImages().size() == 1)) {
				singleView.setVisibility(View.VISIBLE);
				ForumDetailImagsEntity imgsEntity = forumDetail.getImages().get(0);
				int width702 = DensityUtils.getScreenWidth(ForumDetailActivity.this) - DensityUtils.dpToPx(ForumDetailActivity.this, 20);
				String imgUrl = imgsEntity.getPic();
				int picw = imgsEntity.getPw();
				int pich = imgsEntity.getPh();

				// 没有原图尺寸时用缩略图
				if (picw <= 0 || pich < 0) {
					imgUrl = imgsEntity.getThbpic();
					pich = width702 / 3;
					picw = pich;
				}
				// Wide image: the height is scaled to fit, e.g. 2040×1000 in 1020px becomes
				// 1020×500. Narrow image (under 2/3): it is widened to 2/3, e.g. 400×300 becomes
				// 680×510. Otherwise the natural width is kept.
				if (picw > width702) { // 原图很宽的情况
					pich = (int) (pich * 1.0f * width702 / picw);
				} else if (picw < width702 * 2 / 3) { // 原图很窄小的清空
					width702 = width702 * 2 / 3;
					pich = (int) (pich * 1.0f * width702 / picw);
				} else { // 适中的情况
					width702 = picw;
				}
				// Layout params are set only for positive sizes. Otherwise the view keeps its
				// layout size.
				if (width702 > 0 && pich > 0) {
					singleView.getLayoutParams().width = width702;
					singleView.getLayoutParams().height = pich;
				}
				// The default picture shows until the image loader finishes.
				singleView.setImageResource(R.drawable.cs_pub_default_pic);
				bitmapManager.display(singleView, imgUrl);
				singleView.setOnClickListener(new ForumImageClickListener(this, imgsEntity));
			}
		}

		TextView tagIcon = (TextView) view
				.findViewById(R.id.forum_detail_activity_tagicon);
		tagIcon.setText(detailEntity.getAct_type());
		TextView activityTime = (TextView) view
				.findViewById(R.id.forum_detail_activity_time);
		activityTime.setText(detailEntity.getAct_time());

		View addressLy = view.findViewById(R.id.forum_detail_activity_address_ly);
		TextView addressTxt = (TextView) view
				.findViewById(R.id.forum_detail_activity_address);
		addressTxt.setText(detailEntity.getAddress());
		addressLy.setOnClickListener(ForumDetailActivity.this);

		TextView acturalCount = (TextView) view
				.findViewById(R.id.forum_detail_activity_actualcount);
		// A max count of 0 or less means no limit.
		if (detailEntity.getMax_count() <= 0) {
			acturalCount.setText("不限");
		} else {
			acturalCount.setText(String.valueOf(detailEntity.getMax_count()));
		}

		ListView costListView = (ListView) view
				.findViewById(R.id.forum_detail_activity_cost_listview);
		List<ForumCostItem> costItems = detailEntity.getCosts();
		ForumCostAdapter costAdapter = new ForumCostAdapter(
				ForumDetailActivity.this, costItems, null);
		costListView.setAdapter(costAdapter);

		moreBtn = (TextView) view
				.findViewById(R.id.forum_detail_activity_joincount_more);
		// The "more" link appears only when someone has joined.
		if (detailEntity.getJoin_list() != null
				&& !detailEntity.getJoin_list().isEmpty()) {
			moreBtn.setVisibility(View.VISIBLE);
		} else {
			moreBtn.setVisibility(View.GONE);
		}
		moreBtn.setOnClickListener(new JoinMoreClickListener(this));

		joinCountTV = (TextView) view
				.findViewById(R.id.forum_detail_activity_joincount);
		joinCountTV.setText(String.valueOf(detailEntity.getActual_count()));
		joinListView = (HorizontalListView) view
				.findViewById(R.id.forum_detail_activity_join_list);
		List<ForumJoinUserEntity> joinUserEtities = detailEntity
				.getJoin_list();
		// A null join list is replaced by an empty list stored back on the entity, so the sign-up
		// result in onActivityResult can add to it.
		if (joinUserEtities == null) {
			joinUserEtities = new ArrayList<ForumJoinUserEntity>();
			detailEntity.setJoin_list(joinUserEtities);
		}
		if (joinUserEtities.isEmpty()) {
			joinListView.setVisibility(View.GONE);
		}
		joinListView.getLayoutParams().height = DensityUtils.dpToPx(this, 80);
		userListAdapter = new ForumJoinUserAdapter(this, joinUserEtities, new ImageSize(DensityUtils.dpToPx(this, 80), DensityUtils.dpToPx(this, 80)));
		joinListView.setAdapter(userListAdapter);
		joinListView.setOnItemClickListener(new JoinItemClickListener(this, detailEntity));

		joinBtn = (TextView) view.findViewById(R.id.forum_detail_activity_btn);
		// 已报名或人数已满时不能再报名
		boolean isJoined = true;
		if (detailEntity.getAct_flag() == 1) {
			isJoined = true;
		} else if (detailEntity.getActual_count() == detailEntity
				.getMax_count() && detailEntity.getMax_count() > 0) {

			isJoined = true;
		} else {
			isJoined = false;
		}
		if (isJoined) {
			joinBtn.setVisibility(View.GONE);

		} else {
			joinBtn.setVisibility(View.VISIBLE);
			joinBtn.setOnClickListener(new ForumSignUpClickListener(this));
		}

		// 最后报名时间
		TextView lastTimeTxt = (TextView) view
				.findViewById(R.id.forum_detail_activity_lastday);
		// An expired deadline hides the button in every case. Otherwise the button shows again
		// only if the user could join, with the date shown on the last day and the days left shown
		// before it.
		if (DateUtils.isExpired(detailEntity.getEnd_time())) {
			lastTimeTxt.setText("报名已结束");
			joinBtn.setVisibility(View.GONE);
		} else {
			if (DateUtils.getDaysLeft(detailEntity.getEnd_time()) <= 0) {
				lastTimeTxt.setText("报名截止日期: " + detailEntity.getEnd_time());
				if (!isJoined) {
					joinBtn.setVisibility(View.VISIBLE);
				}

			} else {
				lastTimeTxt.setText("距离报名截止还有"
						+ DateUtils.getDaysLeft(detailEntity.getEnd_time())
						+ "天");
				if (!isJoined) {
					joinBtn.setVisibility(View.VISIBLE);
				}
			}
		}
		contentContainer.addView(view);

	}

	private ForumJoinUserAdapter userListAdapter;

	/**
	 * 
	 * 方法说明：话题
	 */
	private void setSubjectData(ForumDetailEntity detailEntity) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.forum_detail_subject, null);
		// 推荐图标
		Drawable recommedDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_recommed_icon);
		int height = DensityUtils.dpToPx(mContext, 15);
		int width = (int) (41 * 1.0f * height / 28);
		recommedDraw.setBounds(0, 0, width, height);

		// 加精图标
		Drawable digestDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_digest_icon);
		int height3 = DensityUtils.dpToPx(mContext, 15);
		int width3 = (int) (41 * 1.0f * height3 / 28);
		digestDraw.setBounds(0, 0, width3, height3);
		DrawableSpan digestImage = new DrawableSpan(digestDraw);
		DrawableSpan recommedImage = new DrawableSpan(recommedDraw);
		StringBuffer isRecommedbuff = new StringBuffer();
		if (detailEntity.getRecommend() == 1) {
			isRecommedbuff.append("[recommed]");
		}
		if (detailEntity.getIsTop() == 1) {
			// 加精
			isRecommedbuff.append("[top]");
		}
		if (!StringUtils.isBlank(detailEntity.getTitle())) {
			isRecommedbuff.append(detailEntity.getTitle());
		}
		SpannableString spanStringBuilder = new SpannableString(
				isRecommedbuff);
		int recommedIndex = isRecommedbuff.indexOf("[recommed]");
		int recommedIndexEnd = recommedIndex + "[recommed]".length();
		if (recommedIndex >= 0) {
			spanStringBuilder.setSpan(recommedImage, recommedIndex,
					recommedIndexEnd, 1);
		}
		int digestIndex = isRecommedbuff.indexOf("[top]");
		int digestIndexEnd = digestIndex + "[top]".length();
		if (digestIndex >= 0) {
			spanStringBuilder.setSpan(digestImage, digestIndex, digestIndexEnd,
					1);
		}

		TextView activityTitle = (TextView) view.findViewById(R.id.forum_detail_title);
		activityTitle.setText(spanStringBuilder);
		Linkify.addLinks(activityTitle, Linkify.ALL);
		TextView activityContent = (TextView) view.findViewById(R.id.forum_detail_content);
		activityContent.setText(detailEntity.getContent());
		Linkify.addLinks(activityContent, Linkify.ALL);
		IGridView gridView = (IGridView) view.findViewById(R.id.forum_detail_gridview);
		ImageView singleView = (ImageView) view.findViewById(R.id.forum_detail_singleimg);
		if (detailEntity != null) {
			if ((forumDetail.getImages() != null) && (forumDetail.getImages().size() > 1)) {
				singleView.setVisibility(View.GONE);
				List<String> thbimgUrls = new ArrayList<String>();

				List<String> imgUrls = new ArrayList<String>();
				for (int i = 0; i < forumDetail.getImages().size(); i++) {
					imgUrls.add(forumDetail.getImages().get(i).getPic());
					thbimgUrls.add(forumDetail.getImages().get(i)
							.getThbpic());
				}
				ImageGridAdapter thbmgotherImgAdapter = new ImageGridAdapter(
						ForumDetailActivity.this, thbimgUrls, true, imageSize);
				thbmgotherImgAdapter.setImageUrls(imgUrls);
				gridView.setAdapter(thbmgotherImgAdapter);
			} else if ((forumDetail.getImages() != null)
					&& (forumDetail.getImages().size() == 1)) {
				singleView.setVisibility(View.VISIBLE);
				ForumDetailImagsEntity imgsEntity = forumDetail
						.getImages().get(0);
				int width702 = DensityUtils.getScreenWidth(ForumDetailActivity.this) - DensityUtils.dpToPx(ForumDetailActivity.this, 20);

				String imgUrl = imgsEntity.getPic();
				int picw = imgsEntity.getPw();
				int pich = imgsEntity.getPh();
				// 没有原图尺寸时用缩略图
				if (picw <= 0 || pich < 0) {
					imgUrl = imgsEntity.getThbpic();
					pich = width702 * 2 / 3;
					picw = pich;
				}
				if (picw > width702) { // 原图很宽的情况
					pich = (int) (pich * 1.0f * width702 / picw);
				} else if (picw < width702 * 2 / 3) { // 原图很窄小的清空
					width702 = width702 * 2 / 3;
					pich = (int) (pich * 1.0f * width702 / picw);
				} else { // 适中的情况
					width702 = picw;
				}
				if (width702 > 0 && pich > 0) {
					singleView.getLayoutParams().width = width702;
					singleView.getLayoutParams().height = pich;
				}
				singleView.setImageResource(R.drawable.cs_pub_default_pic);
				bitmapManager.display(singleView, imgUrl);
				singleView.setOnClickListener(new ForumImageClickListener(this, imgsEntity));
			}
		}

		contentContainer.addView(view);

	}

	/**
	 * 
	 * 方法说明：投票
	 */
	private void setVoteData(ForumDetailEntity detailEntity) {
		View view = LayoutInflater.from(this).inflate(R.layout.forum_detail_vote,
				null);
		// 推荐图标
		Drawable recommedDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_recommed_icon);
		int height = DensityUtils.dpToPx(mContext, 15);
		int width = (int) (41 * 1.0f * height / 28);
		recommedDraw.setBounds(0, 0, width, height);

		// 投票
		Drawable voteDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_vote_icon);
		int height2 = DensityUtils.dpToPx(mContext, 15);
		int width2 = (int) (58 * 1.0f * height2 / 29);
		voteDraw.setBounds(0, 0, width2, height2);
		// 加精图标
		Drawable digestDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_digest_icon);
		int height3 = DensityUtils.dpToPx(mContext, 15);
		int width3 = (int) (41 * 1.0f * height3 / 28);
		digestDraw.setBounds(0, 0, width3, height3);
		// 进行中
		Drawable ingDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_ing_icon);
		int height4 = DensityUtils.dpToPx(mContext, 15);
		int width4 = (int) (93 * 1.0f * height4 / 29);
		ingDraw.setBounds(0, 0, width4, height4);
		// 结束
		Drawable overDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_over_icon);
		int height5 = DensityUtils.dpToPx(mContext, 15);
		int width5 = (int) (84 * 1.0f * height5 / 29);
		overDraw.setBounds(0, 0, width5, height5);
		// 单选
		Drawable singleDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_radio_icon);
		int height6 = DensityUtils.dpToPx(mContext, 15);
		int width6 = (int) (58 * 1.0f * height6 / 29);
		singleDraw.setBounds(0, 0, width6, height6);
		// 多选
		Drawable multipleDraw = mContext.getResources().getDrawable(
				R.drawable.forum_post_multiple_icon);
		int height7 = DensityUtils.dpToPx(mContext, 15);
		int width7 = (int) (60 * 1.0f * height7 / 29);
		multipleDraw.setBounds(0, 0, width7, height7);

		DrawableSpan digestImage = new DrawableSpan(digestDraw);
		DrawableSpan recommedImage = new DrawableSpan(recommedDraw);
		DrawableSpan voteImage = new DrawableSpan(voteDraw);
		DrawableSpan ingImage = new DrawableSpan(ingDraw);
		DrawableSpan overImage = new DrawableSpan(overDraw);
		DrawableSpan singleImage = new DrawableSpan(singleDraw);
		DrawableSpan multipleImage = new DrawableSpan(multipleDraw);
		StringBuffer isRecommedbuff = new StringBuffer();
		if (detailEntity.getRecommend() == 1) {
			isRecommedbuff.append("[recommed]");
		}
		if (detailEntity.getIsTop() == 1) {
			// 加精
			isRecommedbuff.append("[top]");
		}

		isRecommedbuff.append("[vote]");

		if (!StringUtils.isBlank(detailEntity.getTitle())) {
			isRecommedbuff.append(detailEntity.getTitle());
		}

		if (detailEntity.getVote_type() == 0) {
			isRecommedbuff.append("[single]");
		} else {
			isRecommedbuff.append("[nosingle]");
		} // 0 单选 ，1：多选

		if (DateUtils.isExpired(detailEntity.getEnd_time())) {
			isRecommedbuff.append("[end]");
		} else {
			isRecommedbuff.append("[ing]");
		}

		SpannableString spanStringBuilder = new SpannableString(
				isRecommedbuff);
		int recommedIndex = isRecommedbuff.indexOf("[recommed]");
		int recommedIndexEnd = recommedIndex + "[recommed]".length();
		if (recommedIndex >= 0) {
			spanStringBuilder.setSpan(recommedImage, recommedIndex,
					recommedIndexEnd, 1);
		}
		int digestIndex = isRecommedbuff.indexOf("[top]");
		int digestIndexEnd = digestIndex + "[top]".length();
		if (digestIndex >= 0) {
			spanStringBuilder.setSpan(digestImage, digestIndex, digestIndexEnd,
					1);
		}
		int voteIndex = isRecommedbuff.indexOf("[vote]");
		int voteIndexEnd = voteIndex + "[vote]".length();
		if (voteIndex >= 0) {
			spanStringBuilder.setSpan(voteImage, voteIndex, voteIndexEnd,
					1);
		}
		int ingIndex = isRecommedbuff.indexOf("[ing]");
		int ingIndexEnd = ingIndex + "[ing]".length();
		if (ingIndex >= 0) {
			spanStringBuilder.setSpan(ingImage, ingIndex, ingIndexEnd,
					1);
		}
		int overIndex = isRecommedbuff.indexOf("[end]");
		int overIndexEnd = overIndex + "[end]".length();
		if (overIndex >= 0) {
			spanStringBuilder.setSpan(overImage, overIndex, overIndexEnd,
					1);
		}
		int singleIndex = isRecommedbuff.indexOf("[single]");
		int singleIndexEnd = singleIndex + "[single]".length();
		if (singleIndex >= 0) {
			spanStringBuilder.setSpan(singleImage, singleIndex, singleIndexEnd,
					1);
		}
		int multipleIndex = isRecommedbuff.indexOf("[nosingle]");
		int multipleIndexEnd = multipleIndex + "[nosingle]".length();
		if (multipleIndex >= 0) {
			spanStringBuilder.setSpan(multipleImage, multipleIndex,
					multipleIndexEnd, 1);
		}

		TextView activityTitle = (TextView) view.findViewById(R.id.forum_detail_vote_title);
		activityTitle.setText(spanStringBuilder);
		Linkify.addLinks(activityTitle, Linkify.ALL);
		TextView activityContent = (TextView) view
				.findViewById(R.id.forum_detail_vote_content);
		// A blank description hides its text view instead of leaving an empty gap.
		if (!StringUtils.isBlank(detailEntity.getContent())) {
			activityContent.setText(detailEntity.getContent());
			activityContent.setVisibility(View.VISIBLE);
			Linkify.addLinks(activityContent, Linkify.ALL);
		} else {
			activityContent.setVisibility(View.GONE);
		}

		TextView activityTag = (TextView) view
				.findViewById(R.id.forum_detail_vote_acttip);
		activityTag.setText("共" + detailEntity.getChoice_count()
				+ "个投票选项,共" + detailEntity.getVote_count() + "人参与");

		IGridView gridView = (IGridView) view
				.findViewById(R.id.forum_detail_vote_choices_imgs);
		ListView listView = (ListView) view
				.findViewById(R.id.forum_detail_vote_choices_txts);

		// An image count above 0 uses the image grid adapter, otherwise the text list adapter.
		// Only the matching adapter field is assigned, and the vote response refreshes whichever
		// is non-null.
		if (detailEntity.getImg_count() > 0) {
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			mImgTxtChoiceListAdapter = new ForumChoiceImgAdapter(
					this, detailEntity.getVote_choices(), imageSize);
			mImgTxtChoiceListAdapter.setVoteType(detailEntity
					.getVote_type());
			mImgTxtChoiceListAdapter.setActFlag(detailEntity
					.getAct_flag());
			gridView.setAdapter(mImgTxtChoiceListAdapter);
		} else {
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			choiceTxtAdapter = new ForumChoiceTxtAdapter(
					this, detailEntity.getVote_choices(), null);
			choiceTxtAdapter.setVoteType(detailEntity.getVote_type());
			choiceTxtAdapter.setActFlag(detailEntity.getAct_flag());
			listView.setAdapter(choiceTxtAdapter);
		}
		voteBtn = (TextView) view.findViewById(R.id.forum_detail_vote_btn);
		// act_flag 0 enables voting. Otherwise the button turns into an inert "voted today" label.
		if (detailEntity.getAct_flag() == 0) {
			voteBtn.setText("投票");
			voteBtn.setOnClickListener(new VoteClickListener(this, detailEntity));
		} else {
			voteBtn.setText("今日已投");
			voteBtn.setOnClickListener(null);
		}
		TextView lastTimeTxt = (TextView) view.findViewById(R.id.forum_detail_vote_lastday);
		// The button is made visible first and hidden only once the vote has expired. The
		// remaining-time text follows the same day rules as the activity deadline.
		voteBtn.setVisibility(View.VISIBLE);
		if (DateUtils.isExpired(detailEntity.getEnd_time())) {
			lastTimeTxt.setText("投票已结束");
			voteBtn.setVisibility(View.GONE);
		} else {
			if (DateUtils.getDaysLeft(detailEntity.getEnd_time()) <= 0) {
				lastTimeTxt.setText("投票截止日期" + detailEntity.getEnd_time());
			} else {
				lastTimeTxt.setText("距离投票截止还有"
						+ DateUtils.getDaysLeft(detailEntity.getEnd_time())
						+ "天");
			}
		}

		contentContainer.addView(view);
	}



	/** 显示回复列表 */
	private void showCommentData() {
		if (mCommentList != null && mCommentList.size() > 1) {
			no_comment_ll.setVisibility(View.GONE);
		} else {
			no_comment_ll.setVisibility(View.VISIBLE);
		}
		commentAdapter.setComments(mCommentList);
		if (isSubmitRefresh) {
			mListView.setSelection(2);
			isSubmitRefresh = false;
		}
	}

	@Override
	public void onMessageNumberLisener(int num) {
		msgNumber = num;
		if (titleBar != null && num > 0) {
			titleBar.setMessageVisible(true);
		} else if (titleBar != null) {
			titleBar.setMessageVisible(false);
		}
	}

	private View.OnClickListener popOnClickListener = new PopupClickListener(this);

	private int msgNumber = 0;
	private PopupWindow mPopupWindow;
	private RelativeLayout shopStoreinfoLayout;

	/**
	 * Opens the report screen for this post once the detail has loaded.
	 */
	final void goReport() {
		if (forumDetail != null) {
			ReportActivity.launcher(this, forumId, ReportFromType.FORUM.getValue());
		}
	}

	final void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			iskeydownHidden = true;
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	/**
	 * Builds the "more" menu from fixed MenuItemFactory ids, with the unread count on one item.
	 * The extra 1010 item is added only when the logged-in user's id equals the post author's id
	 * as a string.
	 */
	final void showMoreItem(View view) {
		List<OMenuItem> menus = new ArrayList<OMenuItem>();
		menus.add(MenuItemFactory.createItem(1002));
		OMenuItem otherMessage = MenuItemFactory.createItem(1003);
		otherMessage.setMsgNumber(msgNumber);
		menus.add(otherMessage);
		menus.add(MenuItemFactory.createItem(1009));
		menus.add(MenuItemFactory.createItem(1001));
		menus.add(MenuItemFactory.createItem(1007));
		menus.add(MenuItemFactory.createItem(1008));

		boolean isMth = false;
		if (mLoginBean != null && forumDetail != null) {
			isMth = mLoginBean.id.equals(
					String.valueOf(forumDetail.getUserid()));
		}
		if (isMth) {
			menus.add(MenuItemFactory.createItem(1010));
		}
		final MenuPopupWindow menuWindow = new MenuPopupWindow(this, menus, new ForumDetailMenuListener(this));
		// The collect flag string is parsed with Integer.valueOf, so only a numeric flag works
		// here.
		if (forumDetail != null)
			menuWindow.setCollectState(Integer.valueOf(forumDetail.getCollect_flag()));
		menuWindow.show(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_SIGNUP && resultCode == RESULT_OK) {
			int count = data.getIntExtra("RESULT_SCOUNT", 0);
			ForumJoinUserEntity userEntity = new ForumJoinUserEntity();
			userEntity.setHeadimage(mLoginBean.headimage);
			userEntity.setLevel_pic(mLoginBean.level_pic);
			userEntity.setNickname(mLoginBean.nickname);
			userEntity.setUserid(mLoginBean.id);
			forumDetail.getJoin_list().add(userEntity);
			joinListView.setVisibility(View.VISIBLE);
			if (userListAdapter != null) {
				userListAdapter.notifyDataSetChanged();
			}
			int total = forumDetail.getActual_count();
			total = total + count;
			forumDetail.setActual_count(total);
			joinCountTV.setText(String.valueOf(forumDetail.getActual_count()));
			joinBtn.setVisibility(View.GONE);
			moreBtn.setVisibility(View.VISIBLE);
		} else if (requestCode == REQUESTCODE_REPLY && resultCode == RESULT_OK) {
			data.getIntExtra("id", 0);
		}
	}

	@Override
	protected void dispatchNetResponse(String code, int api, String msg,
			Object data) {
		// Every response clears the progress dialog and calls onRefreshComplete() on the pull-to-refresh list
		// before branching. In every branch below, code "500" is the success value.
		cancelProgressDialog();
		mPullToRefreshListView.onRefreshComplete();
		switch (api) {
			// Mute toggle. The response text is JSON whose "msg" field is itself a JSON string
			// holding "count", e.g. {"msg":"{\"count\":3}"}. The owner's mute flag is flipped and
			// the new state is broadcast.
			case 16388: {
				if (code.equals("500")) {
					try {
						JSONObject json = new JSONObject(msg);
						JSONObject resultJson = new JSONObject(
								json.getString("msg"));
						int count = resultJson.getInt("count");
						forumDetail.setForbid_count(count);
						if (forumDetail.getForbid_flag_owner() == 1) {
							forumDetail.setForbid_flag_owner(0);
						} else {
							forumDetail.setForbid_flag_owner(1);
						}
						setTopFunctionWidget();
						sendForumForbidBroadcast(count, forumDetail.getForbid_flag_owner(), String.valueOf(forumDetail.getUserid()), forumDetail.getType_id());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ViewInject.toast("操作失败!");
				}
				break;
			}
			// Flips the flag chosen by isIntroduce, either recommend (1) or digest (2), broadcasts
			// the new value and relabels the moderator buttons.
			case 16389: {
				if (code.equals("500")) {
					if (isIntroduce == 1) {
						if (forumDetail.getRecommend() == 1) {
							forumDetail.setRecommend(0);
						} else {
							forumDetail.setRecommend(1);
						}
						sendForumRecommedBroadcast(String.valueOf(forumDetail.getId()), forumDetail.getRecommend());
					} else if (isIntroduce == 2) {
						if (forumDetail.getIsTop() == 1) {
							forumDetail.setIsTop(0);
						} else {
							forumDetail.setIsTop(1);
						}
						sendForumTopBroadcast(String.valueOf(forumDetail.getId()), forumDetail.getIsTop());
					}
					// 刷新
					setTopFunctionWidget();

				} else {
					ViewInject.toast("操作失败!");
				}
				break;
			}
			case 16390: {
				if (code.equals("500")) {
					ViewInject.toast("已删除!");
					finish();
				} else {
					ViewInject.toast("操作失败!");
				}
				break;
			}
			// Detail loaded: the result replaces forumDetail and fills the screen. A failure sets
			// error type 5 on the empty layout.
			case 16387: {
				if ("500".equals(code)) {
					if (data != null) {
						forumDetail = (ForumDetailEntity) data;
						setForumDetailData(forumDetail);
					}
				}else{
					mEmptyLayout.setErrorType(5);
				}
				break;
			}

			// Reply posted. Only the count and the jump flag change here, and the list itself is
			// not reloaded in this branch.
			case 7: {
				if ("500".equals(code)) {
					if (data != null) {
						dismissPopupWindow();
						ViewInject.toast(getString(R.string.toast_comment_success));
						mCurrentAddCommentsCount++;
						isSubmitRefresh = true;
					}
				} else {
					if (data != null)
						ViewInject.toast(data.toString());
				}
				break;
			}
			// The collect flag strings "1" and "0" written here are what collect() reads to choose
			// add or remove.
			case 1795: {
				if ("500".equals(code)) {
					ViewInject.toast(getString(R.string.toast_collect_success));
					forumDetail.setCollect_flag("1");
				} else {
					if (data != null)
						ViewInject.toast(data.toString());
				}
				break;
			}
			case 1794: {
				if ("500".equals(code)) {
					ViewInject.toast("取消收藏成功");
					forumDetail.setCollect_flag("0");
				} else {
					if (data != null)
						ViewInject.toast(data.toString());
					else {
						ViewInject.toast("取消收藏失败");
					}
				}
				break;
			}

			case 16658: {
				cancelProgressDialog();
				if ("500".equals(code)) {
					ViewInject.toast("投票成功");
					forumDetail.setAct_flag(1);
					voteBtn.setText("今日已投");
					voteBtn.setOnClickListener(null);
					if (curVoteIds != null) {
						// Example: with curVoteIds ["3","5"], the choices whose ids equal "3" and
						// "5" each gain one vote. Both adapters are then marked as voted and
						// redrawn.
						for (int i = 0; i < curVoteIds.size(); i++) {
							String id = curVoteIds.get(i);
							for (int j = 0; j < forumDetail.getVote_choices()
									.size(); j++) {
								ForumVoteChoicesEntity choicesEntity = forumDetail
										.getVote_choices().get(j);
								if (id.equals(choicesEntity.getId())) {
									choicesEntity.setCount(choicesEntity
											.getCount() + 1);
								}
							}
						}
						forumDetail.setAct_flag(1);
						if (mImgTxtChoiceListAdapter != null) {
							mImgTxtChoiceListAdapter.setActFlag(1);
							mImgTxtChoiceListAdapter.notifyDataSetChanged();
						}
						if (choiceTxtAdapter != null) {
							choiceTxtAdapter.setActFlag(1);
							choiceTxtAdapter.notifyDataSetChanged();
						}

					}

				} else {
					if (data != null)
						ViewInject.toast(data.toString());
					else {
						ViewInject.toast("投票失败");
					}
				}
				break;
			}
			case 16659: {
				cancelProgressDialog();
				if ("500".equals(code)) {
					// The branch reads good_flag before flipping it, so a success toggles the
					// like. Example: count 10 with flag 0 becomes 11 with flag 1.
					if (forumDetail.getGood_flag() == 0) {
						ViewInject.toast("点赞成功");
						zanView.setImageResource(R.drawable.forum_zan_sel);
						forumDetail.setGood_count(forumDetail.getGood_count() + 1);
						forumDetail.setGood_flag(1);
					} else {
						ViewInject.toast("取消点赞");
						zanView.setImageResource(R.drawable.forum_zan_unsel);
						forumDetail.setGood_count(forumDetail.getGood_count() - 1);
						forumDetail.setGood_flag(0);
					}
					zanTxt.setText(String.valueOf(forumDetail.getGood_count()));
				} else {
					if (data != null)
						ViewInject.toast(data.toString());
					else {
						ViewInject.toast("失败");
					}
				}
				break;
			}
			case 16391:
			case 262160: {
				if ("500".equals(code)) {
					if (ismydelte) {
						ViewInject.toast(getString(R.string.toast_delete_success));
						finish();
					} else {
						// List.remove matches with equals. The reply is taken out of the top-level
						// list and from every nested reply list, then the view is refreshed.
						mCommentList.remove(deleteReplyEtemEntity);
						for (CommentEntity ce : mCommentList) {
							List<CommentEntity> csl = ce.getComments();
							if (csl != null) {
								csl.remove(deleteReplyEtemEntity);
							}
						}
						showCommentData();
					}
				} else {
					if (data != null)
						ViewInject.toast(data.toString());
				}

				break;
			}
			case 16672: {
				if ("500".equals(code)) {
					if (data != null) {
						List<CommentEntity> list = (List<CommentEntity>) data;
						// A pull-down refresh resets the list to just the placeholder before
						// appending. Otherwise the page is appended (load more).
						if (isrefresh) {
							mCommentList.clear();
							CommentEntity ce = new CommentEntity();
							mCommentList.add(ce);
							isrefresh = false;
						}
						if (list != null) {
							mCommentList.addAll(list);
						}
						showCommentData();
						if (isorderRefresh) {
							isorderRefresh = false;
							mListView.setSelection(2);
						}
					}
				}
				break;
			}

		}
	}
	/**
	 * Needs a login. The share icon is the first image's thumbnail, or null when the post has no
	 * images, and the URL carries the post id and the user id.
	 */
	final void share() {
		if (forumDetail != null) {
			if (isLogined()) {
				String url = UrlBuilder.getBbsDetailUrl((forumDetail.getId()) + "", mLoginBean.id);
				String iconUrl = null;
				if (forumDetail.getImages() != null && !forumDetail.getImages().isEmpty()) {
					iconUrl = forumDetail.getImages().get(0).getThbpic();
				}
				ShareHelper.getInstance().shareWithImageUrl(
						ForumDetailActivity.this, forumDetail.getTitle(), forumDetail.getContent(),
						iconUrl, 5, mLoginBean.id, (forumDetail.getId()) + "", url);
			}
		}
	}
	/**
	 * Collect flag "1" removes the collection, any other value adds it. The UI flag changes only
	 * in the matching response branch.
	 */
	final void collect() {
		if (forumDetail != null) {
			if (isLogined()) {
				if (forumDetail.getCollect_flag().equals("1")) {
					MineRemoteRequestHelper.deteteCollectData(this,
							5, "" + forumDetail.getId(), mLoginBean.id);
				} else {
					CommonRequestHelper.collection(
							ForumDetailActivity.this, forumDetail.getId(),
							5, mLoginBean.id);
				}
			}
		}
	}

	/**
	 * Sends a mute or unmute of the post owner in a board. The result comes back through the mute
	 * branch of dispatchNetResponse.
	 */
	final void adminForBid(int typeId, String postOwerId, int isFordBid) {
		if (forumDetail != null) {
			if (isLogined()) {
				showProgressDialog();
				ForumRequestHelper.adminforbid(ForumDetailActivity.this,
						mLoginBean.id, postOwerId, typeId, isFordBid);
			}
		}
	}

	final void admincfgthread(int introduce, int isIntroduce, int istop) {
		if (forumDetail != null) {
			// isIntroduce is stored before the login check, so the later success branch knows
			// which flag to flip.
			this.isIntroduce = isIntroduce;
			if (isLogined()) {
				showProgressDialog();
				ForumRequestHelper.admincfgthread(ForumDetailActivity.this,
						mLoginBean.id, introduce, isIntroduce, istop);
			}
		}
	}

	final void admindeletethread(int introduce) {
		if (forumDetail != null) {
			if (isLogined()) {
				showProgressDialog();
				ForumRequestHelper.admindeletethread(ForumDetailActivity.this,
						mLoginBean.id, introduce, 1);
			}
		}
	}

	final void mydeletethread(String introduce) {
		if (forumDetail != null) {
			if (isLogined()) {
				showProgressDialog();
				ForumRequestHelper.deleteMyForum(ForumDetailActivity.this,
						mLoginBean.id, introduce, 1);
			}
		}
	}

	/**
	 * True only for a logged-in user whose moderator_type is 1 and whose bbs_type_id equals this
	 * post's board type.
	 */
	final boolean isAdmin() {
		boolean isR = false;
		if (mLoginBean != null) {
			// 版块
			if (mLoginBean.bbs_type_id == forumTypeId) {
				// 版主
				if (mLoginBean.moderator_type == 1) {
					isR = true;
				}
			}
		}
		return isR;
	}

	/**
	 * Refreshes mLoginBean as a side effect. When no one is logged in, it opens the login screen
	 * and returns false.
	 */
	final boolean isLogined() {
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		boolean isLogin = false;
		if (mLoginBean != null) {
			isLogin = true;
		} else {
			Intent in = new Intent(ForumDetailActivity.this, LoginActivity.class);
			startActivity(in);
		}
		return isLogin;
	}

	/**
	 * Shows a confirm dialog. Its callback receives the comment id and whether the item is the
	 * user's own.
	 */
	final void showDelDialog(String commentId, boolean ismyDelt) {
		DialogUtils.showConfirm(mContext, new ForumDeleteConfirmCallback(this, ismyDelt, commentId));
	}

	/**
	 * Reply chosen for deletion, removed from the lists when the delete response succeeds.
	 */
	CommentEntity deleteReplyEtemEntity;

	final void setUserForbid() {
		if (forumDetail.getForbid_flag_owner() == 0) {
			forbidBtn.setText("禁言");
		} else {
			forbidBtn.setText("取消禁言");
		}
	}

	ForumChoiceTxtAdapter choiceTxtAdapter;

	/**
	 * The prompt follows the current digest state. The confirm callback sends the request.
	 */
	private void toDigest() {
		if (forumDetail != null) {
			ConfirmDialog.show(ForumDetailActivity.this,
					0, true, true, "提示",
					forumDetail.getIsTop() == 0 ? "是否对该帖子进行加精?" : "是否取消该帖子的加精?",
					"确定", "取消", -1, -1, new ToDigestCallback(this), null);
		}
	}

	private void toBanned() {
		if (forumDetail != null) {
			ConfirmDialog.show(ForumDetailActivity.this,
					0, true, true, "提示",
					forumDetail.getForbid_flag_owner() == 0 ? "是否对该用户禁言"
							: "是否取消该用户禁言", "确定", "取消", -1, -1, new ToBannedCallback(this), null);
		}

	}

	private void toRecommend() {
		if (forumDetail != null) {
			ConfirmDialog.show(ForumDetailActivity.this,
					0, true, true, "提示",
					forumDetail.getRecommend() == 0 ? "是否推荐该帖子?"
							: "是否取消该对该贴的推荐?", "确定", "取消", -1, -1,
					new ToRecommendCallback(this), null);
		}
	}

	/**
	 *
	 * <p>
	 * 功能描述：跳转至删除
	 * <p>
	 */
	private void toDeleted() {
		if (forumDetail != null) {
			ConfirmDialog.show(ForumDetailActivity.this,
					0, true, true, "提示",
					"是否删除该帖子!", "确定", "取消", -1, -1, new ToDeletedCallback(this),
					null);
		}
	}

	final void toDeletedByMine() {
		if (forumDetail != null) {
			ConfirmDialog.show(ForumDetailActivity.this,
					0, true, true, "提示",
					"是否删除该帖子!", "确定", "取消", -1, -1, new ToDeletedByMineCallback(this),
					null);
		}
	}

	/**
	 * Collects only non-blank choice pictures into the viewer's list, then opens it at the given
	 * position in read-only mode.
	 */
	private void gotoShowImgs(List<ForumVoteChoicesEntity> imgs, int currentPosition) {
		if (imgs != null && !imgs.isEmpty()) {
			ArrayList<String> imgList = new ArrayList<String>();
			for (ForumVoteChoicesEntity voteChoice : imgs) {
				if (!StringUtils.isBlank(voteChoice.getPic())) {
					imgList.add(voteChoice.getPic());
				}
			}
			Intent intent = new Intent(this, ShowImagesActivity.class);
			intent.putExtra("position", currentPosition);
			intent.putExtra("edit", false);
			intent.putStringArrayListExtra("imgurllist", imgList);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		sendForumClickBroadcast();
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(forumReceiver);
		desroryResourse(true);
	}

	/**
	 * Walks the visible list rows and blanks each reply image and grid image. With cancel true it
	 * also tags them imgview_cancel. The activity layout's grid is cleared the same way.
	 */
	public void desroryResourse(boolean cancel) {
		if (mListView != null) {
			for (int i = 0; i < mListView.getChildCount(); i++) {
				View v = mListView.getChildAt(i);
				ImageView img = (ImageView) v.findViewById(R.id.forum_comment_item_img);
				if (img != null) {
					if (cancel) {
						img.setTag(R.id.imgview_cancel, true);
					}
					img.setImageBitmap(null);
				}
				if (v == null) {
					return;
				}
				GridView gv = (GridView) v.findViewById(R.id.forum_comment_item_imgs);
				if (gv != null) {
					for (int j = 0; j < gv.getChildCount(); j++) {
						View gvView = gv.getChildAt(j);
						if (gvView == null) {
							return;
						}
						ImageView gvImg = (ImageView) gvView.findViewById(R.id.forum_grid_item_img);
						if (gvImg != null) {
							if (cancel) {
								gvImg.setTag(R.id.imgview_cancel, true);
							}
							gvImg.setImageBitmap(null);
						}
					}
				}
			}
		}
		if (gv != null) {
			for (int j = 0; j < gv.getChildCount(); j++) {
				View gvView = gv.getChildAt(j);
				if (gvView == null) {
					return;
				}
				ImageView gvImg = (ImageView) gvView.findViewById(R.id.forum_grid_item_img);
				if (gvImg != null) {
					if (cancel) {
						gvImg.setTag(R.id.imgview_cancel, true);
					}
					gvImg.setImageBitmap(null);
				}
			}
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		if (isLevelRelease(level)) {
			desroryResourse(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoginBean b = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (b != null) {
			initUploadTaskView(b.id);
		}
	}

	/**
	 * 方法说明：初始化任务图标
	 */
	final void initUploadTaskView(String userId) {
		if (!StringUtils.isBlank(userId)) {
			TaskInfoDB tb = TaskInfoDB.getInstance(mContext);
			List<TaskInfoEntity> entities = tb.queryUpLoadingTaskWithTaskByType(userId,
					TaskType.BBS_POST.getValue());
			if (entities == null || entities.isEmpty()) {
				((AnimationDrawable) uploadImageView.getDrawable()).stop();
				uploadLy.setVisibility(View.GONE);
			} else {
				uploadLy.setVisibility(View.VISIBLE);
				((AnimationDrawable) uploadImageView.getDrawable()).start();
			}
		}

	}

	/**
	 * NEW_TASK lets a non-activity context start this screen. CLEAR_TOP removes any activities
	 * above an existing instance of this screen in the task.
	 */
	public static void launcher(Context context, String forumId, int forumTypeId) {
		Intent in = new Intent(context, ForumDetailActivity.class);
		in.putExtra(ForumDetailActivity.KEY_ID, forumId);
		in.putExtra(ForumDetailActivity.KEY_TYPE_ID, forumTypeId);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(in);
	}

	/**
	 * Broadcasts the deleted post id so other screens can drop it.
	 */
	private void sendForumDeleteBroadcast(String deleteId) {
		if (forumDetail != null) {
			Intent intent = new Intent(ForumActions.deletePostAction);
			Bundle bundle = new Bundle();
			bundle.putString(ForumActions.deletePostIdKey, deleteId);
			intent.putExtras(bundle);
			LocalBroadcastManager.getInstance(ForumDetailActivity.this)
					.sendBroadcast(intent);
		}
	}

	/**
	 * Broadcasts the post id and its new digest flag.
	 */
	private void sendForumTopBroadcast(String topId, int isTop) {
		if (forumDetail != null) {
			Intent intent = new Intent(ForumActions.topAction);
			Bundle bundle = new Bundle();
			bundle.putString(ForumActions.topIdKey, topId);
			bundle.putInt(ForumActions.topFlagKey, isTop);
			intent.putExtras(bundle);
			LocalBroadcastManager.getInstance(ForumDetailActivity.this)
					.sendBroadcast(intent);
		}
	}

	/**
	 * Broadcasts the post id and its new recommend flag.
	 */
	private void sendForumRecommedBroadcast(String recommendId,
			int recommendFlag) {
		if (forumDetail != null) {
			Intent intent = new Intent(ForumActions.recommendAction);
			Bundle bundle = new Bundle();
			bundle.putString(ForumActions.recommendIdKey, recommendId);
			bundle.putInt(ForumActions.recommendFlagKey, recommendFlag);
			intent.putExtras(bundle);
			LocalBroadcastManager.getInstance(ForumDetailActivity.this)
					.sendBroadcast(intent);
		}
	}

	/**
	 * Broadcasts the muted user, board, count and flag on the same action this activity's own
	 * receiver listens for.
	 */
	private void sendForumForbidBroadcast(int forbidCount, int forbidFalg,
			String forbidUserId, int forbidTypeId) {
		if (forumDetail != null) {
			Intent intent = new Intent(ForumActions.forbidAction);
			Bundle bundle = new Bundle();
			bundle.putString(ForumActions.forbidUserIdKey, forbidUserId);
			bundle.putInt(ForumActions.forbidCountKey, forbidCount);
			bundle.putInt(ForumActions.forbidTypeIdKey, forbidTypeId);
			bundle.putInt(ForumActions.forbidFlagKey, forbidFalg);
			intent.putExtras(bundle);
			LocalBroadcastManager.getInstance(ForumDetailActivity.this)
					.sendBroadcast(intent);
		}
	}

	/**
	 * Sent on destroy so other screens can update this post's view count.
	 */
	private void sendForumClickBroadcast() {
		if (forumDetail != null) {
			Intent intent = new Intent(ForumActions.detailSayAction);
			Bundle bundle = new Bundle();
			bundle.putString(ForumActions.detailSayIdKey, String.valueOf(forumDetail.getId()));
			intent.putExtras(bundle);
			LocalBroadcastManager.getInstance(ForumDetailActivity.this)
					.sendBroadcast(intent);
		}
	}

}
