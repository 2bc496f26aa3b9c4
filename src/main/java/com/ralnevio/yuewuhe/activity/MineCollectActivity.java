/*
 * Shows the user's saved items as tabs, with one fragment per category built by
 * CollectFragmentFactory. initWidget registers with the shared CollectWatcher, creates all seven
 * fragments up front and installs the shop fragment as the first page. A tab click restyles the
 * tab labels and swaps the visible fragment by hiding the current one and then adding or showing
 * the target. Fragments that have been shown therefore stay in the FragmentManager with their
 * state, and mFragment tracks the visible one. Clicking the myFavoriteYellow tab also schedules a
 * DelayedSwitchTask to run 200 ms later.
 */
package com.ralnevio.yuewuhe.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.fragment.CollectFragmentFactory;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.observer.CollectWatcher;
import com.ralnevio.yuewuhe.observer.OpenStateListener;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

/**
 * 
 *我的收藏界面
 */
@SuppressLint("NewApi")
public class MineCollectActivity extends BaseActivity implements OpenStateListener {
	@BindView(id = R.id.collect_title_scrollview)
	HorizontalScrollView titleScrollview;
	TitleBar titleBar;//标题栏
	boolean isOpen;

	@BindView(id = R.id.myFavoriteGoods, click = true)
	private RelativeLayout rFavoriteGoods;
	@BindView(id = R.id.myFavoriteMerchant, click = true)
	private RelativeLayout rFavoriteMerchant;
	@BindView(id = R.id.myFavoriteForum, click = true)
	private RelativeLayout rFavoriteNotice;
	@BindView(id = R.id.myFavoriteYellow, click = true)
	private RelativeLayout rFavoriteYellow;
	@BindView(id = R.id.myFavoriteHouse, click = true)
	private RelativeLayout rFavoriteHouse;
	@BindView(id = R.id.myFavoriteUsed, click = true)
	private RelativeLayout rFavoriteUsed;

	@BindView(id = R.id.myFavoriteGoods_Text)
	private TextView tFavoriteGoods;// 商城
	@BindView(id = R.id.myFavoriteMerchant_Text)
	private TextView tFavoriteMerchant;
	@BindView(id = R.id.myFavoriteForum_Text)
	private TextView tFavoriteForum;
	@BindView(id = R.id.myFavoriteYellow_Text)
	private TextView tFavoriteYellow;
	@BindView(id = R.id.myFavoriteHouse_Text)
	private TextView tFavoriteHouse;
	@BindView(id = R.id.myFavoriteUsed_Text)
	private TextView tFavoriteUsed;

	private BaseFragment myShopStoreFragment, myYellowPageFragment, myBbsFragment, myInfoFragment, myShopFragment, myHouseFragment, myUsedFragment;// 资讯/问答/专柜
	/**
	 * The fragment currently visible in collect_item_list. switchFragment hides it before showing
	 * another, so it must be non-null before any tab click, which setDefaultFragment ensures.
	 */
	private Fragment mFragment;
	/**
	 * Process-wide watcher: this activity registers in initWidget and onDestroy removes only this
	 * instance; each collect list removes itself when its view is destroyed.
	 */
	CollectWatcher watched = CollectWatcher.getInstance();

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_mine_collect_main_layout);

	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		watched.addWatcher(this);
		titleBar = TitleBarFactory.createMineCollectTitleBar(mActivity);
		titleBar.setTitleBarClickListener(new TitleBarClickListener(this));
		// All seven fragments are created here although only the shop one is attached now; those
		// reachable by a tab click are added on their first switch.
		myShopFragment = CollectFragmentFactory.create(CollectFragmentFactory.ShopKind.getType());
		myYellowPageFragment = CollectFragmentFactory.create(CollectFragmentFactory.YellowPageKind.getType());
		myInfoFragment = CollectFragmentFactory.create(CollectFragmentFactory.InfoKind.getType());
		myShopStoreFragment = CollectFragmentFactory.create(CollectFragmentFactory.ShopStoreKind.getType());
		myBbsFragment = CollectFragmentFactory.create(CollectFragmentFactory.BbsKind.getType());
		myHouseFragment = CollectFragmentFactory.create(CollectFragmentFactory.HouseKind.getType());
		myUsedFragment = CollectFragmentFactory.create(CollectFragmentFactory.UsedKind.getType());
		setDefaultFragment();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		watched.unregister(this);
	}

	public void setDefaultFragment() {
		// The first page is installed with replace, which clears whatever collect_item_list held;
		// later switches use hide/add/show instead. Index 0 highlights the merchant label,
		// matching the myFavoriteMerchant case in widgetClick.
		setImageBackgroud(0);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.collect_item_list, myShopFragment);
		transaction.commit();
		mFragment = myShopFragment;
	}

	@Override
	public void widgetClick(View v) {
		// A fresh transaction starts on every click and is committed only inside switchFragment
		// when the target changes. A click on the current tab, or on an id without a case such as
		// myFavoriteForum, leaves it uncommitted and shows no other fragment.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (v.getId()) {
		// Tab ids and fragments pair as written here: myFavoriteMerchant shows the shop fragment,
		// myFavoriteGoods the yellow-page fragment and myFavoriteYellow the info fragment.
		case R.id.myFavoriteMerchant:
			setImageBackgroud(0);
			switchFragment(myShopFragment, transaction);
			break;
		case R.id.myFavoriteGoods:
			setImageBackgroud(1);
			switchFragment(myYellowPageFragment, transaction);
			break;
		case R.id.myFavoriteYellow:
			setImageBackgroud(2);
			switchFragment(myInfoFragment, transaction);
			// The Handler is bound to the looper of the thread handling the click, so
			// DelayedSwitchTask runs on that thread 200 ms later, after the switch above has been
			// committed.
			Handler handler = new Handler();
			handler.postDelayed(new DelayedSwitchTask(this), 200);
			break;
		case R.id.myFavoriteHouse:
			setImageBackgroud(5);
			switchFragment(myHouseFragment, transaction);
			break;
		case R.id.myFavoriteUsed:
			setImageBackgroud(6);
			switchFragment(myUsedFragment, transaction);
			break;
		default:
			break;
		}
	}

	// 显示选中图标文字
	@SuppressWarnings("deprecation")
	private void setImageBackgroud(int selected) {
		// Each index names the label drawn as selected, and the other five are reset. Index 3 and
		// values above 6 have no case and leave every label as it was.
		switch (selected) {
		case 0:
			setImageAndText(tFavoriteMerchant, tFavoriteGoods, tFavoriteYellow, tFavoriteForum, tFavoriteHouse, tFavoriteUsed);
			break;
		case 1:
			setImageAndText(tFavoriteGoods, tFavoriteMerchant, tFavoriteYellow, tFavoriteForum, tFavoriteHouse, tFavoriteUsed);
			break;
		case 2:
			setImageAndText(tFavoriteYellow, tFavoriteGoods, tFavoriteMerchant, tFavoriteForum, tFavoriteHouse, tFavoriteUsed);
			break;
		case 4:
			setImageAndText(tFavoriteForum, tFavoriteYellow, tFavoriteGoods, tFavoriteMerchant, tFavoriteHouse, tFavoriteUsed);
			break;
		case 5:
			setImageAndText(tFavoriteHouse, tFavoriteYellow, tFavoriteGoods, tFavoriteMerchant, tFavoriteForum, tFavoriteUsed);
			break;
		case 6:
			setImageAndText(tFavoriteUsed, tFavoriteYellow, tFavoriteGoods, tFavoriteMerchant, tFavoriteForum, tFavoriteHouse);
			break;
		default:
			break;
		}
	}

	// 切换Fragment
	private void switchFragment(Fragment target, FragmentTransaction transaction) {
		// Passing the current fragment skips the transaction. target must not be null, and
		// mFragment must already have been set by setDefaultFragment.
		if (mFragment != target) {
			// isAdded tells whether the fragment is already in this FragmentManager. A first visit
			// adds it to collect_item_list; later visits only show it, which keeps its view and
			// state.
			if (!target.isAdded()) {
				transaction.hide(mFragment).add(R.id.collect_item_list, target).commit();
			} else {
				transaction.hide(mFragment).show(target).commit();
			}
		}
		mFragment = target;
	}

	private void setImageAndText(TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5,
			TextView textView6) {
		// The first label gets gray_4b at 18 and the rest gray_a8 at 15; both sizes are in
		// density-independent pixels, so they scale with screen density.
		int black = getResources().getColor(R.color.gray_a8);// 未选中字体颜色
		textView.setTextColor(getResources().getColor(R.color.gray_4b));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView2.setTextColor(black);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textView3.setTextColor(black);
		textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textView4.setTextColor(black);
		textView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textView5.setTextColor(black);
		textView5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textView6.setTextColor(black);
		textView6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	}

	private void setImageBackground(ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4,
			ImageView imageView5) {
		// View.setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		// The first image gets the indicator arrow and the other four a plain white background.
		if (Build.VERSION.SDK_INT >= 16) {
			imageView.setBackground(getResources().getDrawable(R.drawable.cs_indicating_arrow));
		} else {
			imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.cs_indicating_arrow));
		}
		imageView2.setBackgroundColor(getResources().getColor(android.R.color.white));
		imageView3.setBackgroundColor(getResources().getColor(android.R.color.white));
		imageView4.setBackgroundColor(getResources().getColor(android.R.color.white));
		imageView5.setBackgroundColor(getResources().getColor(android.R.color.white));
	}

	public boolean getIsOpen() {
		return this.isOpen;
	}

	@Override
	public void isOpen(boolean flag) {
	}
}
