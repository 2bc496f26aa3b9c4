/*
 * Hosts three tabs (recommend, merchant, commodity) as child fragments that a radio-button title
 * bar swaps inside find_parent_fl. initData reads category ids and a show type from the arguments,
 * and initWidget styles the bar and calls initChange. Checking a button there fires
 * onCheckedChanged, which creates, adds, hides and shows the children. mShowFragment tracks the
 * visible child, so lifecycle and hidden-state changes forward release and reload calls to that
 * child alone. refreshData lets callers reselect a tab with new category ids.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;

/**
 * 发现-Fragment
 */

public class IndexFindFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Child fragments are created on first selection and kept for reuse; mShowFragment is
	 * whichever of them is visible, or null before the first selection.
	 */
	private BaseFragment mFindRecommendIndex;
	private BaseFragment mFindMerchantIndex;
	private BaseFragment mFindCommondityIndex;
	private BaseFragment mShowFragment;

	private LinearLayout mTitleBarLayout;
	private RadioButton mRecommendRb;
	private RadioButton mMerchantyRb;
	private RadioButton mCommodityRb;
	private RadioGroup mTitleRg;

	/**
	 * 0 selects commodity, 1 selects merchant, and any other value, including the default -1,
	 * selects recommend, as read by initChange.
	 */
	int mShowtype = -1;

	/**
	 * Category ids passed to the next child that receives arguments, then cleared so they are
	 * handed over once.
	 */
	int[] mCategoryId = null;

	@Override
	protected void dispatchNetResponse(String accountPhone, int responseCode,
			String responseMsg, Object responseObj) {

	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.app_index_fragment_find,
				container, false);
		mTitleBarLayout = (LinearLayout) mRootView
				.findViewById(R.id.ll_title_bar);
		mRecommendRb = (RadioButton) mRootView
				.findViewById(R.id.recommend_rb);
		mMerchantyRb = (RadioButton) mRootView
				.findViewById(R.id.merchant_rb);
		mCommodityRb = (RadioButton) mRootView
				.findViewById(R.id.commodity_rb);
		mTitleRg = (RadioGroup) mRootView.findViewById(R.id.find_radio_rg);

		return mRootView;
	}

	@Override
	protected void initData() {
		super.initData();
		// The show type arrives as a string and is parsed; a non-numeric value makes
		// Integer.parseInt throw, and a blank or missing value leaves mShowtype unchanged.
		if (getArguments() != null) {
			mCategoryId = getArguments().getIntArray("intent.parentId");
			String showtypestring = getArguments().getString(
					"intent.showtype");
			if (!StringUtils.isBlank(showtypestring)) {
				mShowtype = Integer.parseInt(showtypestring);
			}
		} else {
			// Without arguments the merchant tab is preselected only when accountId is 93;
			// otherwise mShowtype stays -1 and recommend is shown.
			if (AppConfig.accountId == 93)
				mShowtype = 1;
		}

	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		mTitleRg.setOnCheckedChangeListener(this);
		// The commodity tab label also depends on accountId being 93.
		String collect_goods = AppConfig.accountId == 93 ? getString(R.string.finder_menu_goods_str_hailun) : getString(R.string.finder_menu_goods_str);
		mCommodityRb.setText(collect_goods);
		// In display mode 2 the bar and the three buttons are restyled with segment backgrounds
		// and 20dp by 5dp padding converted to pixels.
		if(AppSettings.displayMode == 2){
			mTitleBarLayout.setBackgroundColor(getResources().getColor(R.color.gray_40));
			ColorStateList csl = getResources().getColorStateList(R.color.forum_top_bar_titlecolor_selector);
			mCommodityRb.setTextColor(csl);
			mRecommendRb.setTextColor(csl);
			mMerchantyRb.setTextColor(csl);
			mRecommendRb.setBackgroundResource(R.drawable.forum_top_bar_left_selector);
			mMerchantyRb.setBackgroundResource(R.drawable.forum_top_bar_center_selector);
			mCommodityRb.setBackgroundResource(R.drawable.forum_top_bar_right_selector);
			mRecommendRb.setPadding(DensityUtils.dpToPx(mContext, 20.0F), DensityUtils.dpToPx(mContext, 5.0F), DensityUtils.dpToPx(mContext, 20.0F), DensityUtils.dpToPx(mContext, 5.0F));
			mMerchantyRb.setPadding(DensityUtils.dpToPx(mContext, 20.0F), DensityUtils.dpToPx(mContext, 5.0F), DensityUtils.dpToPx(mContext, 20.0F), DensityUtils.dpToPx(mContext, 5.0F));
			mCommodityRb.setPadding(DensityUtils.dpToPx(mContext, 20.0F), DensityUtils.dpToPx(mContext, 5.0F), DensityUtils.dpToPx(mContext, 20.0F), DensityUtils.dpToPx(mContext, 5.0F));
		}
		// Must come after the listener is set, because checking a button is what triggers
		// onCheckedChanged and shows the first child.
		initChange();
	}

	/**
	 * 切换
	 */
	final void initChange() {
		if (mShowtype == 0) {
			mCommodityRb.setChecked(true);
		} else if (mShowtype == 1) {
			mMerchantyRb.setChecked(true);
		} else
			mRecommendRb.setChecked(true);
	}

	/**
	 * Calls the listener directly, so the switch runs even when the button was already checked and
	 * setChecked fired nothing; show type 0 goes to commodity and anything else to merchant.
	 */
	private void change() {
		if (mShowtype == 0) {
			onCheckedChanged(mTitleRg, R.id.commodity_rb);
		} else {
			onCheckedChanged(mTitleRg, R.id.merchant_rb);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case lazily creates its child through CollectFragmentFactory and gives it
		// arguments, but adds or shows only when that child is not already the visible one.
		FragmentTransaction fragmentTransaction = getChildFragmentManager()
				.beginTransaction();
		switch (checkedId) {
		case R.id.recommend_rb:
			if (mFindRecommendIndex == null) {
				mFindRecommendIndex = CollectFragmentFactory
						.createFragment(CollectFragmentFactory.recommendType.getType());
			}
			fragSetArgument(mFindRecommendIndex);
			if (mShowFragment != mFindRecommendIndex) {
				// A child not yet added is added into find_parent_fl; an already added child has
				// the other two hidden before it is shown.
				if (!mFindRecommendIndex.isAdded()) {
					fragmentTransaction.add(R.id.find_parent_fl,
							mFindRecommendIndex);
					fragmentTransaction.show(mFindRecommendIndex);
				} else {
					if (mFindMerchantIndex != null) {
						fragmentTransaction.hide(mFindMerchantIndex);
					}
					if (mFindCommondityIndex != null) {
						fragmentTransaction.hide(mFindCommondityIndex);
					}
				}
				fragmentTransaction.show(mFindRecommendIndex);
				mShowFragment = mFindRecommendIndex;
			}
			break;
		case R.id.merchant_rb:
			if (mFindMerchantIndex == null) {
				mFindMerchantIndex = CollectFragmentFactory
						.createFragment(CollectFragmentFactory.merchantType.getType());
			}
			fragSetArgument(mFindMerchantIndex);
			if (mShowFragment != mFindMerchantIndex) {
				if (!mFindMerchantIndex.isAdded()) {
					fragmentTransaction.add(R.id.find_parent_fl,
							mFindMerchantIndex);
				} else {
					if (mFindRecommendIndex != null) {
						fragmentTransaction.hide(mFindRecommendIndex);
					}
					if (mFindCommondityIndex != null) {
						fragmentTransaction.hide(mFindCommondityIndex);
					}
				}
				fragmentTransaction.show(mFindMerchantIndex);
				mShowFragment = mFindMerchantIndex;
			}
			break;

		case R.id.commodity_rb:
			if (mFindCommondityIndex == null) {
				mFindCommondityIndex = CollectFragmentFactory
						.createFragment(CollectFragmentFactory.commodityType.getType());
			}
			fragSetArgument(mFindCommondityIndex);
			if (mShowFragment != mFindCommondityIndex) {
				if (!mFindCommondityIndex.isAdded()) {
					fragmentTransaction.add(R.id.find_parent_fl,
							mFindCommondityIndex);
				} else {
					if (mFindRecommendIndex != null) {
						fragmentTransaction.hide(mFindRecommendIndex);
					}
					if (mFindMerchantIndex != null) {
						fragmentTransaction.hide(mFindMerchantIndex);
					}
				}
				fragmentTransaction.show(mFindCommondityIndex);
				mShowFragment = mFindCommondityIndex;
			}
			break;
		default:
			break;
		}
		// commitAllowingStateLoss avoids an exception if this runs after the host saved its state,
		// such as from refreshData; such a change can be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding this fragment releases the visible child's resources, and showing it again
		// reloads them.
		if(hidden)
			relaseResours();
		else
			reloadResours();
	}


	private void fragSetArgument(BaseFragment fragment) {
		// A child gets arguments only once, when it has none yet, and gets an empty bundle while
		// mCategoryId is null. Example: refreshData with ids [3,5] and show type "0" gives a new
		// commodity child parentId [3,5] and showtype 0, stored as an int.
		if (fragment.getArguments() == null) {
			Bundle bundle = new Bundle();
			if (mCategoryId != null) {
				bundle.putIntArray("intent.parentId", mCategoryId);
				bundle.putInt("intent.showtype", mShowtype);
			}
			fragment.setArguments(bundle);
			// Cleared so children created later without a refresh do not receive the same ids.
			mCategoryId = null;
		}
	}

	@Override
	public void refreshData(Bundle bundle) {
		// A null bundle is ignored; otherwise the buttons are rechecked, the child is switched,
		// and the ids are dropped even if no child took them.
		if (bundle != null) {
			mCategoryId = bundle.getIntArray("intent.parentId");
			String showtypestring = bundle
					.getString("intent.showtype");
			if (!StringUtils.isBlank(showtypestring)) {
				mShowtype = Integer.parseInt(showtypestring);
			}
			initChange();
			change();
			mCategoryId = null;
		}
	}

	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop so the visible child holds its resources only while this fragment is
		// started.
		reloadResours();
	}

	@Override
	public void onStop() {
		super.onStop();
		relaseResours();
	}
	
	
	/**
	 * Registered on the app-local broadcast manager for the "csl.find.receive.broadcast" action.
	 */
	private BroadcastReceiver mDataChangeBroadCast = new FindDataChangeReceiver(this);
	private LocalBroadcastManager mBroadcastManager;
	@Override
	protected void registerBroadcast() {
		mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter filter = new IntentFilter();
		filter.addAction("csl.find.receive.broadcast");
		mBroadcastManager.registerReceiver(mDataChangeBroadCast, filter);
	}

	@Override
	public void relaseResours() {
		super.relaseResours();
		// Only the visible child is forwarded; hidden children are left as they are.
		if (mShowFragment != null) {
			mShowFragment.relaseResours();
		}
	}

	@Override
	public void reloadResours() {
		super.reloadResours();
		if (mShowFragment != null) {
			mShowFragment.reloadResours();
		}
	}
	
	@Override
	protected void unRegisterBroadcast() {
		// Relies on registerBroadcast having run first, since mBroadcastManager is assigned only
		// there.
		mBroadcastManager.unregisterReceiver(mDataChangeBroadCast);
	}

}
