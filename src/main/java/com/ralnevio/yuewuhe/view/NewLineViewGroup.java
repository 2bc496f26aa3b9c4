/*
 * Arranges children in rows that wrap. onMeasure and onLayout walk the visible children in the
 * same order and break a row at the same point: when the row already holds a child and the next
 * child plus the horizontal gap would run past the width inside the padding. GONE children are
 * skipped in both passes. The vertical gap also goes above the first row and below the last.
 */
package com.ralnevio.yuewuhe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的标签容器
 * <p>
 * Lays its children out left to right and starts a new row when the next child would not fit.
 * Children are spaced by a horizontal gap and rows by the top/bottom margin (both in dp).
 */
public class NewLineViewGroup extends ViewGroup {

    private static final int DEFAULT_SPACING_DP = 10;

    /**
     * The gap between children in a row; only init sets it.
     */
    private int mHorizontalSpacing;

    private int mVerticalSpacing;

    public NewLineViewGroup(Context context) {
        super(context);
        init();
    }

    public NewLineViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewLineViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHorizontalSpacing = dp(DEFAULT_SPACING_DP);
        mVerticalSpacing = dp(DEFAULT_SPACING_DP);
    }

    /**
     * Converts dp to pixels, rounding to the nearest value: 10 dp at density 2.75 gives 27.5 +
     * 0.5, which truncates to 28 px.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Space between rows, and above the first and below the last one.
     *
     * @param marginDp the space in dp
     */
    public void setTopBottomMargin(int marginDp) {
        mVerticalSpacing = dp(marginDp);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width, no row ever wraps.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        // Starts with the gap above the first row.
        int height = mVerticalSpacing;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A row never breaks before its first child, so a child wider than the limit gets a
            // row to itself. With 20 px gaps and 300 px of room, 100 px children fill 100, then
            // 220; the third would reach 340, so it starts row two.
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + cw > maxLineWidth) {
                // New row.
                height += lineHeight + mVerticalSpacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // Closes the last row. With no visible children, the height is just one gap plus the
        // padding.
        if (lineWidth > 0) {
            height += lineHeight + mVerticalSpacing;
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // EXACTLY keeps the given width. Otherwise the width is the widest row plus padding,
        // capped at the spec size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        // Rows start one vertical gap below the top padding, matching onMeasure.
        int y = getPaddingTop() + mVerticalSpacing;
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The same break rule as onMeasure, in absolute coordinates; x already includes the
            // gap after the previous child.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
