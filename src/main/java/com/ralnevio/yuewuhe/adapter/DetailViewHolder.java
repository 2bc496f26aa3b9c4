/*
 * Holder grouping a detail row's views: a container layout, price, title, address and info text,
 * and two image views.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DetailViewHolder {
    RelativeLayout container;
    TextView priceView;
    ImageView imageView;
    TextView titleView;
    TextView addressView;
    ImageView iconView;
    TextView infoView;
}
