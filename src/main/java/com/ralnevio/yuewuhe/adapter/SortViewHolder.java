/*
 * Holder for a sort row's picture, title and nested grid; it also keeps the SortAdapter that
 * created it.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

class SortViewHolder {

    final SortAdapter adapter;

    SortViewHolder(SortAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView picView;
    TextView titleView;
    GridView gridView;
}
