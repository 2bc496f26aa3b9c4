/*
 * Drives a lottery-style shop home screen with an auto-rolling ad pager, a grid of upcoming items,
 * a paged grid of open items, and a sort bar whose tabs each have a twin. initWidget builds the
 * title bar and views and sends the first index request with page 0 and openOnly 0.
 * dispatchNetResponse fills the lists from the reply, then switches openOnly to 1 and queues a
 * second request, so later loads only touch the open grid. The fields page, order_type, openOnly
 * and seltypeId are shared by the click handlers, the pull-to-refresh listener and the response
 * handler, and each request reads them when it is sent. One Handler carries both the 5-second ad
 * roll and the 400 ms follow-up request, so cancelRollTimeTask, called from onPause and onDestroy,
 * clears both.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.WebViewActivity;
import com.ralnevio.yuewuhe.adapter.OneShoppingAdPagerAdapter;
import com.ralnevio.yuewuhe.adapter.OneShoppingEndAdapter;
import com.ralnevio.yuewuhe.adapter.OneShoppingOpenAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingAdBean;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingEndBean;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingIndexBean;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingOpenBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles grid item clicks and the scroll callback that the pull-to-refresh view reports through
 * setmScrollViewListener.
 */
public class OneShoppingMainActivity extends BaseActivity implements
		OnItemClickListener,com.handmark.pulltorefresh.library.ScrollViewListener{
	
	/**
	 * Indicator views under each sort tab, paired with twins whose ids end in _2;
	 * setOrderTypeLayout shows just the pair of the chosen tab.
	 */
	@BindView(id = R.id.one_shopping_main_fast_index)
	private View index_fast;
	@BindView(id = R.id.one_shopping_main_fast_index_2)
	private View index_fast_2;
	@BindView(id = R.id.one_shopping_main_newest_index)
	private View index_newest;
	@BindView(id = R.id.one_shopping_main_newest_index_2)
	private View index_newest_2;
	@BindView(id = R.id.one_shopping_main_price_index)
	private View index_price;
	@BindView(id = R.id.one_shopping_main_price_index_2)
	private View index_price_2;
	@BindView(id = R.id.one_shopping_main_reconmand_index)
	private View index_reconmand;
	@BindView(id = R.id.one_shopping_main_reconmand_index_2)
	private View index_reconmand_2;
	/**
	 * Sort tabs, each with a twin ending in _2; click=true routes them to widgetClick, where a tab
	 * and its twin share one case.
	 */
	@BindView(id = R.id.one_shopping_main_fast,click=true)
	private TextView tv_fast;
	@BindView(id = R.id.one_shopping_main_fast_2,click=true)
	private TextView tv_fast_suspension;
	@BindView(id = R.id.one_shopping_main_newest,click=true)
	private TextView tv_newest;
	@BindView(id = R.id.one_shopping_main_newest_2,click=true)
	private TextView tv_newest_suspension;
	@BindView(id = R.id.one_shopping_main_price,click=true)
	private TextView tv_price;
	@BindView(id = R.id.one_shopping_main_price_2,click=true)
	private TextView tv_price_suspension;
	@BindView(id = R.id.one_shopping_main_reconmand,click=true)
	private TextView tv_reconmand;
	@BindView(id = R.id.one_shopping_main_reconmand_2,click=true)
	private TextView tv_reconmand_suspension;
	/**
	 * Upcoming-items grid; its adapter is rebuilt on each first-screen response.
	 */
	@BindView(id = R.id.one_shopping_main_end_gridview)
	private GridView endGridView;
	/**
	 * Open-items grid; its adapter is created once in initViews and then only fed new lists.
	 */
	@BindView(id = R.id.one_shopping_main_open_gridview)
	private GridView openGridView;
	/** 开奖中抽奖list适配器 */
	private OneShoppingOpenAdapter oneOpenAdater;
	/** 开奖中抽奖商品list数据List */
	private List<OneShoppingOpenBean> oneOpenList;
	/** 即将开奖 list适配器 */
	private OneShoppingEndAdapter oneEndAdater;
	/** 即将开奖商品list 数据list  */
	private List<OneShoppingEndBean> oneEndList;
	/** 即将开奖布局 */
	@BindView(id = R.id.one_shopping_main_end_ll)
	private LinearLayout one_shopping_main_end_ll;
	/**一元夺宝商品(一元夺宝)默认显示第一页*/
	int page = 0;
	/**排序分类order_type=1,最新(默认); 4,价格从高-低; 5,价格从低-高; 2,推荐; 3,最快;*/
	private int order_type=1;
	/**默认选中order_type种类*/
	private int seltypeId=R.id.one_shopping_main_newest;
	/**广告轮播数据List*/
	List<OneShoppingAdBean> mShopAdBeanList;
	/**广告轮播pageView*/
	ViewPager mOneShopAdPager;
	/**广告轮播动画时间*/
	int loopTime = 5000;
	/**广告小圆点历史位置*/
	int adLastPosition = 0;
	/**广告轮播布局 */
	private RelativeLayout adParentLayout;
	/**广告轮播动画小圆点布局*/
	LinearLayout adOvalLayout;
	/**一元夺宝商品(即将开启)*/
	@BindView(id = R.id.one_shopping_main_look_all_icon)
	private ImageView endIcon;
	@BindView(id = R.id.content_layout)
	private LinearLayout contentLayout;
	/**
	 * Shown or hidden by onScrollChanged depending on whether the scroll offset has passed the
	 * bottom of the upcoming section.
	 */
	@BindView(id = R.id.suspension_layout)
	private LinearLayout suspensionLayout;
	/**
	 * Pull-to-refresh wrapper. A pull from the top resets page to 0, and a pull from the bottom
	 * loads the current page. Its mode is narrowed to top-only when a page comes back short.
	 */
	@BindView(id = R.id.one_shopping_main_scrollview)
	com.handmark.pulltorefresh.library.PullToRefreshObservableScrollView mPullToRefreshScrollView;
	/**是否是首次进入页面，如果为1只获取开奖中数据(不在更新广告及即将开奖数据)，0 更新所有数据*/
	int openOnly=0;
	
	
	/**购物车*/
	@BindView(id=R.id.one_shopping_main_cart)
	private ImageView cartIv;
	@BindView(id=R.id.one_shopping_main_cartnum)
	private TextView numTv;
	@BindView(id=R.id.one_shopping_main_gz,click=true)
	private ImageView gzIV;
	@BindView(id = R.id.one_shopping_main_look_all_ly,click=true)
	private RelativeLayout one_shopping_main_look_all;
	/**
	 * Price direction arrows for both tab sets; widgetClick sets them to down for order_type 4 and
	 * up for 5, and resetNeedImg sets the neutral image for other tabs.
	 */
	@BindView(id = R.id.one_shopping_main_price_updowniv)
	private ImageView updownIV;
	@BindView(id = R.id.one_shopping_main_price_updowniv_2)
	private ImageView updownIV_2;
	/**
	 * Filled by isLogined from the stored user object and read by addToCart for the user id.
	 */
	private LoginBean mLoginBean;
	
	
	/**广告轮播时间线程*/
	final Handler mHandler = new Handler();

	@Override
	public void initData() {
		super.initData();
	}

	/**
	 * Builds the title bar before the views; initViews sends the first request.
	 */
	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// Bitmaps are dropped before the Handler is cleared and super.onDestroy runs.
		recyleResours();
		cancelRollTimeTask();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onPause stopped the roll, so it is restarted here, but only with more than one ad,
		// matching the check inside setRollTimerTask.
		if (mShopAdBeanList != null && mShopAdBeanList.size() > 1)
			setRollTimerTask();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both grids open the detail screen with the clicked item's id and term_id; position
		// indexes the list that backs that grid's adapter.
		switch (parent.getId()) {
		case R.id.one_shopping_main_end_gridview:// 即将开始的商品
			Intent intent=new Intent(mContext,OneShoppingDetailActivity.class);
			intent.putExtra("id", oneEndList.get(position).getId());
			intent.putExtra("term_id", oneEndList.get(position).getTerm_id());
			startActivity(intent);
			break;
		case R.id.one_shopping_main_open_gridview://进行中
			OneShoppingOpenBean oneShoppingOpenBean = oneOpenList.get(position);
			Intent intent2=new Intent(mContext,OneShoppingDetailActivity.class);
			intent2.putExtra("id", oneShoppingOpenBean.getId());
			intent2.putExtra("term_id",oneShoppingOpenBean.getTerm_id());
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the ad roll while the screen is hidden; this also drops a follow-up index request
		// still waiting on mHandler.
		cancelRollTimeTask();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.one_shopping_main_activity);
	}

	
	
	/**
	 * Every response first closes the progress dialog and calls onRefreshComplete() on the pull-to-refresh view,
	 * whatever the request id or status.
	 */
	@Override
	protected void dispatchNetResponse(String statusCode, int requestId,
			String msg, Object obj) {
		cancelProgressDialog();
		mPullToRefreshScrollView.onRefreshComplete();
		switch (requestId) {
		// Index reply: only status "500" with a body is handled, and any other status leaves the
		// lists as they were.
		case 86041:
			if ("500".equals(statusCode) && obj != null) {
				OneShoppingIndexBean bean = (OneShoppingIndexBean) obj;
				if(bean!=null){
					//判断是否是首屏请求,若是则同时更新广告及即将开奖数据
					if(openOnly==0&&page==0){
						oneEndList.clear();
						oneEndList.addAll(bean.getEndlist());
						// The adapter is rebuilt over the refilled list, then initEndLayout hides
						// the section if the list came back empty.
						oneEndAdater=new OneShoppingEndAdapter(endGridView, oneEndList);
						oneEndAdater.setList(oneEndList);
						endGridView.setAdapter(oneEndAdater);
						initEndLayout();
					
						// Ads are replaced in place, and setOneAdPager rebuilds the pager, dots
						// and roll timer from the new list.
						mShopAdBeanList.clear();
						mShopAdBeanList.addAll(bean.getAdlist());
						setOneAdPager();
					}
						if(bean.getOpenlist()!=null){
						// Page 0 means a fresh load or a sort change, so the grid is replaced;
						// higher pages append.
						if(page==0)	oneOpenList.clear();
						oneOpenList.addAll(bean.getOpenlist());
						oneOpenAdater.setList(oneOpenList);
						
						// While openOnly is 0, a response that carries an open list sets it to 1
						// and schedules one more index request 400 ms later. That request reads
						// page and openOnly when it runs, not when it is posted.
						if(openOnly==0){
							openOnly=1;
							mHandler.postDelayed(new Runnable() {
								public void run() {
									getOneShoppingIndexThread();
								}
							}, 400);
						}
					
						// Ten items means a full page, so page advances and pull-up is enabled.
						// Example: the first reply has 10 items, so page becomes 1 before the 400
						// ms request runs, and that request fetches page 1 and appends it. With 7
						// items, page stays 0, pull-up is turned off, and the follow-up reloads
						// page 0 and replaces the list.
						if(bean.getOpenlist().size() == 10){
							page++;
							mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
						}else{
							mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						}
					
				}
			}
			break;
		// Add-to-cart reply: status "500" shows the success toast; otherwise the reply object's
		// text is shown if there is one.
		case 5383:
			if ("500".equals(statusCode)) {// 加入购物车成功
				ViewInject.toast(getString(R.string.toast_add_cart_success));
			} else {
				if(obj!=null){
					ViewInject.toast(obj.toString());
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx,
			int oldy) {
		// Example: if the upcoming section ends 600 px down, a scroll to y=600 or more shows the
		// suspension layout and anything less hides it. The visibility checks skip redundant
		// setVisibility calls.
		if (y>=one_shopping_main_end_ll.getBottom()) {			
			if(suspensionLayout.getVisibility()== View.GONE)
				suspensionLayout.setVisibility(View.VISIBLE);
		} else {
			if(suspensionLayout.getVisibility()==View.VISIBLE)
				suspensionLayout.setVisibility(View.GONE);
		}
	}
	/**获取一元夺宝首屏数据*/
	final void getOneShoppingIndexThread() {
		// Sends the index request with the current page, sort order and openOnly flag; the reply
		// arrives in dispatchNetResponse.
		OneShoppingRequestHelper.getOneYuanIndex(this, page, order_type,openOnly);
	}
	
	/**
	 * Hides the upcoming section when its list is null or empty.
	 */
	private void initEndLayout(){
		if (oneEndList != null && oneEndList.size() > 0) {
			one_shopping_main_end_ll.setVisibility(View.VISIBLE);
		} else {
			one_shopping_main_end_ll.setVisibility(View.GONE);
		}
	}
	private void initScrollView(){
		// Starts in BOTH mode; dispatchNetResponse later narrows it according to page size.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshScrollView.setmScrollViewListener(this);
		mPullToRefreshScrollView
		.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// A pull from the start restarts at page 0. A pull from the end keeps page, which
				// the last full reply already advanced to the next page number.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
					page = 0;
				getOneShoppingIndexThread();
			}
		});
	}
	private RelativeLayout mTitleBar;
	@BindView(id = R.id.one_shopping_main_back_img,click=true)
	private ImageView backIV;
	@BindView(id = R.id.one_shopping_main_cart_right,click=true)
	private RelativeLayout cartRightLy;
	private TextView mTitleNameTv;
	private void initTitleBar() {
		mTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		String title="同城抽奖";
		// The title depends only on AppConfig.accountId, and 88 selects the alternate title.
		if (AppConfig.accountId == 88) {
			title="黄骅一元夺宝";
		}else{
			title="同城抽奖";
		}
		mTitleNameTv=(TextView)findViewById(R.id.tv_title_name);
		mTitleNameTv.setText(title);
		// displayMode 2 switches to white title text, a gray bar and the matching icons; any other
		// mode uses the default bar drawable and leaves the icons as the layout set them.
		if(AppSettings.displayMode==2){
			mTitleNameTv.setTextColor(getResources().getColor(R.color.white));
			mTitleBar.setBackgroundColor(getResources().getColor(R.color.gray_40));
			backIV.setImageResource(R.drawable.top_return);
			gzIV.setImageResource(R.drawable.top_information);
			cartIv.setImageResource(R.drawable.top_shopping);
		}else
			mTitleBar.setBackgroundResource(R.drawable.cs_pub_title_bar_bg);
		backIV.setOnClickListener(this);
		cartRightLy.setOnClickListener(this);
		gzIV.setOnClickListener(this);
	}
	
	
	/**初始化控件*/
	private void initViews() {
		// The ad views are looked up directly because they carry no BindView annotation.
		mOneShopAdPager=(ViewPager) findViewById(R.id.vp_oneshopping_ad);
		adParentLayout=(RelativeLayout) findViewById(R.id.rl_oneshopping_ad);
		mShopAdBeanList = new ArrayList<OneShoppingAdBean>();//广告位声明
		
		// Keeps the icon's 218:44 aspect ratio at a 20 dp height; if 20 dp is 40 px, the width is
		// (int)(40*218/44) = 198 px.
		int singleTextHeight = DensityUtils.dpToPx(this, 20.0f);
		endIcon.getLayoutParams().width=(int) (singleTextHeight*218.0f/44.0f);
		endIcon.getLayoutParams().height=singleTextHeight;

		//即将开始Gridview
		oneEndList = new ArrayList<OneShoppingEndBean>();//即将开始数据
		//开奖中Gridview
		oneOpenList=new ArrayList<OneShoppingOpenBean>();
		// The open list and its adapter must exist before the first request is sent, because
		// dispatchNetResponse appends to them.
		oneOpenAdater = new OneShoppingOpenAdapter(openGridView, oneOpenList);
		oneOpenAdater.setOnClickListener(this);
		openGridView.setAdapter(oneOpenAdater);
		
		endGridView.setOnItemClickListener(this);
		openGridView.setOnItemClickListener(this);

		// First load uses page 0 and openOnly 0, so the reply fills the ads, upcoming and open
		// sections.
		showProgressDialog();
		getOneShoppingIndexThread();

		// Marks "newest" as selected on both tab sets, matching the initial order_type 1 and
		// seltypeId.
		setOrderTypeLayout(tv_newest, tv_newest_suspension, index_newest, index_newest_2);
		initScrollView();
	}
	
	/**是否登录 */
	private boolean isLogined(){
		// With no stored user, this opens the login screen and returns false so callers stop;
		// otherwise mLoginBean is ready for addToCart.
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			Intent i = new Intent(mContext, LoginActivity.class);
			startActivity(i);
			return false;
		}
		return true;
	}
	
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.open_add_cart:
			// The clicked add-cart view's tag is read as the item; addToCart ignores a null tag.
			OneShoppingOpenBean oneShoppingOpenBean = (OneShoppingOpenBean) v.getTag();
			addToCart(oneShoppingOpenBean);
			break;
		case R.id.one_shopping_main_back_img:
			finish();
			break;
		case R.id.one_shopping_main_gz:
			Bundle bundle=new Bundle();
			bundle.putString("uri_key", ServerUrls.ruleUrl);
			bundle.putString("name", "同城抽奖规则");
			showActivity(this, WebViewActivity.class,bundle);
			break;
		case R.id.one_shopping_main_cart_right:
			// The cart opens only for a logged-in user; otherwise isLogined has already started
			// the login screen.
			if(isLogined()){
				Intent intent=new Intent(mContext,OneShoppingShopCartActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.one_shopping_main_look_all_ly:
			Intent intent1=new Intent(mContext,OneShoppingEndActivity.class);
			startActivity(intent1);
			break;
		case R.id.one_shopping_main_newest:
		case R.id.one_shopping_main_newest_2:
			// seltypeId holds the id of the view last clicked, and a tab and its twin have
			// different ids, so clicking the selected tab's twin still reloads. Clicking the same
			// view again only resets the price arrows. openOnly 1 keeps the ads and the upcoming
			// grid as they are.
			if(seltypeId!=v.getId()){
				order_type=1;page=0;
				setOrderTypeLayout(tv_newest, tv_newest_suspension, index_newest, index_newest_2);
				seltypeId=v.getId();
				showProgressDialog();
				openOnly=1;
				getOneShoppingIndexThread();
			}
			resetNeedImg();
			break;
		case R.id.one_shopping_main_reconmand:
		case R.id.one_shopping_main_reconmand_2:
			if(seltypeId!=v.getId()){
				order_type=2;page=0;
				setOrderTypeLayout(tv_reconmand, tv_reconmand_suspension, index_reconmand, index_reconmand_2);
				seltypeId=v.getId();
				showProgressDialog();
				openOnly=1;
				getOneShoppingIndexThread();
			}
			resetNeedImg();
			break;
		case R.id.one_shopping_main_fast:
		case R.id.one_shopping_main_fast_2:
			if(seltypeId!=v.getId()){
				order_type=3;page=0;
				setOrderTypeLayout(tv_fast, tv_fast_suspension, index_fast, index_fast_2);
				seltypeId=v.getId();
				showProgressDialog();
				openOnly=1;
				getOneShoppingIndexThread();
			}
			resetNeedImg();
			break;
		case R.id.one_shopping_main_price:
		case R.id.one_shopping_main_price_2:
			// Price toggles on every click and always reloads. From any other order it starts at 4
			// with the down arrow, then alternates 4, 5, 4. Example: order 1 becomes 4, and a
			// second click gives 5 with the up arrow.
			if (order_type == 4)
				order_type = 5;
			else if (order_type == 5)
				order_type = 4;
			else
				order_type = 4;
			page=0;
			int imgSrc;
			if (order_type == 4)
				imgSrc = R.drawable.one_shopping_main_down;
			else
				imgSrc = R.drawable.one_shopping_main_up;
			updownIV.setImageResource(imgSrc);
			updownIV_2.setImageResource(imgSrc);
			
			setOrderTypeLayout(tv_price, tv_price_suspension, index_price, index_price_2);
			seltypeId=v.getId();
			showProgressDialog();
			openOnly=1;
			getOneShoppingIndexThread();
			break;
		default:
			break;
		}
	}
	private void addToCart(OneShoppingOpenBean bean){
		// Null items and logged-out users are dropped before any progress dialog shows; the buy
		// count is sent as text.
		if(bean==null)return;
		if(!isLogined())
			return;
		showProgressDialog();
		OneShoppingRequestHelper.getOneShoppingAddCart(this, mLoginBean.id, bean.getId(), bean.getTerm_id(),OneShoppingRequestHelper.DEFAULT_BUYCOUNT+"");
	}
	
	
	private void setOrderTypeLayout(TextView clickTv,TextView clickTv2,View clickIV,View clickIV2){
		// Resets all eight tabs to gray and hides all eight indicators, then highlights the chosen
		// tab and its twin, so one pair stays selected.
		int grayColor=getResources().getColor(R.color.gray_4a);
		int redColor=getResources().getColor(R.color.red_fe);
		tv_newest_suspension.setTextColor(grayColor);
		tv_reconmand_suspension.setTextColor(grayColor);
		tv_fast_suspension.setTextColor(grayColor);
		tv_price_suspension.setTextColor(grayColor);
		tv_newest.setTextColor(grayColor);
		tv_reconmand.setTextColor(grayColor);
		tv_fast.setTextColor(grayColor);
		tv_price.setTextColor(grayColor);
		
		index_newest.setVisibility(View.INVISIBLE);
		index_reconmand.setVisibility(View.INVISIBLE);
		index_fast.setVisibility(View.INVISIBLE);
		index_price.setVisibility(View.INVISIBLE);
		index_newest_2.setVisibility(View.INVISIBLE);
		index_reconmand_2.setVisibility(View.INVISIBLE);
		index_fast_2.setVisibility(View.INVISIBLE);
		index_price_2.setVisibility(View.INVISIBLE);
		clickTv2.setTextColor(redColor);
		clickTv.setTextColor(redColor);
		clickIV.setVisibility(View.VISIBLE);
		clickIV2.setVisibility(View.VISIBLE);
	}
	
	private void resetNeedImg(){
		//价格
		updownIV.setImageResource(R.drawable.one_shopping_main_nocheck);
		updownIV_2.setImageResource(R.drawable.one_shopping_main_nocheck);
	}
	
	/**设置一元夺宝广告*/
	private void setOneAdPager(){
		if (mShopAdBeanList != null && mShopAdBeanList.size() >0) {
			// The ad area keeps a 640:200 ratio to the screen width; a 1080 px screen gives
			// 1080*200/640 = 337 px after integer division.
			int width = BaseApplication.screenWidth;
			int height = width * 200 / 640;
			adOvalLayout=(LinearLayout) findViewById(R.id.ad_oval_layout);
			adParentLayout.getLayoutParams().height=height;
			mOneShopAdPager.getLayoutParams().height=height;
			mOneShopAdPager.setVisibility(View.VISIBLE);
			// Dots exist only for two or more ads; setRedAdPointLayout resets adLastPosition to 0,
			// so the first dot is lit.
			if (mShopAdBeanList.size() > 1) {
				setRedAdPointLayout();
				adOvalLayout.getChildAt(adLastPosition).setEnabled(true);
			}
			OneShoppingAdPagerAdapter adapter=new OneShoppingAdPagerAdapter(getSupportFragmentManager(), mShopAdBeanList);
			mOneShopAdPager.setAdapter(adapter);
			mOneShopAdPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent arg1) {
					// Returning false leaves touch handling to the pager itself.
					return false;
				}
			});
			mOneShopAdPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					if (mShopAdBeanList.size() > 1) {
						// The page position is folded into the ad count before indexing the dots;
						// with 3 ads, page 4 lights dot 1 and dims the previous one.
						position = position % mShopAdBeanList.size();
						adOvalLayout.getChildAt(position).setEnabled(true);
						adOvalLayout.getChildAt(adLastPosition).setEnabled(false);
						adLastPosition = position;
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			// Starts the roll; setRollTimerTask itself skips lists with a single ad.
			setRollTimerTask();
		}else{
			// With no ads, the whole ad area is hidden.
			adParentLayout.setVisibility(View.GONE);
		}
	
	}
	
	/****
	 * 设置广告小点
	 * */
	private void setRedAdPointLayout() {
		if (mShopAdBeanList != null && mShopAdBeanList.size() > 0) {
			// Old dots are removed so that a refilled list does not add to them, and every new dot
			// starts disabled.
			adOvalLayout.removeAllViews();
			int width = DensityUtils.dpToPx(mContext, 6.0f);
			for (int i = 0; i < mShopAdBeanList.size(); i++) {
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, width);
				// rightMargin is in raw pixels, unlike the dot size, which is derived from dp.
				params.rightMargin = 20;
				imageView.setLayoutParams(params);
				imageView.setBackgroundResource(R.drawable.cs_red_ad_dot);
				imageView.setEnabled(false);
				adOvalLayout.addView(imageView);
			}
			adLastPosition = 0;
		}
	}
	
	/** 广告页定时滚动任务 */
	final void setRollTimerTask() {

		if (mShopAdBeanList != null && mShopAdBeanList.size() > 1) {
			// Cancelling first leaves at most one roll pending, since cancelRollTimeTask clears
			// every callback on mHandler.
			cancelRollTimeTask();
			mHandler.postDelayed(mRunnable, loopTime);
		}
	}
	/** 广告页定时滚动任务 */
	private Runnable mRunnable = new Runnable() {
		public void run() {
			// Advances one page and reschedules, so the roll repeats every loopTime ms until
			// cancelled; with no pager it only reschedules.
			if(mOneShopAdPager!=null)
			mOneShopAdPager
			.setCurrentItem(mOneShopAdPager.getCurrentItem() + 1);
			setRollTimerTask();
		}
	};
	
	/** 取消广告页定时滚动任务 */
	final void cancelRollTimeTask() {
		// A null token removes every pending runnable and message on mHandler, both the ad roll
		// and any queued follow-up index request.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**回收资源*/
	private void recyleResours(){
		ImageView i;
		// For each on-screen cell of both grids, this marks the image with the imgview_cancel tag
		// and clears its bitmap; the cast expects each cell to hold that image id.
		for (int j = 0; j <openGridView.getChildCount(); j++) {
			i=(ImageView) openGridView.getChildAt(j).findViewById(R.id.open_image);
			i.setTag(R.id.imgview_cancel,true);
			i.setImageBitmap(null);
		}
		for (int j = 0; j <endGridView.getChildCount(); j++) {
			i=(ImageView) endGridView.getChildAt(j).findViewById(R.id.end_image);
			i.setTag(R.id.imgview_cancel,true);
			i.setImageBitmap(null);
		}
	}
	
}
