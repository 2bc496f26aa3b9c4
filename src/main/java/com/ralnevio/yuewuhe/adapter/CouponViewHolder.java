/*
 * Holds the views of one coupon row. They are looked up once, when RecyclerView creates the
 * holder, so CouponAdapter's binds read fields instead of searching the view tree. Every field is
 * public and assigned only here; CouponAdapter writes text, colors, visibility, bitmaps and tags
 * to them.
 */
package com.ralnevio.yuewuhe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;

public final class CouponViewHolder extends RecyclerView.ViewHolder {

    public TextView fromText, moneyText, discountFlag, currencyText, descText,
            timeText, usageAreaText, endTimeText, shopNameText, useButton,
            nameText;
    public ImageView topIcon, shopIcon, failureIcon;
    public LinearLayout parentLayout;

    public CouponViewHolder(View itemView) {
        super(itemView);

        fromText = (TextView) itemView.findViewById(R.id.coupon_from);
        moneyText = (TextView) itemView.findViewById(R.id.coupon_money);
        descText = (TextView) itemView.findViewById(R.id.coupon_desc);
        timeText = (TextView) itemView.findViewById(R.id.coupon_time);
        topIcon = (ImageView) itemView.findViewById(R.id.coupon_top_icon);
        usageAreaText = (TextView) itemView.findViewById(R.id.coupon_usearea);
        endTimeText = (TextView) itemView.findViewById(R.id.coupon_endtime);
        shopIcon = (ImageView) itemView.findViewById(R.id.coupon_shop_icon);
        shopNameText = (TextView) itemView.findViewById(R.id.coupon_shop_name);
        // The use button is a TextView in the layout, so it is typed as one here.
        useButton = (TextView) itemView.findViewById(R.id.coupon_use_btn);
        nameText = (TextView) itemView.findViewById(R.id.coupon_name);
        failureIcon = (ImageView) itemView
                .findViewById(R.id.coupon_failure_icon);
        discountFlag = (TextView) itemView
                .findViewById(R.id.coupon_dicount_flag);
        currencyText = (TextView) itemView.findViewById(R.id.coupon_currency);
        // The cast requires parent_layout to be a LinearLayout. CouponAdapter attaches the
        // long-click listener and the coupon tag to it.
        parentLayout = (LinearLayout) itemView.findViewById(R.id.parent_layout);
    }
}
