/*
 * Shows the signed-in user's "mine" page: a profile header, count badges for orders, cart,
 * coupons, points and balance, and items that open other screens. initData reads the cached
 * LoginBean from mUserPreference and decodes the header background, and initWidget fills the
 * widgets from them. onStart asks MineRemoteRequestHelper for counts, and dispatchNetResponse
 * applies the reply to the badges, copies level and sign-in fields into the LoginBean, saves it
 * and redraws the header. widgetClick routes item clicks, and most items need a login, which
 * isLogin enforces by opening LoginActivity. relaseResours and reloadResours drop and restore the
 * header bitmaps.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.CartActivity;
import com.ralnevio.yuewuhe.activity.KeFuActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MineCollectActivity;
import com.ralnevio.yuewuhe.activity.MineSelfSettingActivity;
import com.ralnevio.yuewuhe.activity.MoreActivity;
import com.ralnevio.yuewuhe.activity.MyForumItemActivity;
import com.ralnevio.yuewuhe.activity.MyIssueActivity;
import com.ralnevio.yuewuhe.activity.MyMoneyActivity;
import com.ralnevio.yuewuhe.activity.MyOneShoppingActivity;
import com.ralnevio.yuewuhe.activity.MyOrderActivity;
import com.ralnevio.yuewuhe.activity.StoreEnterActivity;
import com.ralnevio.yuewuhe.activity.TaskListActivity;
import com.ralnevio.yuewuhe.activity.WebViewActivity;
import com.ralnevio.yuewuhe.activity.coupon.MineCouponActivity;
import com.ralnevio.yuewuhe.activity.delivery.DeliveryActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayOrderListActivity;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.MyCountBean;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppAboutEntity;
import com.ralnevio.yuewuhe.service.LocationPostService;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.ServiceUtils;
import com.ralnevio.yuewuhe.utils.ShareHelper;
import com.ralnevio.yuewuhe.utils.UrlBuilder;
import com.ralnevio.yuewuhe.view.CircleImageView;

import java.util.List;

/**
 * Each view id handled in widgetClick belongs to a field below marked click = true.
 */
public class IndexMineFragment extends BaseFragment {

	/* ----- 更多 ---- */
	@BindView(click = true, id = R.id.my_more_item)
	private RelativeLayout moreItem;

	/**
	 * Shown only while the task query in initUploadTaskView returns a non-empty list for the user.
	 */
	@BindView(click = true, id = R.id.upload_ly)
	private RelativeLayout uploadLy;
	/**
	 * The drawable in the layout must be an AnimationDrawable, because initUploadTaskView casts it
	 * to one to start or stop it.
	 */
	@BindView(id = R.id.upload_icon)
	private ImageView uploadImageView;

	@BindView(click = true, id = R.id.my_forum_item)
	private RelativeLayout myForumLayout;

	/* ---- 我的外卖订单条目 ----- */
	@BindView(click = true, id = R.id.my_takeaywayorder_item)
	private RelativeLayout myTakeawayOrderItem;
	/**
	 * Badge for countBean.outorder; it is blanked and hidden when the count is zero.
	 */
	@BindView(id = R.id.takeaway_ordernumber_tv)
	private TextView takeawayOrdernumberTv;

	/* ---- 一元购条目 ---- */
	@BindView(click = true, id = R.id.my_oneshop_item)
	private RelativeLayout myOneShopItem;
	/**
	 * Badge for countBean.oneyuan, the same value passed as win_count_number when the item is
	 * clicked.
	 */
	@BindView(id = R.id.oneshop_ordernumber_tv)
	private TextView oneshopOrdernumberTv;

	/* ---- 入驻条目 ----- */
	@BindView(click = true, id = R.id.my_store_enter_item)
	private RelativeLayout myStoreEnterItem;

	/* ---- 待付款的收件信息 ----- */
	@BindView(click = true, id = R.id.payment_item)
	private RelativeLayout paymentItemLl;
	/**
	 * Badge for countBean.order1; the payment item passes code 1 to MyOrderActivity, matching this
	 * count.
	 */
	@BindView(id = R.id.payment_number_tv)
	private TextView paymentNumberTv;

	/* --- ---待发货的信息----- */
	@BindView(click = true, id = R.id.loadsend_item)
	private RelativeLayout loadsendItemLl;
	/**
	 * Badge for countBean.order2, paired with code 2.
	 */
	@BindView(id = R.id.sendout_number_tv)
	private TextView sendoutNumberTv;

	/* --- ---待收货的信息----- */
	@BindView(click = true, id = R.id.loadreceive_item)
	private RelativeLayout loadreceiveItemLl;
	/**
	 * Badge for countBean.order3, paired with code 3.
	 */
	@BindView(id = R.id.reveiving_number_tv)
	private TextView reveivingNumberTv;

	/* --- ---已完成的信息----- */
	@BindView(click = true, id = R.id.endreceive_item)
	private RelativeLayout endreceiveItemLl;
	/**
	 * Badge for countBean.order4, paired with code 4.
	 */
	@BindView(id = R.id.completed_number_tv)
	private TextView completedNumberTv;

	/* --- --- 已取消信息---- */
	@BindView(click = true, id = R.id.cancel_item)
	private RelativeLayout cancelLayout;
	/**
	 * Badge for countBean.order5, paired with code 5.
	 */
	@BindView(id = R.id.cancel_number_tv)
	private TextView cancelNumberTv;

	/* ---- 顶部我的信息 ---- */
	private Bitmap headBgBitmap;// 头部背景区的bitmap

	/**
	 * relaseResours tags this view with R.id.imgview_cancel set to true and clears its image;
	 * reloadResours clears the tag and loads the head image again.
	 */
	@BindView(id = R.id.my_head_img)
	CircleImageView myHeadImg;// 用户头像

	/**
	 * A click opens MineSelfSettingActivity, but only when the user is logged in and the network
	 * check passes.
	 */
	@BindView(click = true, id = R.id.head_parent_rl)
	private RelativeLayout headParentRl;

	@BindView(id = R.id.nick_name_tv)
	private TextView nickNameTv;

	@BindView(id = R.id.mine_address_tv)
	private TextView addressTv;

	@BindView(click = true, id = R.id.iv_kefu)
	private ImageView kefuIv;
	/**
	 * Displays headBgBitmap, which relaseResours recycles and reloadResours decodes again.
	 */
	@BindView(id = R.id.head_parent_rl_bg_iv)
	private ImageView headBgIv;

	/**
	 * Made visible, with myLoginTv hidden, in initWidget only when a cached login exists.
	 */
	@BindView(id = R.id.my_self_info)
	LinearLayout mySelfInfo;

	/**
	 * Text depends on LoginBean.signed: 1 gives the signed-today text, any other value the sign-in
	 * prompt.
	 */
	@BindView(click = true, id = R.id.my_sign_tv)
	TextView mySignTv;

	@BindView(id = R.id.my_login_tv)
	TextView myLoginTv;

	/**
	 * Filled from sign_count; for example 7 gives "已签到7天".
	 */
	@BindView(id = R.id.sign_number_day)
	private TextView signNumberDayTv;

	/**
	 * Shows countBean.cart; AppConfig.counter is written alongside it.
	 */
	@BindView(id = R.id.cart_count_number_tv)
	private TextView cartCountNumberTv;

	/**
	 * Clicks on R.id.my_jifen_item open the points web page in WebViewActivity.
	 */
	@BindView(click = true, id = R.id.my_jifen_item)
	private RelativeLayout my_xiaofei_item;

	/**
	 * Shows the score string as it is; hidden when score is null or exactly "0".
	 */
	@BindView(id = R.id.jifen_number_tv)
	private TextView jifenNumberTv;

	/**
	 * Its title is "我的" followed by AppSettings.pointsLabel, set in initWidget.
	 */
	@BindView(id = R.id.jifen_title)
	private TextView jifenTitleTv;
	/* --- 优惠券 --- */
	@BindView(id = R.id.coupon_count_number_tv)
	private TextView couponCountNumberTv;

	/**
	 * Opens MineCouponActivity when logged in and online.
	 */
	@BindView(click = true, id = R.id.my_coupon_item)
	private RelativeLayout couponItemRl;

	@BindView(click = true, id = R.id.my_share_item)
	private RelativeLayout shareItemLayout;

	@BindView(click = true, id = R.id.my_collect_item)
	private RelativeLayout collectItemRl;

	@BindView(click = true, id = R.id.my_money_item)
	private RelativeLayout mMyMoneyItem;
	/**
	 * Shows balance with AppSettings.cityCoinLabel appended, hidden when the balance is empty or
	 * parses to zero.
	 */
	@BindView(id = R.id.my_money_tv)
	private TextView myMoneyTv;

	@BindView(click = true, id = R.id.my_shoppcart_item)
	private RelativeLayout shoppCartItemRl;

	@BindView(click = true, id = R.id.my_issuce_item)
	private RelativeLayout issuceItemRl;

	/**
	 * setPersonInfo sets its max to empiric_max and its progress to empiric.
	 */
	@BindView(id = R.id.mine_jy_progressbar)
	private ProgressBar jyProgressbar;
	/**
	 * Loaded from LoginBean.level_pic, which is refreshed by each count response.
	 */
	@BindView(id = R.id.level_img)
	private ImageView levelImgView;
	/**
	 * Shows "empiric/empiric_max", for example "30/100".
	 */
	@BindView(id = R.id.mine_jy_label)
	private TextView jy_label;
	/**
	 * sex 1 shows the man drawable, 2 the woman drawable, and any other value hides it.
	 */
	@BindView(id = R.id.sex_img)
	private ImageView sexImage;
	/**
	 * Hidden when medal_pic is empty; otherwise it loads that image.
	 */
	@BindView(id = R.id.metrol_img)
	private ImageView metrolImgView;
	/**
	 * Visible only when LoginBean.send is 1; both setPersonInfo and onResume apply this rule.
	 */
	@BindView(click = true, id = R.id.my_delivery_item)
	private RelativeLayout myDeliveryItemLayout;

	@BindView(id = R.id.tv_delivery_num)
	private TextView deliveryNumTv;

	/**
	 * Created once in initData; each click sets its target class and extras on this same object
	 * before widgetClick starts it.
	 */
	private Intent intent;
	private ImageLoader mImageLoder = new ImageLoader();

	/**
	 * Registered in registerBroadcast for the login-change and upload-task actions.
	 */
	private BroadcastReceiver mLoginChangeBroadCast = new MineLoginReceiver(
			this);
	/**
	 * Cached user read in initData; null means logged out, and dispatchNetResponse updates and
	 * saves it in place.
	 */
	LoginBean mLoginBean;
	/**
	 * Assigned in registerBroadcast and used by unRegisterBroadcast, so registration has to happen
	 * first.
	 */
	private LocalBroadcastManager mBroadcastManager;
	
	/** 我的消费 **/
	@BindView(click=true,id=R.id.my_xiaofei_item)
	private RelativeLayout mXiaofeiItem;
	/**
	 * Holds the last count data from a response whose code was "500"; it stays null until one
	 * arrives.
	 */
	private MyCountBean myCountBean;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.csl_activity_tab_mine, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// Must exist before any click, because widgetClick calls setClass on it without a null
		// check.
		intent = new Intent();
		mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
		// Decoded here so that initWidget can set it on headBgIv.
		headBgBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.cs_my_head_bg);
	}

	@Override
	protected void initWidget(View parentView) {
		// Depends on headBgBitmap and mLoginBean, which initData sets.
		headBgIv.setImageBitmap(headBgBitmap);
		jifenTitleTv.setText("我的" + AppSettings.pointsLabel);
		if (mLoginBean != null && mLoginBean.signed == 1) {
			mySignTv.setText("今日已签到");
		} else {
			mySignTv.setText("我要签到");
		}
		if (mLoginBean != null) {
			mySelfInfo.setVisibility(View.VISIBLE);
			myLoginTv.setVisibility(View.GONE);
			setPersonInfo(mLoginBean);
		}
		// pointsMode 0 hides the one-yuan item; any other value shows it.
		if (AppSettings.pointsMode == 0) {
			myOneShopItem.setVisibility(View.GONE);
		} else
			myOneShopItem.setVisibility(View.VISIBLE);
	}

	@Override
	protected void widgetClick(View v) {
		// Cleared when the sign-in checks fail or when sharing, so no activity is started; the
		// other checks that fail return at once instead.
		boolean startCilk = true;
		int viewId = v.getId();
		switch (viewId) {
			case R.id.my_sign_tv:// 签到
				// isLogin runs first and, when it fails, has already opened LoginActivity;
				// short-circuiting then skips isNetwork.
				if (isLogin()&&isNetwork()) {
					intent.setClass(mContext, WebViewActivity.class);
					// The user id is put into the sign-in URL template with String.format.
					String uri = String.format(ServerUrls.userSigninUrl,
							mLoginBean.id);
					intent.putExtra("uri_key", uri);
					intent.putExtra("name", "签到");
				} else {
					startCilk = false;
				}
				break;
			case R.id.head_parent_rl:
				if (isLogin()&&isNetwork()) {
					intent.setClass(mContext, MineSelfSettingActivity.class);
				} else
					return;
				break;
			case R.id.payment_item:
				// The five order items pass code values 1 to 5, matching the order1 to order5
				// badges; only the first two also add isMy.
				if (isLogin()&&isNetwork()) {
					intent.setClass(mContext, MyOrderActivity.class);
					intent.putExtra("isMy", true);
					intent.putExtra("code", 1);
				} else {
					return;
				}
				break;

			case R.id.loadsend_item:
				if (isLogin()&&isNetwork()) {
					intent.setClass(mContext, MyOrderActivity.class);
					intent.putExtra("isMy", true);
					intent.putExtra("code", 2);
				} else {
					return;
				}
				break;
			case R.id.loadreceive_item:
				if (isLogin()&&isNetwork()) {
					intent.setClass(mContext, MyOrderActivity.class);
					intent.putExtra("code", 3);
				} else {
					return;
				}
				break;
			case R.id.endreceive_item:
				if (isLogin()&&isNetwork()) {
					intent.setClass(mContext, MyOrderActivity.class);
					intent.putExtra("code", 4);
				} else {
					return;
				}
				break;
			case R.id.cancel_item:
				if (isLogin()&&isNetwork()) {
					intent.setClass(mContext, MyOrderActivity.class);
					intent.putExtra("code", 5);
				} else {
					return;
				}
				break;
			case R.id.upload_ly:
				// Needs no login or network check.
				intent.setClass(mContext, TaskListActivity.class);
				break;
			case R.id.my_delivery_item:
				if (isLogin()&&isNetwork()) {
					intent.setClass(mContext, DeliveryActivity.class);
				} else {
					return;
				}
				break;
			case R.id.my_money_item:
				if (isLogin()&&isNetwork()) {
					intent.setClass(mContext, MyMoneyActivity.class);
				} else {
					return;
				}
				break;
			case R.id.my_collect_item:
				// Only the login is checked here, with no network check, as also for forum,
				// one-yuan, issue, points and spending items.
				if (isLogin()) {
					intent.setClass(mContext, MineCollectActivity.class);
				} else {
					return;
				}
				break;
			case R.id.my_shoppcart_item:
				if (isLogin()&&isNetwork()) {
					intent.setClass(mContext, CartActivity.class);
				} else {
					return;
				}
				break;
			case R.id.my_takeaywayorder_item:
					if(isLogin()&&isNetwork()){
						intent.setClass(mContext, TakeAwayOrderListActivity.class);
					}else{
						return;
					}
						break;
			case R.id.my_forum_item:
				if (isLogin()) {
					intent.setClass(mContext, MyForumItemActivity.class);
				} else {
					return;
				}
				break;
			case R.id.my_oneshop_item:
				if (isLogin()) {
					// myCountBean is only assigned by a count response; this passes the one-yuan
					// win count from the last successful one, or 0 before any has arrived.
					intent.putExtra("win_count_number", myCountBean == null ? 0 : myCountBean.oneyuan);
					intent.setClass(mContext, MyOneShoppingActivity.class);
				} else {
					return;
				}
				break;
			case R.id.my_issuce_item:
				if (isLogin()) {
					intent.setClass(mContext, MyIssueActivity.class);
				} else {
					return;
				}
				break;
			case R.id.my_coupon_item:
				if (isLogin()&&isNetwork()) {
					intent.setClass(mContext, MineCouponActivity.class);
				} else {
					return;
				}
				break;
			// 我的积分
			case R.id.my_jifen_item:
				if (isLogin()) {
					// The page address is baseUrl plus a fixed path and query, with member_id set
					// to the logged-in user's id.
					String uri = ServerUrls.baseUrl
							+ "wweb_8/jf_lottery.php?accid=165"
							+ "&member_id=" + mLoginBean.id;
					intent.setClass(mContext, WebViewActivity.class);
					intent.putExtra("uri_key", uri);
					intent.putExtra("name", "我的" + AppSettings.pointsLabel);
				} else {
					return;
				}
				break;
				//我的消费
			case R.id.my_xiaofei_item:
				if (isLogin()) {
					String uri = ServerUrls.baseUrl
							+ "wweb_8/cost.php?accid=165"
							+ "&member_id=" + mLoginBean.id;
					intent.setClass(mContext, WebViewActivity.class);
					intent.putExtra("uri_key", uri);
					intent.putExtra("name", "我的消费");
				} else {
					return;
				}
				break;
			// 入驻
			case R.id.my_store_enter_item:
				// Store entry, more and customer-service items open with no login or network
				// check.
				intent.setClass(mContext, StoreEnterActivity.class);
				break;
			case R.id.my_share_item:
				// Sharing opens no activity itself, so the final startActivity is skipped.
				startCilk = false;
				shareApp();
				break;
			case R.id.my_more_item:
				intent.setClass(mContext, MoreActivity.class);
				break;
			case R.id.iv_kefu:
				intent.setClass(mContext, KeFuActivity.class);
				break;

			default:
				break;
		}
		// All navigation that reaches here goes through this one call with the shared intent.
		if (startCilk)
			startActivity(intent);
	}

	/**
	 * 分享内容
	 */
	private void shareApp() {
		// Takes the about data from the application's home result; when it is null, nothing is
		// shared.
		AppAboutEntity about = BaseApplication.getInstance()
				.getHomeResultBean().getAbout();
		if(about!=null){
			// The share URL has the user's scode appended by UrlBuilder.appendScode, using
			// mLoginBean.
			ShareHelper.getInstance().shareWithImageUrl(
					(BaseActivity) getActivity(),
					getString(R.string.app_name), about.share_content,about.logoImageUrl,
					6, "", "", UrlBuilder.appendScode(about.share_url, mLoginBean));
		}
	}

	/**
	 * Opens LoginActivity as a side effect when there is no cached login, so callers only need to
	 * return.
	 */
	private boolean isLogin() {
		if (mLoginBean == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
			return false;
		}
		return true;
	}

	/**
	 * 实现广播 接受任务数量状态变化广播
	 */
	@Override
	protected void registerBroadcast() {
		// Uses the local broadcast manager, so only broadcasts sent inside this app are received.
		mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter counterFilter = new IntentFilter();
		counterFilter.addAction("csl.loginchangstate.broadcast");
		counterFilter
				.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
		mBroadcastManager
				.registerReceiver(mLoginChangeBroadCast, counterFilter);
	}

	@Override
	protected void unRegisterBroadcast() {
		// Uses the manager stored by registerBroadcast, so it must follow it.
		mBroadcastManager.unregisterReceiver(mLoginChangeBroadCast);
	}

	/**
	 * With hasLogin true, each badge is shown with its count when positive and hidden otherwise; a
	 * null countBean leaves every badge unchanged. With hasLogin false, all badges are hidden and
	 * the cart counter is reset.
	 */
	final void setMyCountVisibility(boolean hasLogin, MyCountBean countBean) {
		if (hasLogin) {
			if (countBean != null) {
				if (countBean.order1 > 0) {
					paymentNumberTv.setVisibility(View.VISIBLE);
					paymentNumberTv.setText(MiscUtils
							.formatCount(countBean.order1));
				} else {
					paymentNumberTv.setVisibility(View.GONE);
				}
				if (countBean.order2 > 0) {
					sendoutNumberTv.setVisibility(View.VISIBLE);
					sendoutNumberTv.setText(MiscUtils
							.formatCount(countBean.order2));
				} else {
					sendoutNumberTv.setVisibility(View.GONE);
				}
				if (countBean.order3 > 0) {
					reveivingNumberTv.setVisibility(View.VISIBLE);
					reveivingNumberTv.setText(MiscUtils
							.formatCount(countBean.order3));
				} else {
					reveivingNumberTv.setVisibility(View.GONE);
				}
				if (countBean.order4 > 0) {
					completedNumberTv.setVisibility(View.VISIBLE);
					completedNumberTv.setText(MiscUtils
							.formatCount(countBean.order4));
				} else {
					completedNumberTv.setVisibility(View.GONE);
				}
				if (countBean.order5 > 0) {
					cancelNumberTv.setVisibility(View.VISIBLE);
					cancelNumberTv.setText(MiscUtils
							.formatCount(countBean.order5));
				} else {
					cancelNumberTv.setVisibility(View.GONE);
				}
				// The cart count is also kept in AppConfig.counter. It is written here from every
				// response and reset to 0 in the logged-out branch too.
				if (countBean.cart > 0) {
					cartCountNumberTv.setVisibility(View.VISIBLE);
					cartCountNumberTv.setText(String.valueOf(countBean.cart));
					AppConfig.counter = countBean.cart;
				} else {
					cartCountNumberTv.setVisibility(View.GONE);
					AppConfig.counter = 0;
				}
				// The score is compared as a string, so "0" hides the badge and "120" shows "120".
				if ((countBean.score == null) || countBean.score.equals("0")) {
					jifenNumberTv.setVisibility(View.GONE);
				} else {
					jifenNumberTv.setVisibility(View.VISIBLE);
					jifenNumberTv.setText(countBean.score);
				}
				// The balance is parsed as a double, so "0.00" counts as zero and hides the badge,
				// while "12.5" shows "12.5" plus the coin label.
				if (!TextUtils.isEmpty(countBean.balance)
						&& Double.valueOf(countBean.balance) != 0) {
					myMoneyTv.setVisibility(View.VISIBLE);
					myMoneyTv.setText(countBean.balance
							+ AppSettings.cityCoinLabel);
				} else {
					myMoneyTv.setVisibility(View.GONE);
				}
				// These two badges are set to a blank and hidden when the count is zero.
				if (countBean.outorder > 0) {
					takeawayOrdernumberTv.setVisibility(View.VISIBLE);
					takeawayOrdernumberTv.setText(countBean.outorder + "");
				} else {
					takeawayOrdernumberTv.setText(" ");
					takeawayOrdernumberTv.setVisibility(View.GONE);
				}
				if (countBean.oneyuan > 0) {
					oneshopOrdernumberTv.setVisibility(View.VISIBLE);
					oneshopOrdernumberTv.setText(countBean.oneyuan + "");
				} else {
					oneshopOrdernumberTv.setText(" ");
					oneshopOrdernumberTv.setVisibility(View.GONE);
				}
				// Coupon count shown as plain text when positive.
				if (countBean.coupon > 0) {
					couponCountNumberTv.setVisibility(View.VISIBLE);
					couponCountNumberTv.setText(countBean.coupon + "");
				} else
					couponCountNumberTv.setVisibility(View.GONE);
			}

		} else {
			paymentNumberTv.setVisibility(View.GONE);
			sendoutNumberTv.setVisibility(View.GONE);
			reveivingNumberTv.setVisibility(View.GONE);
			reveivingNumberTv.setVisibility(View.GONE);
			cartCountNumberTv.setVisibility(View.GONE);
			AppConfig.counter = 0;
			completedNumberTv.setVisibility(View.GONE);
			jifenNumberTv.setVisibility(View.GONE);
			myMoneyTv.setVisibility(View.GONE);
			cancelNumberTv.setVisibility(View.GONE);
			takeawayOrdernumberTv.setVisibility(View.GONE);
			oneshopOrdernumberTv.setVisibility(View.GONE);
			couponCountNumberTv.setVisibility(View.GONE);

		}
	}

	/**
	 * Fills the header from loginBean, but takes the sign-in text from mLoginBean.signed.
	 */
	final void setPersonInfo(LoginBean loginBean) {
		if (mLoginBean != null && mLoginBean.signed == 1) {
			mySignTv.setText("今日已签到");
		} else {
			mySignTv.setText("我要签到");
		}
		nickNameTv.setText(loginBean.nickname);
		// A null or empty city shows "未知" instead.
		if (loginBean.city != null && !loginBean.city.equals(""))
			addressTv.setText(loginBean.city);
		else
			addressTv.setText("未知");
		if (loginBean.send == 1) {
			myDeliveryItemLayout.setVisibility(View.VISIBLE);
		} else {
			myDeliveryItemLayout.setVisibility(View.GONE);
		}
		signNumberDayTv.setText("已签到" + loginBean.sign_count + "天");
		mImageLoder.displayImage(myHeadImg, loginBean.headimage);
		jy_label.setText(loginBean.empiric + "/" + loginBean.empiric_max);
		// The max is set before the progress, because ProgressBar clamps progress to the current
		// max.
		jyProgressbar.setMax(loginBean.empiric_max);
		jyProgressbar.setProgress(loginBean.empiric);
		mImageLoder.displayImage(levelImgView, loginBean.level_pic);
		// A medal image is loaded only when medal_pic is not empty.
		if (StringUtils.isEmpty(loginBean.medal_pic)) {
			metrolImgView.setVisibility(View.GONE);
		} else {
			metrolImgView.setVisibility(View.VISIBLE);
			mImageLoder.displayImage(metrolImgView, loginBean.medal_pic);
		}
		if (loginBean.sex == 1) {
			sexImage.setVisibility(View.VISIBLE);
			sexImage.setImageDrawable(getResources().getDrawable(
					R.drawable.cs_forum_detail_man));
		} else if (loginBean.sex == 2) {
			sexImage.setVisibility(View.VISIBLE);
			sexImage.setImageDrawable(getResources().getDrawable(
					R.drawable.cs_forum_detail_woman));
		} else {
			sexImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when logged out; the count data comes back to dispatchNetResponse, which
	 * handles it in its 20481 case.
	 */
	private void getMyCountThread() {
		if (mLoginBean != null)
			MineRemoteRequestHelper.getMyCount(this, mLoginBean.id);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the login again from preferences instead of using mLoginBean, so a login saved
		// after initData affects the upload and delivery views here.
		LoginBean loginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
		if(loginBean!=null){
			initUploadTaskView(loginBean.id);
		}
		if (loginBean!=null&&loginBean.send == 1) {
			myDeliveryItemLayout.setVisibility(View.VISIBLE);
		} else {
			myDeliveryItemLayout.setVisibility(View.GONE);
		}
		LogUtils.debug("women", "indexmine--onResume");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Counts are requested again each time the fragment starts.
		getMyCountThread();
	}

	@Override
	public void reloadResours() {
		super.reloadResours();
		// Reloads the head image only for a logged-in user, and clears the cancel tag that
		// relaseResours set.
		if (myHeadImg != null && mLoginBean != null) {
			myHeadImg.setTag(R.id.imgview_cancel, null);
			mImageLoder.displayImage(myHeadImg, mLoginBean.headimage);
		}
		// Decodes again only when relaseResours has recycled and cleared the bitmap.
		if (headBgIv != null && headBgBitmap == null) {
			headBgBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.cs_my_head_bg);
			headBgIv.setImageBitmap(headBgBitmap);
		}
	}

	@Override
	public void relaseResours() {
		super.relaseResours();
		// Tags the head image as cancelled before clearing it, so that reloadResours can tell to
		// load it again.
		if (myHeadImg != null && mLoginBean != null) {
			myHeadImg.setTag(R.id.imgview_cancel, true);
			myHeadImg.setImageBitmap(null);
		}
		if (headBgIv != null && headBgBitmap != null) {
			headBgIv.setImageBitmap(null);
			// headBgBitmap is recycled only when it is not already recycled, then set to null so
			// reloadResours sees null and decodes it again.
			if (!headBgBitmap.isRecycled()) {
				headBgBitmap.recycle();
				headBgBitmap = null;
			}
		}
	}

	@Override
	protected void dispatchNetResponse(String code, int requestType, String message, Object data){
		switch (requestType) {
		case 20481:// 我的统计数据
			// Only the code "500" is handled; any other code leaves the badges and the cached user
			// unchanged.
			if (code.equals("500")) {
				myCountBean = (MyCountBean) data;
				setMyCountVisibility(true, myCountBean);
				// Level, experience, medal and sign-in fields are copied from the count data into
				// the cached user before saving, so later reads of APP_USER_KEY see them.
				mLoginBean.empiric_max = myCountBean.empiric_max;
				mLoginBean.empiric = myCountBean.empiric;
				mLoginBean.empiric_min = myCountBean.empiric_min;
				mLoginBean.level_id = myCountBean.level_id;
				mLoginBean.level_name = myCountBean.level_name;
				mLoginBean.level_pic = myCountBean.level_pic;
				mLoginBean.medal_pic = myCountBean.medal_pic;
				mLoginBean.sign_count = myCountBean.sign_count;
				mLoginBean.signed = myCountBean.signed;
				mLoginBean.forbid = myCountBean.forbid;
				mUserPreference.saveObject(mLoginBean, "APP_USER_KEY");
				// The application's copy of the user is replaced too, then the header is redrawn
				// from the updated bean.
				mAppcation.setLoginBean(mLoginBean);
				setPersonInfo(mLoginBean);
			}
			break;

		default:
			break;
		}
	}

	private void getSign(String id) {
		// Sends the sign-info request for the given id through the same helper, with this fragment
		// as the target.
		MineRemoteRequestHelper.getSignInfo(this, id);
	}
	final void initUploadTaskView(String userId){
		// An empty or null user id leaves the upload view unchanged.
		if(!StringUtils.isEmpty(userId)){
			List<TaskInfoEntity> taskList = TaskInfoDB.getInstance(mContext).queryUnTaskWithTaskByUser(userId);
			// A null or empty task list stops the animation and hides the item; otherwise the item
			// is shown and animated.
			if(taskList==null||taskList.isEmpty()){
				((AnimationDrawable)uploadImageView.getDrawable()).stop();
				uploadLy.setVisibility(View.GONE);
			}else{
				uploadLy.setVisibility(View.VISIBLE);
				((AnimationDrawable)uploadImageView.getDrawable()).start();
			}
		}
	}
	/**
	 * When the location service is running, a local broadcast passes it either the user id or a
	 * stop flag. When it is not running, it is started only for start with a logged-in user whose
	 * send is 1, and a stop request does nothing.
	 */
	final void locactionPostServiceIsAlive(boolean start) {
		if (ServiceUtils.isServiceRunning(mContext,
				"com.ralnevio.yuewuhe.service.LocationPostService")) {
			LocalBroadcastManager mBroadcastManager;// 广播
			mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
			Intent intent = new Intent(
					"csl.delivery.post.location.action");
			if (start) {
				intent.putExtra("used_id",
						mLoginBean.id);
			} else {
				intent.putExtra("stop_service", true);
			}

			// The action string must match the one the running service listens for.
			mBroadcastManager.sendBroadcast(intent);
		} else {
			if (start) {
				if (mLoginBean != null) {
					if (mLoginBean.send == 1) {
						Intent intent = new Intent(mContext,
								LocationPostService.class);
						intent.putExtra(
								"used_id",
								mLoginBean.id);
						mContext.startService(intent);
					}
				}
			}
		}
	}
}
