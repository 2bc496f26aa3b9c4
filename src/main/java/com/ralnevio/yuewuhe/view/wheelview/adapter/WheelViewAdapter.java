package com.ralnevio.yuewuhe.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView 的数据适配器
 */
public interface WheelViewAdapter {

    /** Number of items on the wheel. */
    int getItemsCount();

    /**
     * View for the item at index; convertView is a recycled item view to reuse, or null.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * View for the blank slots above the first and below the last item.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
