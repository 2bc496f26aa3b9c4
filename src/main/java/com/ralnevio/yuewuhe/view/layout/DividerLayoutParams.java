package com.ralnevio.yuewuhe.view.layout;

import android.widget.LinearLayout;

/**
 * 分割线的布局参数
 * <p>
 * LinearLayout parameters for a divider line placed between the rows of a LinearLayout: the line
 * never takes part in the weight share and keeps the given size.
 */
public class DividerLayoutParams extends LinearLayout.LayoutParams {

    /**
     * @param width  line width (usually MATCH_PARENT)
     * @param height line thickness in pixels
     */
    public DividerLayoutParams(int width, int height) {
        super(width, height, 0f);
    }
}
