/*
 * A Runnable that dismisses the coupon fragment's notice popup window when it runs.
 */
package com.ralnevio.yuewuhe.activity.fragment;

class MineCouponDismissTask implements Runnable {
	final MineCouponFragment fragment;

	MineCouponDismissTask(MineCouponFragment mineCouponFragment) {
		fragment = mineCouponFragment;
	}

	@Override
	public void run() {
		fragment.noticePopupWindow.dismiss();
	}
}
