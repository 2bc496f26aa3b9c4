/*
 * Loads one shop's details by id and shows them on a detail page, then handles the page's actions:
 * collect and uncollect, share, call, navigate, open the map, report a correction and view
 * comments. initWidget picks the shop id, shows a progress dialog and sends the detail request.
 * dispatchNetResponse routes each reply by message type, and a successful detail reply is stored
 * in mYellowPageDetailBean and drawn by setYellowPageDetail. That bean, the collect count
 * mCollectNum and the short comment list are shared state. Later collect replies and results from
 * the discussion page update them in place.
 */
package com.ralnevio.yuewuhe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.activity.yellowpage.YellowPageFeedBackActvity;
import com.ralnevio.yuewuhe.adapter.CommentAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.data.YellowPageDetailBean;
import com.ralnevio.yuewuhe.data.find.CommentEntity;
import com.ralnevio.yuewuhe.data.helper.CommonRequestHelper;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.helper.YellowPageRequestHelper;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.utils.MenuItemFactory;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.ShareHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.ToastUtils;
import com.ralnevio.yuewuhe.utils.UrlBuilder;
import com.ralnevio.yuewuhe.view.CircleImageView;
import com.ralnevio.yuewuhe.view.CollapsibleTextView;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.IListView;
import com.ralnevio.yuewuhe.view.dialog.CallPhoneDialog;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper.EmptyDataState;
import com.ralnevio.yuewuhe.view.popup.MenuPopupWindow;
import com.ralnevio.yuewuhe.view.titlebar.ActionBarBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黄页详情
 */
@SuppressLint("NewApi")
public class YellowPageDetailActivity extends BaseActivity {

	/**
	 * Stays null until initTitleBar runs, which is why onMessageNumberLisener checks it before
	 * use.
	 */
	private ActionBarBuilder		titleBar;

	/**
	 * Last unread count received by onMessageNumberLisener; showMoreItem copies it onto the
	 * message menu item.
	 */
	private int						msgNumber		= 0;
	/**
	 * Total comment count shown on the "more comments" button; seeded from the bean's
	 * comment_count and increased by newCommentCount returned from the discussion page.
	 */
	private int						discussNumber	= 0;

	/** 详情主布局 */
	@BindView(id = R.id.yellow_content_lay)
	private RelativeLayout			contentParentLayout;

	@BindView(id = R.id.empty_layout)
	private EmptyLayout				emptyLayout;

	/** 黄页详情内容主布局 */
	@BindView(id = R.id.yp_parent_sv)
	ScrollView						parentScrollView;

	/** 标题栏包裹布局 */
	RelativeLayout					mTitleBarLayout;

	/** 头像浮层控件 */
	@BindView(id = R.id.icon_bg_flayout)
	private FrameLayout				iconBgLayout;

	/** 头像控件 */
	@BindView(id = R.id.head_img)
	private CircleImageView			headIv;

	/** 头像浮层背景控件 */
	@BindView(id = R.id.yellow_icon_bg_iv)
	private ImageView				iconGgIv;

	/** 导航控件 */
	@BindView(id = R.id.daohang_ll, click = true)
	private ImageView				daohangIv;

	/** 拨打电话控件 */
	@BindView(id = R.id.call_phone_ll, click = true)
	private ImageView				callPhoneIv;

	/** 距离条控件 */
	@BindView(id = R.id.location_layout, click = true)
	private RelativeLayout			locationLayout;

	/** 距离控件 */
	@BindView(id = R.id.location_tv)
	private TextView				locationTv;

	/** 电话控件 */
	@BindView(id = R.id.telephone_tv)
	private TextView				telephoneTv;

	/** 地址控件 */
	@BindView(id = R.id.location_info_tv)
	private TextView				locationInfoTv;

	/** 收藏控件 */
	@BindView(id = R.id.collect_num_tv)
	private TextView				collectNumTv;

	/** 店名控件 */
	@BindView(id = R.id.name_tv)
	private TextView				nameTv;

	/** 纠错控件 */
	@BindView(id = R.id.recovery_tv, click = true)
	private TextView				recoveryTv;

	/** 店铺描述标题控件 */
	@BindView(id = R.id.describe_title_tv)
	private TextView				describeTitleTv;

	/** 店铺描述内容控件 */
	@BindView(id = R.id.describe_collapstv)
	private CollapsibleTextView		describeCollapsTv;

	/** 描述容器 */
	@BindView(id = R.id.describe_layout)
	private LinearLayout			describeLayout;

	/** 评论列表 */
	@BindView(id = R.id.new_discuss_lv)
	private IListView				newDiscussLv;

	/** 评论按钮 */
	@BindView(id = R.id.discuss_tv, click = true)
	private TextView				discussTv;

	/** 全部评论按钮 */
	@BindView(id = R.id.tv_more_discuss, click = true)
	private TextView				moreDiscussTv;

	/** 评论列表适配器 */
	private CommentAdapter			commentItemAdapter;

	/** 评论数据集 */
	private List<CommentEntity>		commentList;

	/** 店铺ID */
	private String					mShopId;

	/** 用户bean */
	private LoginBean				mLoginBean;

	/** 数据bean */
	private YellowPageDetailBean	mYellowPageDetailBean;

	/** 收藏数 */
	private int						mCollectNum	= 0;

	/**
	 * Each branch treats response code "500" as success; the progress dialog is dismissed before
	 * any branch runs.
	 */
	@Override
	protected void dispatchNetResponse(String responseCode, int messageType, String result, Object obj) {
		cancelProgressDialog();
		switch (messageType) {
		case 5:
			// On a failed detail reply the content layout is swapped for the no-data state instead
			// of being filled.
			if ("500".equals(responseCode)) {
				mYellowPageDetailBean = (YellowPageDetailBean) obj;
				setYellowPageDetail();
			} else {
				ListNoDataHelper.showEmptyState(contentParentLayout, emptyLayout, EmptyDataState.NODATA, null);
			}
			break;
		case 1795:
			cancelProgressDialog();
			if ("500".equals(responseCode)) {
				ViewInject.toast(getString(R.string.toast_collect_success));
				// Setting the flag to "1" makes the next isCollection call send a delete and lets
				// the menu show the collected state; e.g. a count of 4 becomes 5 and is
				// reformatted.
				mYellowPageDetailBean.collect_flag = "1";
				mCollectNum = mCollectNum + 1;
				setCollectNumInfo();
			} else {
				if (obj != null) {
					ViewInject.toast(obj.toString());
				}
			}
			break;
		case 1794:
			cancelProgressDialog();
			if ("500".equals(responseCode)) {
				ViewInject.toast(getString(R.string.toast_cancel_collect_succed));
				// Only the uncollect branch guards against a missing bean before touching the flag
				// and count.
				if (mYellowPageDetailBean != null) {
					mYellowPageDetailBean.collect_flag = "0";
					mCollectNum = mCollectNum - 1;
					setCollectNumInfo();
				}
			} else {
				// Shows the server's message object when present, else a generic failure text.
				if (obj != null) {
					ViewInject.toast(obj.toString());
				} else {
					ViewInject.toast(getString(R.string.toast_cancel_collect_faild));
				}
			}
			break;
		// Share replies are delegated to shareResult, which reads the raw result string rather
		// than obj.
		case 32769:
			shareResult(responseCode, obj, result);
			break;
		default:
			break;
		}
	}

	/**
	 * Extra key used both to read the incoming shop id and to pass it on to the discussion page.
	 */
	public static final String	YP_SHOP_ID	= "shop_id";

	@Override
	public void initWidget() {
		// Defaults to "0" when the extra is absent; a non-empty "intent.detailId" extra then
		// overrides it.
		mShopId = getIntent().getExtras().getString(YP_SHOP_ID, "0");

		String detailId = getIntent().getStringExtra("intent.detailId");
		if (!StringUtils.isEmpty(detailId)) {
			mShopId = detailId;
		}

		initTitleBar();

		// 设置头像浮层高度
		float screeHi = (float) mAppcation.screenWidth;
		// The cast applies to the width before multiplying, so this is integer math; e.g. a 720 px
		// wide screen gives 720 * 310 / 640 = 348.
		int dip310 = (int) screeHi * 310 / 640;
		iconBgLayout.getLayoutParams().height = dip310;

		// The dialog is closed again at the start of dispatchNetResponse.
		showProgressDialog(getString(R.string.loading_dialog_default_tips));
		getShopDetailThread();

	}

	/**
	 * 请求详细数据
	 */
	private void getShopDetailThread() {
		// Sends the current mShopId with this activity as the request context.
		YellowPageRequestHelper.getShopDetail(YellowPageDetailActivity.this, mShopId);
	}

	/**
	 * 设置详情页面信息
	 */
	private void setYellowPageDetail() {
		// Nothing on the page changes when no bean has been stored.
		if (mYellowPageDetailBean != null) {
			// Distance is shown only when both shop coordinates are non-blank and the device
			// location is not exactly (0, 0); otherwise any old text is cleared. The shop's
			// coordinate strings are parsed with Double.valueOf.
			if (!StringUtils.isBlank(mYellowPageDetailBean.longitude) && !StringUtils.isBlank(mYellowPageDetailBean.latitude)
					&& (LocationCoords.longitude != 0 || LocationCoords.latitude != 0)) {
				String distance = MiscUtils
						.formatDistance(LocationCoords.longitude, LocationCoords.latitude,
								Double.valueOf(mYellowPageDetailBean.longitude), Double.valueOf(mYellowPageDetailBean.latitude));
				locationTv.setText(distance);
			} else {
				locationTv.setText(null);
			}
			if (!StringUtils.isBlank(mYellowPageDetailBean.address)) {
				locationInfoTv.setText(mYellowPageDetailBean.address);
			}
			if (!StringUtils.isBlank(mYellowPageDetailBean.telephone)) {
				telephoneTv.setText(mYellowPageDetailBean.telephone);
			}
			ImageLoader imageLoader = new ImageLoader();
			// The background falls back to the logo when bg_pic is blank; if the logo is blank,
			// neither image is set.
			if (!StringUtils.isBlank(mYellowPageDetailBean.logo_pic)) {
				imageLoader.displayImage(headIv, mYellowPageDetailBean.logo_pic);
				if (!StringUtils.isBlank(mYellowPageDetailBean.bg_pic)) {
					imageLoader.displayImage(iconGgIv, mYellowPageDetailBean.bg_pic);
				} else {
					imageLoader.displayImage(iconGgIv, mYellowPageDetailBean.logo_pic);
				}
			}
			// A blank description hides the whole description block, title included.
			if (!StringUtils.isBlank(mYellowPageDetailBean.description)) {
				describeCollapsTv.setText(mYellowPageDetailBean.description);
				describeCollapsTv.setTextColor(getResources().getColor(R.color.gray_8d));
				describeCollapsTv.setTextSize(13.0f);
			} else {
				describeLayout.setVisibility(View.GONE);
			}
			if (!StringUtils.isBlank(mYellowPageDetailBean.shop_name)) {
				nameTv.setText(mYellowPageDetailBean.shop_name);
			}
			// The count is applied only when positive, so a zero count leaves mCollectNum and the
			// label as they were.
			if (mYellowPageDetailBean.collect_count > 0) {
				mCollectNum = mYellowPageDetailBean.collect_count;
				setCollectNumInfo();
			}
			// A fresh list is built on each render, so the adapter below never shares the bean's
			// list.
			commentList = new ArrayList<CommentEntity>();
			if (mYellowPageDetailBean.comments != null) {
				// Keeps at most the first three comments; e.g. with 5 comments, indices 0, 1 and 2
				// are copied. discussNumber is only updated when a comment list is present.
				if (mYellowPageDetailBean.comments.size() > 3) {
					for (int i = 0; i < mYellowPageDetailBean.comments.size(); i++) {
						if (i == 3)
							break;
						commentList.add(mYellowPageDetailBean.comments.get(i));
					}
				} else {
					commentList.addAll(mYellowPageDetailBean.comments);
				}
				discussNumber = mYellowPageDetailBean.comment_count;
			}

			// The adapter is recreated and reattached on each render, replacing any previous one.
			commentItemAdapter = new CommentAdapter(newDiscussLv, commentList, 0);
			newDiscussLv.setAdapter(commentItemAdapter);
			newDiscussLv.setOnItemClickListener(new DiscussItemClickListener(this));
			// The button shows the total comment count, not the number of comments listed.
			if (discussNumber > 0) {
				moreDiscussTv.setVisibility(View.VISIBLE);
				moreDiscussTv.setText(String.format(getString(R.string.yellow_more_discuss_look_str), discussNumber));
			}
			// Handler() binds to this thread's looper, so DelayedLoadRunnable runs on it after 100
			// ms.
			new Handler().postDelayed(new DelayedLoadRunnable(this), 100);
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_yellowpage_detail_main);
	}

	@Override
	public void widgetClick(View v) {
		// Both the comment button and the "more comments" button open the same discussion page.
		switch (v.getId()) {
		case R.id.discuss_tv:
		case R.id.tv_more_discuss:
			goToDiscussPage();
			break;
		case R.id.call_phone_ll:
			callPhone();
			break;
		case R.id.daohang_ll:
			inGps();
			break;
		case R.id.recovery_tv:
			// 纠错
			if (mYellowPageDetailBean != null) {
				Bundle bu = new Bundle();
				// The feedback page receives the shop id under the "result" key.
				bu.putString("result", mYellowPageDetailBean.shopid);
				IntentUtils.openActivity(mContext, YellowPageFeedBackActvity.class, bu);
			}
			break;
		case R.id.location_layout:
			toAddressGps();
			break;
		}
	}

	/**
	 * 跳转到评论页面
	 */
	final void goToDiscussPage() {
		Intent discussIntent = new Intent(this, YellowPageDiscussActivity.class);
		discussIntent.putExtra(YP_SHOP_ID, mShopId);
		discussIntent.putExtra("comment_type", 2);
		discussIntent
				.putExtra("where_in", 201);
		// Request code 201; onActivityResult checks the result code for 201 rather than the
		// request code.
		this.startActivityForResult(discussIntent, 201);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// commentList and commentItemAdapter are created in setYellowPageDetail, so this path
		// relies on the detail having been drawn first.
		if (resultCode == 201
				&& data != null) {
			@SuppressWarnings("unchecked")
			List<CommentEntity> list = (List<CommentEntity>) data.getSerializableExtra("newComment");
			commentList.clear();
			// The returned list replaces the shown comments and is trimmed to three; e.g. a list
			// of 4 shows its first 3.
			if (list != null && list.size() > 3) {
				for (int i = 0; i < 3; i++) {
					this.commentList.add(list.get(i));
				}
			} else if (list != null) {
				this.commentList.addAll(list);
			}
			commentItemAdapter.setComments(this.commentList);
			// The returned count is added to the running total; e.g. 10 + 2 = 12 is shown. A count
			// of 0 hides the button even when earlier comments exist.
			int size = data.getIntExtra("newCommentCount", 0);
			discussNumber = discussNumber + size;
			if (Integer.valueOf(size) > 0) {
				moreDiscussTv.setVisibility(View.VISIBLE);
				moreDiscussTv.setText(String.format(getString(R.string.yellow_more_discuss_look_str), discussNumber));
			} else {
				moreDiscussTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 分享结果处理
	 * 
	 * @param responseCode
	 * @param obj
	 * @param result
	 */
	private void shareResult(String responseCode, Object obj, String result) {
		// The result string is parsed as JSON; its "msg" field is itself a JSON string that holds
		// add_jifen, and a toast appears only for a positive value.
		if ("500".equals(responseCode)) {
			if (obj != null) {
				JSONObject json = null;
				try {
					json = new JSONObject(result);
					json = new JSONObject(json.optString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String add_jifen = json.optString("add_jifen");
				if (!StringUtils.isEmpty(add_jifen) && Integer.valueOf(add_jifen) > 0) {
					ViewInject.toast("分享获得" + add_jifen + "个" + AppSettings.pointsLabel);
				}
			}
		} else if ("504".equals(responseCode)) {
			ViewInject.toast("分享成功," + AppSettings.pointsLabel + "获取已达今日最大次数");
		}
	}

	/**
	 * 设置收藏数
	 */
	private void setCollectNumInfo() {
		// A zero or negative count shows a single space instead of a formatted number.
		if (mCollectNum <= 0) {
			collectNumTv.setText(" ");
		} else {
			String collectNumStr = String.format(getResources().getString(R.string.yellow_collect_num_str), mCollectNum);
			collectNumTv.setText(collectNumStr);
		}
	}

	/**
	 * 拨打电话
	 */
	private void callPhone() {
		// Copies the detail bean into a YellowPageBean for the call dialog; numeric counts become
		// strings and shopid is parsed to Integer.
		if (mYellowPageDetailBean == null || StringUtils.isBlank(mYellowPageDetailBean.shopid)) {
			return;
		}
		YellowPageBean yellowBean = new YellowPageBean();
		yellowBean.setShopid(Integer.valueOf(mYellowPageDetailBean.shopid));
		yellowBean.setShop_name(mYellowPageDetailBean.shop_name);
		yellowBean.setTelephone(mYellowPageDetailBean.telephone);
		yellowBean.setDescription(mYellowPageDetailBean.description);
		yellowBean.setLogo_pic(mYellowPageDetailBean.logo_pic);
		yellowBean.setCreation_time(mYellowPageDetailBean.creation_time);
		yellowBean.setComment_count(String.valueOf(mYellowPageDetailBean.comment_count));
		yellowBean.setCollect_count(String.valueOf(mYellowPageDetailBean.collect_count));
		yellowBean.setShare_count(String.valueOf(mYellowPageDetailBean.share_count));
		yellowBean.setLatitude(mYellowPageDetailBean.latitude);
		yellowBean.setLongitude(mYellowPageDetailBean.longitude);
		CallPhoneDialog dialog = new CallPhoneDialog(mContext, yellowBean);
		dialog.show();
	}

	/**
	 * 初始化顶部标题栏
	 */
	private void initTitleBar() {
		// The wrapper is looked up by id here because it has no BindView annotation.
		mTitleBarLayout = (RelativeLayout) findViewById(R.id.bar_rl);
		titleBar = TitleBarFactory.createYellowDetailTitleBar(this, mTitleBarLayout);
		titleBar.setListener(new YellowPageTitleBarClickListener(this));
	}

	/**
	 * 点击导航, 账户为61或157时使用外部地图导航, 否则使用内置GPS导航
	 */
	private void inGps() {
		// Account ids 61 and 157 use AdvNavigator with parsed double coordinates after a blank
		// check. Other accounts check only for null, need a positive device location, and pass the
		// coordinates to SimpleGPSNaviActivity as strings.
		if (mYellowPageDetailBean != null) {
			if (AppConfig.accountId == 61 || AppConfig.accountId == 157) {
				if (StringUtils.isBlank(mYellowPageDetailBean.longitude) || StringUtils.isBlank(mYellowPageDetailBean.latitude)) {
					ToastUtils.showShortToast(mContext, getString(R.string.toast_gps_null));
				} else {
					double lat = Double.parseDouble(mYellowPageDetailBean.latitude);
					double lng = Double.parseDouble(mYellowPageDetailBean.longitude);
					AdvNavigator.navigate(this, getString(R.string.map_navigation_route_title), lat, lng);
				}
			} else {
				if (mYellowPageDetailBean.longitude == null || mYellowPageDetailBean.latitude == null) {
					ToastUtils.showShortToast(mContext, getString(R.string.toast_gps_null));
				} else {
					if (LocationCoords.latitude > 0 && LocationCoords.longitude > 0) {
						Intent toDaoHangIntent = new Intent(this, SimpleGPSNaviActivity.class);
						toDaoHangIntent.putExtra("csl.map.lat", mYellowPageDetailBean.latitude);
						toDaoHangIntent.putExtra("csl.map.lng", mYellowPageDetailBean.longitude);
						startActivity(toDaoHangIntent);
					} else {
						ToastUtils.showShortToast(mContext, getString(R.string.toast_gps_has_no_start));
					}
				}
			}
		}
	}

	/**
	 * 显示更多操作菜单
	 */
	final void showMoreItem(View v) {
		// Items 1002 and 1003 are always listed; 1009 and 1001 are added only once detail data
		// exists.
		List<OMenuItem> items = new ArrayList<OMenuItem>();
		items.add(MenuItemFactory.getMenuItem(1002));
		OMenuItem messageItem = MenuItemFactory.getMenuItem(1003);
		messageItem.setMsgNumber(msgNumber);
		items.add(messageItem);
		if (mYellowPageDetailBean != null) {
			items.add(MenuItemFactory.getMenuItem(1009));
			items.add(MenuItemFactory.getMenuItem(1001));
		}
		MenuPopupWindow menuPopupWindow = new MenuPopupWindow(this, items, new PopupMenuItemListener(this));
		// Passes the collect flag to the popup only when it is non-blank, parsed as an integer.
		if (mYellowPageDetailBean!=null && !StringUtils.isBlank(mYellowPageDetailBean.collect_flag)) {
			menuPopupWindow.setCollectState(Integer.valueOf(mYellowPageDetailBean.collect_flag));
		}
		menuPopupWindow.show(v);
	}

	/**
	 * 点击收藏
	 */
	final void isCollection() {
		// Login is checked first, which also refreshes mLoginBean whose id is sent with either
		// request. A flag of "1" sends a delete; anything else sends a collect request with shopid
		// parsed to an int.
		if (isLogined()) {
			if (mYellowPageDetailBean != null && "1".equals(mYellowPageDetailBean.collect_flag)) {
				MineRemoteRequestHelper.deteteCollectData(YellowPageDetailActivity.this, 2, "" + mYellowPageDetailBean.shopid,
						mLoginBean.id);
			} else {
				int id = Integer.valueOf(mYellowPageDetailBean.shopid);
				CommonRequestHelper.collection(this, id, 2, mLoginBean.id);
			}
		}
	}

	/**
	 * 判断用户是否登录
	 * 
	 * @return 已登录返回 true
	 */
	private boolean isLogined() {
		// Reloads the stored user under "APP_USER_KEY" on each call; with no stored user it opens
		// the login page and returns false.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 分享
	 */
	final void share() {
		// The bean is checked before login, so the login page only opens once detail data exists.
		// The logo is the only image in the shared list.
		if (mYellowPageDetailBean != null && isLogined()) {
			String shareUrl = UrlBuilder.getYellowUrl(mYellowPageDetailBean.shopid, mLoginBean.id);
			List<String> imgUrlList = Arrays.asList(mYellowPageDetailBean.logo_pic);
			ShareHelper.getInstance().shareWithImageList(YellowPageDetailActivity.this, mYellowPageDetailBean.shop_name,
					mYellowPageDetailBean.description, imgUrlList, 4,
					mLoginBean.id, String.valueOf(mYellowPageDetailBean.shopid), shareUrl);
		}
	}

	/**
	 * 查看商铺地址,跳转到地图
	 */
	private void toAddressGps() {
		// Both branches send the same three extras, parsed coordinates and lbs set to false; only
		// the map activity differs by account id.
		if (mYellowPageDetailBean != null) {
			if (mYellowPageDetailBean.latitude == null || mYellowPageDetailBean.longitude == null) {
				ToastUtils.showShortToast(mContext, getString(R.string.toast_gps_null));
			} else {
				if (AppConfig.accountId == 61 || AppConfig.accountId == 157) {
					Intent mapIntent = new Intent(this, BBGMapActivity.class);
					mapIntent.putExtra("csl.map.lat", Double.valueOf(mYellowPageDetailBean.latitude));
					mapIntent.putExtra("csl.map.lng", Double.valueOf(mYellowPageDetailBean.longitude));
					mapIntent.putExtra("csl.map.lbs", false);
					startActivity(mapIntent);
				} else {
					Intent mapIntent = new Intent(this, MapActivity.class);
					mapIntent.putExtra("csl.map.lat", Double.valueOf(mYellowPageDetailBean.latitude));
					mapIntent.putExtra("csl.map.lng", Double.valueOf(mYellowPageDetailBean.longitude));
					mapIntent.putExtra("csl.map.lbs", false);
					startActivity(mapIntent);
				}
			}
		}
	}

	/**
	 * 未读消息监听
	 */
	@Override
	public void onMessageNumberLisener(int num) {
		// The count is stored even before the title bar exists; the title bar's message indicator
		// is shown only for a positive count.
		msgNumber = num;
		if (titleBar != null && num > 0) {
			titleBar.setMessageVisible(true);
		} else if (titleBar != null) {
			titleBar.setMessageVisible(false);
		}
	}

}
