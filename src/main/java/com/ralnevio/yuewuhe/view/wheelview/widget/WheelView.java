/*
 * Draws a vertical picker by filling an off-screen LinearLayout with adapter views around the
 * current item and painting it shifted by the scroll offset, with centre lines and shadows on top.
 * mCurrentItem and mScrollingOffset together give an absolute pixel position. Drags, flings and
 * settling all go through setPosition, which picks the nearest item and notifies listeners when it
 * changes. A Scroller drives flings and settling through a Runnable posted on the view, and
 * justify runs when that animation ends.
 */
package com.ralnevio.yuewuhe.view.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器
 * <p>
 * Shows setVisibleItems lines of its adapter with the current item in the middle between two
 * lines, the rows fading towards the top and bottom. Dragging scrolls the items, a fling keeps
 * them turning, and the wheel always settles on a whole item; every change of the middle item
 * goes to the OnWheelChangedListeners. The wheel does not wrap around.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private static final int JUSTIFY_DURATION = 200;

    /**
     * Gradient stops from the edge inwards: all white, with falling alpha, so the outer rows fade
     * out.
     */
    private static final int[] SHADOW_COLORS = new int[]{0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF};

    private WheelViewAdapter mViewAdapter;

    private int mCurrentItem;

    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;

    /**
     * Pixel height of one item, taken from the first built view. While it is 0, setPosition,
     * justify and the drawing of items do nothing.
     */
    private int mItemHeight;

    /** Pixels the items are moved off the rest position of the current item (down is positive). */
    private int mScrollingOffset;

    /** Adapter index of the first view in mItemsLayout. */
    private int mFirstItem;

    private final LinearLayout mItemsLayout;

    /**
     * Views taken out of mItemsLayout on each rebuild, handed back to the adapter as convertView.
     */
    private final List<View> mRecycled = new ArrayList<View>();

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    private final WheelViewDataObserver mDataObserver = new WheelViewDataObserver(this);

    private final Scroller mScroller;

    private final GestureDetector mGestureDetector;

    private final Runnable mAnimation = new ScrollAnimation();

    private final Paint mCenterLinePaint = new Paint();

    private final GradientDrawable mTopShadow;

    private final GradientDrawable mBottomShadow;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        // Long press is off so that holding the finger still before dragging does not stop the
        // scroll callbacks.
        mGestureDetector = new GestureDetector(context, new WheelGestureListener());
        mGestureDetector.setIsLongpressEnabled(false);
        mCenterLinePaint.setColor(getResources().getColor(R.color.wheel_center_line));
        mCenterLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
        mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = adapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        // Clearing the caches drops the previous adapter's views and makes the item height be
        // measured again.
        invalidateWheel(true);
    }

    public void setVisibleItems(int count) {
        // Values below 1 become 1, so the measured height is never zero once items exist.
        mVisibleItems = Math.max(1, count);
        invalidateWheel(false);
    }

    /**
     * Makes the item at index the current one (kept within the adapter's range) and tells the
     * listeners if it changed.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Stops a running fling so that its later frames cannot move the wheel off the chosen
        // item.
        mScroller.forceFinished(true);
        mScrollingOffset = 0;
        // With 10 items, index 15 becomes 9 and -2 becomes 0. Listeners hear of it only if the
        // clamped index differs from the current one.
        setCurrent(Math.max(0, Math.min(index, count - 1)));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /**
     * Redraws the wheel after its data changed.
     *
     * @param clearCaches true to drop the item views and measure the items again
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            mItemsLayout.removeAllViews();
            mRecycled.clear();
            mItemHeight = 0;
            mScrollingOffset = 0;
        }
        int count = itemsCount();
        // When the data shrank below the current item, it moves to the last item (0 when empty)
        // without calling the listeners.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    private int itemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private void setCurrent(int item) {
        // The same index gives no callback, so listeners see only real changes.
        if (item == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = item;
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, item);
        }
    }

    /**
     * Fills the items layout with the views from one slot above the visible range to one below.
     */
    private void buildItems() {
        // Views are added in reverse so that the loop below, taking from the list's end, gets them
        // back in their old top-to-bottom order.
        for (int i = mItemsLayout.getChildCount() - 1; i >= 0; i--) {
            mRecycled.add(mItemsLayout.getChildAt(i));
        }
        mItemsLayout.removeAllViews();
        if (mViewAdapter == null) {
            return;
        }
        // One extra slot on each side: with 5 visible items and current item 0, half is 3, so
        // indexes -3 to 3 give seven views, and the negative ones are empty items.
        int half = mVisibleItems / 2 + 1;
        mFirstItem = mCurrentItem - half;
        int last = mCurrentItem + half;
        int count = itemsCount();
        for (int index = mFirstItem; index <= last; index++) {
            View convert = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
            View view = index >= 0 && index < count
                    ? mViewAdapter.getItem(index, convert, mItemsLayout)
                    : mViewAdapter.getEmptyItem(convert, mItemsLayout);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mItemsLayout.addView(view);
        }
    }

    private void layoutItems(int width) {
        // With an unspecified height, the layout becomes as tall as all its children together
        // instead of being cut to the wheel's height.
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
        if (mItemHeight == 0 && mItemsLayout.getChildCount() > 0) {
            // Only the first child is read, and only while the height is 0, so every item is
            // assumed to be as tall as that one.
            mItemHeight = mItemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Builds the items first so that their height and width are known when the wheel is
        // measured.
        buildItems();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Without an exact width, the wheel is as wide as its widest item plus padding, capped
            // by an AT_MOST limit.
            mItemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(mItemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(),
                    getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        layoutItems(Math.max(0, width - getPaddingLeft() - getPaddingRight()));
        // For example, 40 px items with 5 visible and no padding give 200 px.
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Rebuilds on every draw so that the views follow the current item after scrolling changed
        // it.
        buildItems();
        layoutItems(width);
        if (mItemHeight == 0) {
            return;
        }
        int centerY = getHeight() / 2;
        // Top of the current item's view inside the items layout, placed so it is centred.
        int currentTop = (mCurrentItem - mFirstItem) * mItemHeight;
        canvas.save();
        // With a 200 px height, 40 px items and 3 slots above: centerY is 100 and currentTop is
        // 120, so the layout moves by -40 plus the offset and the current item spans 80 to 120,
        // between the lines.
        canvas.translate(getPaddingLeft(), centerY - mItemHeight / 2f - currentTop + mScrollingOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();

        float lineTop = centerY - mItemHeight / 2f;
        float lineBottom = centerY + mItemHeight / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, mCenterLinePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, mCenterLinePaint);

        // The shadows cover the area above the top line and the same height at the bottom, leaving
        // the current item clear.
        int shadowHeight = (int) lineTop;
        mTopShadow.setBounds(0, 0, getWidth(), shadowHeight);
        mTopShadow.draw(canvas);
        mBottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        mBottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when the wheel is disabled or empty, so they do not reach
        // views beneath it.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once the finger moves, the parent is asked not to intercept, so an enclosing scroll
            // view cannot take over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // After a fling, the scroller is still running and ScrollAnimation settles the wheel when
        // it ends; otherwise the wheel settles at once.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    /** Absolute scroll position in pixels: 0 shows the first item in the middle. */
    private int position() {
        // For example, with 40 px items, current item 1 and offset -10, the position is 50.
        return mCurrentItem * mItemHeight - mScrollingOffset;
    }

    private int maxPosition() {
        // Positions run from 0 to the last item's rest position; an empty adapter gives 0.
        return Math.max(0, (itemsCount() - 1) * mItemHeight);
    }

    /**
     * Moves the wheel to an absolute position, making the nearest item the current one.
     */
    final void setPosition(int pos) {
        if (mItemHeight == 0) {
            return;
        }
        pos = Math.max(0, Math.min(pos, maxPosition()));
        // Rounds to the nearest item: with 40 px items, pos 50 gives item (50+20)/40 = 1 and
        // offset 40-50 = -10, while pos 70 gives item 2 and offset 10.
        int item = (pos + mItemHeight / 2) / mItemHeight;
        mScrollingOffset = item * mItemHeight - pos;
        setCurrent(item);
        invalidate();
    }

    /**
     * Settles on the nearest whole item.
     */
    final void justify() {
        if (mScrollingOffset == 0 || mItemHeight == 0) {
            return;
        }
        int from = position();
        // Scrolls from the current position to the current item's rest position, for example from
        // 50 to 40 over 200 ms.
        mScroller.startScroll(0, from, 0, mCurrentItem * mItemHeight - from, JUSTIFY_DURATION);
        // Removing before posting keeps just one animation loop running.
        removeCallbacks(mAnimation);
        post(mAnimation);
    }

    private final class ScrollAnimation implements Runnable {

        @Override
        public void run() {
            // Each frame moves to the scroller's position and posts itself again. When the
            // scroller is done, justify settles any offset left, and the loop stops once that
            // offset is 0.
            if (mScroller.computeScrollOffset()) {
                setPosition(mScroller.getCurrY());
                post(this);
            } else {
                justify();
            }
        }
    }

    private final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch down stops a fling or a settle so that the finger takes over at once.
            mScroller.forceFinished(true);
            removeCallbacks(mAnimation);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is positive when the finger moves up, so the position grows and later
            // items move into the middle.
            setPosition(position() + (int) distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // An upward fling has negative velocity, so it is negated to move the position
            // forward. The fling stays between the first and the last item's positions.
            mScroller.fling(0, position(), 0, (int) -velocityY, 0, 0, 0, maxPosition());
            removeCallbacks(mAnimation);
            post(mAnimation);
            return true;
        }
    }
}
