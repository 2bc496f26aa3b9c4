/*
 * Click handler for the coupon retry control. It reruns the same refreshData path that pull-down
 * uses.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;

class MineCouponRetryClickListener implements View.OnClickListener {
	
	final MineCouponFragment fragment;

	MineCouponRetryClickListener(MineCouponFragment mineCouponFragment) {
		fragment = mineCouponFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.refreshData(); //重新请求
	}
}
