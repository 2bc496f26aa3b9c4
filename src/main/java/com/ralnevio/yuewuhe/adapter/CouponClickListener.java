/*
 * Opens CouponGetActivity when the coupon banner is tapped. It reaches the context through the
 * holder's owning adapter.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.coupon.CouponGetActivity;

class CouponClickListener implements View.OnClickListener {

    final CouponHolder holder;
    final HomeTemplateAdapter host;

    CouponClickListener(CouponHolder holder, HomeTemplateAdapter host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(holder.owner.context, CouponGetActivity.class);
        // CLEAR_TOP reuses an existing CouponGetActivity in the task. NEW_TASK lets startActivity
        // work even when the adapter's context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        holder.owner.context.startActivity(intent);
    }
}
