/*
 * On delete confirmation, deletes the selected coupon by id, then dismisses the delete dialog and
 * clears its reference.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class MineCouponDeleteCallback implements ActionCallback {
	final MineCouponFragment fragment;

	MineCouponDeleteCallback(MineCouponFragment mineCouponFragment) {
		fragment = mineCouponFragment;
	}
	@Override
	public void onAction() {
		// Falls back to id 0 when no coupon is selected.
		int id = 0;
		if(fragment.selbean != null) {
			id = fragment.selbean.getId();
		}
		fragment.delPastCoupon(id);
		fragment.mDelDialog.dismiss();
		fragment.mDelDialog = null;
	}
}
