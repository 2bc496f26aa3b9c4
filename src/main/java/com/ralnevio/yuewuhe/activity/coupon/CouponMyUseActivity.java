/*
 * Hosts CouponNoUseFragment under the coupon title bar and passes it three values from the
 * launching intent: the used_coupon flag, the goods amount and the shop id.
 */
package com.ralnevio.yuewuhe.activity.coupon;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.listener.CouponNumberListener;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

public class CouponMyUseActivity extends BaseActivity implements
		CouponNumberListener {

	@Override
	protected void dispatchNetResponse(String bizId, int bizType, String json,
			Object data) {
		// Only delegates to the base class; this activity handles no answers itself.
		super.dispatchNetResponse(bizId, bizType, json, data);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createMineCouponTitleBar(this);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fm.beginTransaction();
		CouponNoUseFragment detailFragment = new CouponNoUseFragment();
		Bundle bundle = new Bundle();
		// A missing extra arrives as false for used_coupon and null for the two strings. The shop
		// id reuses CouponGetActivity's key, so both screens read the same extra.
		bundle.putBoolean("used_coupon",
				getIntent().getBooleanExtra("used_coupon", false));
		bundle.putString("goodsAmount",
				getIntent().getStringExtra("goodsAmount"));
		bundle.putString(CouponGetActivity.SHOP_COUPONS_ID,
				getIntent().getStringExtra(CouponGetActivity.SHOP_COUPONS_ID));
		detailFragment.setArguments(bundle);
		beginTransaction.add(R.id.content_layout, detailFragment);
		beginTransaction.commit();

	}

	@Override
	public void setRootView() {
		setContentView(R.layout.coupon_activity_use_ing);
	}

	@Override
	public void onCouponNumberListener(String allNumber, String enableNumber) {

	}

}
