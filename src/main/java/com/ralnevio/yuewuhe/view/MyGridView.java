package com.ralnevio.yuewuhe.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分类菜单用的不滚动GridView
 * <p>
 * The name the category and icon grids use; it is an IGridView, sized to show every cell.
 */
public class MyGridView extends IGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
