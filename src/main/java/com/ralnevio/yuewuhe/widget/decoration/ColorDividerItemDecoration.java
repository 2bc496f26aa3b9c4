/*
 * Reserves a gap after each item of a linear RecyclerView and paints a filled rectangle of the
 * same size into it. getItemOffsets and onDraw share one skip rule: no adapter position, or the
 * last position in the adapter. Because the rule is shared, a reserved gap is always painted and
 * nothing is painted where no gap exists. The orientation, checked once in the constructor, picks
 * bottom offsets with horizontal strokes, or right offsets with vertical strokes.
 */
package com.ralnevio.yuewuhe.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 纯色分割线
 * <p>
 * Draws a line of the given thickness and colour after every item but the last: under it for a
 * vertical list, to its right for a horizontal one.
 */
public class ColorDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only VERTICAL or HORIZONTAL, because the constructor rejects anything else. The else
     * branches below can therefore treat "not vertical" as horizontal.
     */
    private final int mOrientation;

    private final int mDividerSize;

    /**
     * One paint is shared by every onDraw call; the constructor sets its colour and fill style
     * once.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0)
     * @param dividerSize line thickness in pixels
     * @param color       line colour value
     */
    public ColorDividerItemDecoration(Context context, int orientation, int dividerSize, int color) {
        // Any other value would silently fall into the horizontal branches, so it fails here at
        // construction instead.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // count - 1 is the last adapter position. With 5 items, positions 0 to 3 get a gap and 4
        // gets none. With 0 items the bound is -1, so every position is skipped.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        // Only attached children are visited, so dividers are drawn just for the items currently
        // laid out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Starts where the reserved gap begins, past the child's bottom margin. It follows
                // translationY, so the line moves with the item while it animates. It spans the
                // parent's width inside its horizontal padding.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDividerSize, mPaint);
            } else {
                // The vertical case turned sideways: start past the right margin plus
                // translationX, and span the height inside the vertical padding.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + mDividerSize,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
