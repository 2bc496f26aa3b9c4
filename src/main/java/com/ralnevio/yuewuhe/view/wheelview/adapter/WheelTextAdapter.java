/*
 * Gives a wheel one centred, single-line TextView per string of the array, and blank TextViews
 * styled the same way for the empty slots. Both kinds pass through one styling step that restyles
 * every view it hands out. The observers registered through the adapter share one
 * DataSetObservable, which is told when the text size changes.
 */
package com.ralnevio.yuewuhe.view.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;

/**
 * 文字滚轮的适配器
 * <p>
 * Shows each string of the array as one centred line of the wheel. Empty slots are blank lines
 * of the same height.
 */
public class WheelTextAdapter implements WheelViewAdapter {

    private static final int DEFAULT_TEXT_SIZE_SP = 18;

    private final Context mContext;

    private final String[] mItems;

    private int mTextSize = DEFAULT_TEXT_SIZE_SP;

    private final DataSetObservable mObservable = new DataSetObservable();

    public WheelTextAdapter(Context context, String[] items) {
        mContext = context;
        // A null array is treated as empty, so getItemsCount returns 0 and later calls need no
        // null check.
        mItems = items == null ? new String[0] : items;
    }

    /**
     * @param textSize text size in sp
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        // Every line changes height, so the wheel rebuilds its item views.
        mObservable.notifyInvalidated();
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        // An index outside the array gives a blank line instead of an exception.
        textView.setText(index >= 0 && index < mItems.length ? mItems[index] : "");
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        textView.setText("");
        return textView;
    }

    private TextView getTextView(View convertView) {
        // A reused TextView is restyled too, because it may still carry an older text size.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        textView.setTextColor(mContext.getResources().getColor(R.color.wheel_item_text));
        textView.setSingleLine(true);
        // Converts 8 dp to pixels, for example 16 px at density 2, added above and below the text
        // so every line has the same height.
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
