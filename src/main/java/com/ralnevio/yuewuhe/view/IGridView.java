package com.ralnevio.yuewuhe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 不滚动的GridView
 * <p>
 * Measures itself tall enough for all its rows, so it can sit inside a ScrollView or a list item
 * and show every cell without scrolling by itself.
 */
public class IGridView extends GridView {

    public IGridView(Context context) {
        super(context);
    }

    public IGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size makes the grid measure every row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
