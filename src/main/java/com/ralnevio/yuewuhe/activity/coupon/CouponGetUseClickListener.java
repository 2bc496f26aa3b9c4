/*
 * Handles clicks in CouponGetActivity, but acts only on the coupon use button; a click on any
 * other view id has no effect.
 */
package com.ralnevio.yuewuhe.activity.coupon;

import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.CouponBean;

class CouponGetUseClickListener implements View.OnClickListener {
    final CouponGetActivity activity;

    CouponGetUseClickListener(CouponGetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.coupon_use_btn:
                // The button's tag replaces the activity's current coupon even when it is null,
                // and a request for that coupon's id starts only when the tag is non-null.
                activity.mCurrentUseCoupon = (CouponBean) v.getTag();
                if(activity.mCurrentUseCoupon != null){
                    activity.getCouponThread(activity.mCurrentUseCoupon.getId());
                }
                break;
        }
    }
}
