/*
 * Holder for a simple row's views: a layout, an icon and a name.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SimpleViewHolder {

    RelativeLayout layout;
    ImageView iconView;
    TextView nameView;
}
