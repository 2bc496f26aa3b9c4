/*
 * Holder for the coupon banner. It wires the image to CouponClickListener and sizes it to the full
 * screen width at a fixed 640:180 aspect ratio.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;

class CouponHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    ImageView couponImage;
    final HomeTemplateAdapter owner;

    public CouponHolder(HomeTemplateAdapter owner, Context context, View
            itemView) {
        super(itemView);
        this.owner = owner;
        couponImage = (ImageView) itemView.findViewById(R.id.coupon_img);
        couponImage.setOnClickListener(new CouponClickListener(this, owner));
        int screenWidth = DensityUtils.getDisplayMetrics(context).widthPixels;
        couponImage.getLayoutParams().width = screenWidth;
        // Height keeps the 640x180 ratio: a 1080 px wide screen gives 1080 * 0.28125 = 303.75,
        // which the int cast truncates to 303.
        couponImage.getLayoutParams().height = (int) (screenWidth * (180f /
                640f));
    }
}
