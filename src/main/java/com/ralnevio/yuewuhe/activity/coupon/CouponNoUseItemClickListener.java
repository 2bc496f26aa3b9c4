/*
 * Handles a click on a row of CouponNoUseFragment: the clicked view's tag carries its CouponBean,
 * and a row without a tag is ignored rather than passed to itemJump.
 */
package com.ralnevio.yuewuhe.activity.coupon;

import android.view.View;

import com.ralnevio.yuewuhe.data.CouponBean;

class CouponNoUseItemClickListener implements View.OnClickListener {
    final CouponNoUseFragment fragment;

    CouponNoUseItemClickListener(CouponNoUseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CouponBean bean = (CouponBean) v.getTag();
        if (bean != null) {
            fragment.itemJump(bean);
        }
    }
}
