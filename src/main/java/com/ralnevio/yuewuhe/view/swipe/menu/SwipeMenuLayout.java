package com.ralnevio.yuewuhe.view.swipe.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * One list row: the adapter's row view with its menu buttons to the right of it. Swiping moves
 * both left so the buttons come into view.
 */
class SwipeMenuLayout extends FrameLayout {

    private static final int ANIMATION_DURATION = 250;

    private final View mContentView;

    private final SwipeMenuView mMenuView;

    private final Scroller mScroller;

    private final SwipeMenuListView mListView;

    /** How far the row is moved left, 0 to the menu width. */
    private int mOffset;

    private boolean mOpen;

    SwipeMenuLayout(Context context, View contentView, SwipeMenuView menuView, SwipeMenuListView listView) {
        super(context);
        mContentView = contentView;
        mMenuView = menuView;
        mListView = listView;
        mScroller = new Scroller(context);
        mMenuView.setLayout(this);
        setLayoutParams(new android.widget.AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                contentParams != null && contentParams.height > 0 ? contentParams.height
                        : ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    View getContentView() {
        return mContentView;
    }

    SwipeMenuView getMenuView() {
        return mMenuView;
    }

    int getMenuWidth() {
        return mMenuView.getWidth();
    }

    boolean isOpen() {
        return mOpen;
    }

    int getOffset() {
        return mOffset;
    }

    /**
     * Moves the row to the given offset (kept between closed and fully open).
     */
    void swipeTo(int offset) {
        mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
        requestLayout();
    }

    void smoothOpenMenu() {
        setOpen(true);
        mScroller.startScroll(mOffset, 0, getMenuWidth() - mOffset, 0, ANIMATION_DURATION);
        postInvalidate();
    }

    void smoothCloseMenu() {
        setOpen(false);
        mScroller.startScroll(mOffset, 0, -mOffset, 0, ANIMATION_DURATION);
        postInvalidate();
    }

    /** Closes at once, without animation (used when the row view is reused). */
    void closeMenu() {
        mScroller.forceFinished(true);
        setOpen(false);
        mOffset = 0;
        requestLayout();
    }

    private void setOpen(boolean open) {
        if (mOpen == open) {
            return;
        }
        mOpen = open;
        mListView.onMenuStateChanged(this, open);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrX();
            requestLayout();
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu is exactly as tall as the row.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(mContentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = mContentView.getMeasuredHeight();
        mContentView.layout(-mOffset, 0, width - mOffset, height);
        mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), height);
    }
}
