/*
 * Shows adapter rows side by side and scrolls them horizontally by rebuilding the visible children
 * on each layout pass. A drag or fling only moves the target offset mNextX (through scrollBy, or
 * through the Scroller during a fling) and then requests layout. onLayout then drops rows that the
 * shift moves out of view, pulls new rows from the adapter into the gaps on either side, and
 * places all children starting from mDisplayOffset. Dropped rows wait in mRemovedViewQueue and are
 * handed back to the adapter as convert views.
 */
package com.ralnevio.yuewuhe.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表
 * <p>
 * An AdapterView that lays its rows out left to right, scrolls and flings horizontally, recycles
 * the views that scroll out, and reports taps through the usual OnItemClickListener. Rows take
 * their width from their own layout and fill the list's height.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;

    /** Adapter position of the leftmost child. */
    private int mLeftViewIndex = -1;

    /** Adapter position of the rightmost child. */
    private int mRightViewIndex = 0;

    /**
     * The scroll offset the children were last laid out at. onLayout moves it to mNextX once the
     * children are placed.
     */
    private int mCurrentX;

    /**
     * The scroll offset the next layout pass moves to. onLayout keeps it between 0 and mMaxX.
     */
    private int mNextX;

    /**
     * The largest scroll offset. It stays unbounded until the last adapter row has been added on
     * the right.
     */
    private int mMaxX = Integer.MAX_VALUE;

    /**
     * The left edge of the first child, relative to the list's left edge. It is zero or negative
     * once rows have scrolled out to the left.
     */
    private int mDisplayOffset;

    private final Scroller mScroller;

    private final GestureDetector mGesture;

    /**
     * Rows removed from either end, offered to getView as convert views so the adapter can reuse
     * them.
     */
    private final Queue<View> mRemovedViewQueue = new LinkedList<View>();

    /**
     * Set when the adapter reports a change. The next onLayout rebuilds all rows but keeps the
     * scroll offset.
     */
    private boolean mDataChanged;

    private float mDownX;

    private float mDownY;

    private final DataSetObserver mDataObserver = new AdapterObserver();

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureListener());
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter stops notifying this list before the new one starts.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Rows are not selectable.
    }

    /**
     * Returns to the first row with no children and an unbounded scroll range. Clearing the queue
     * keeps views built for an earlier adapter from reaching the current one.
     */
    private synchronized void reset() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        removeAllViewsInLayout();
        mRemovedViewQueue.clear();
        requestLayout();
    }

    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Added without requesting another layout, since this runs inside onLayout.
        addViewInLayout(child, viewPos, params, true);
        // A positive fixed width is measured exactly. A wrap or match width is measured at most as
        // wide as the list, and the height at most as tall as the list.
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // reset() zeroes mCurrentX, and setting mNextX to the old offset makes dx the whole
        // distance, so the rows are rebuilt from position 0 out to where the user was.
        if (mDataChanged) {
            int oldCurrentX = mCurrentX;
            reset();
            mDataChanged = false;
            mNextX = oldCurrentX;
        }
        // While a fling runs, the Scroller supplies this frame's offset.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }

        // This is how far the children move. Scrolling from 100 to 130 gives dx = -30, so every
        // left edge drops by 30. Children keep their old positions until positionItems runs, so
        // the removal and fill steps test the old position plus dx.
        int dx = mCurrentX - mNextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;

        // Keeps a fling animated by laying out again on the next turn of the message queue.
        if (!mScroller.isFinished()) {
            post(new LayoutRequester());
        }
    }

    /**
     * The right side is filled first, then the left, each from the outermost child's edge, or from
     * 0 when there are no children.
     */
    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // mRightViewIndex is always the next position to add on the right. Rows are added while
        // the shifted right edge falls short of the width and the adapter still has rows.
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // Example: a list 300 px wide at offset 0 with five 100 px rows. The last row brings
            // rightEdge to 500, so mMaxX becomes 200.
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // The last row is in: the list can scroll no further than its right end.
                mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // mLeftViewIndex is the next position to add on the left, and it is -1 while the first row
        // is showing. Each added row moves mDisplayOffset left by its width.
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // Rows that end at or left of 0 after the shift are dropped, and their width moves
        // mDisplayOffset to the new first child.
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Rows that start at or past the right edge are dropped. mRightViewIndex steps back so
        // that fillListRight can add them again.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // Children are laid end to end from the shifted offset, each one top-aligned at its
            // measured height.
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    /**
     * This only moves the target; the shift happens in the layout pass it requests.
     */
    private synchronized void scrollBy(int dx) {
        mNextX += dx;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first. The detector then sees every event, so a drag that starts
        // on a clickable row still scrolls the list.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A horizontal drag belongs to this list, not to a parent that scrolls vertically.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null
                && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The list never intercepts; scrolling is driven from dispatchTouchEvent instead.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Both sides use screen coordinates, so the row's offset inside the list does not matter.
     */
    private boolean isEventWithinView(MotionEvent e, View child) {
        Rect viewRect = new Rect();
        int[] childPosition = new int[2];
        child.getLocationOnScreen(childPosition);
        viewRect.set(childPosition[0], childPosition[1],
                childPosition[0] + child.getWidth(), childPosition[1] + child.getHeight());
        return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops a fling at once. Returning true lets the detector go on to report
            // scrolls and flings.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            synchronized (HorizontalListView.this) {
                // The velocity is negated because a finger moving right scrolls toward smaller
                // offsets. The fling stays within 0..mMaxX.
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left, which scrolls toward larger
            // offsets.
            scrollBy((int) distanceX);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isEventWithinView(e, child)) {
                    // Child i holds position mLeftViewIndex + 1 + i. With mLeftViewIndex at 2,
                    // child 2 is position 5.
                    int position = mLeftViewIndex + 1 + i;
                    OnItemClickListener listener = getOnItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(HorizontalListView.this, child, position, mAdapter.getItemId(position));
                    }
                    OnItemSelectedListener selected = getOnItemSelectedListener();
                    if (selected != null) {
                        selected.onItemSelected(HorizontalListView.this, child, position, mAdapter.getItemId(position));
                    }
                    break;
                }
            }
            return true;
        }
    }

    private final class AdapterObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                // This only flags the change; the requested layout pass does the rebuild.
                mDataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    }

    private final class LayoutRequester implements Runnable {

        @Override
        public void run() {
            requestLayout();
        }
    }
}
