/*
 * Extends ListView so a row can slide left over its menu buttons. setAdapter wraps the adapter so
 * every row is a SwipeMenuLayout. Touch handling finds the row under the down point, decides once
 * per gesture whether the gesture is horizontal, moves that row with the finger and on release
 * animates it open or shut. The layouts report each open and close back through
 * onMenuStateChanged, which keeps the single open row in mOpenView and tells the state listener.
 * The down position, time and starting offset are shared between the intercept and touch handlers.
 */
package com.ralnevio.yuewuhe.view.swipe.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可侧滑出菜单的ListView
 * <p>
 * Swiping a row to the left shows the buttons the SwipeMenuCreator made for it; a swipe past
 * half the menu width (or a quick one) leaves the menu open, a shorter one closes it again. Only
 * one row is open at a time: touching another row closes it. A button tap goes to the
 * SwipeMenuItemClickListener, and the opening and closing to the SwipeMenuStateListener.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Gesture direction, decided once per gesture: none yet, horizontal (swiping a row) or
     * vertical (scrolling the list).
     */
    private static final int TOUCH_STATE_NONE = 0;

    private static final int TOUCH_STATE_X = 1;

    private static final int TOUCH_STATE_Y = 2;

    private SwipeMenuCreator mMenuCreator;

    private SwipeMenuItemClickListener mMenuItemClickListener;

    private SwipeMenuStateListener mMenuStateListener;

    private final int mTouchSlop;

    private final int mFlingVelocity;

    private float mDownX;

    private float mDownY;

    private long mDownTime;

    private int mTouchState = TOUCH_STATE_NONE;

    /**
     * The row's offset at the down event, so a swipe can start from an open row: a row open at 300
     * px and dragged 100 px right ends at 200.
     */
    private int mDownOffset;

    private SwipeMenuLayout mTouchView;

    private SwipeMenuLayout mOpenView;

    /**
     * Set when a down only closed another row's menu; the rest of that gesture is eaten up to its
     * up or cancel.
     */
    private boolean mSwallowTouch;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    SwipeMenuCreator getMenuCreator() {
        return mMenuCreator;
    }

    public void setOnMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    SwipeMenuItemClickListener getMenuItemClickListener() {
        return mMenuItemClickListener;
    }

    public void setOnMenuStateChangeListener(SwipeMenuStateListener listener) {
        mMenuStateListener = listener;
    }

    final void onMenuStateChanged(SwipeMenuLayout layout, boolean open) {
        if (open) {
            // Closing the previous row calls back here with open false, which clears mOpenView
            // before it is set to the new row below.
            if (mOpenView != null && mOpenView != layout && mOpenView.isOpen()) {
                mOpenView.smoothCloseMenu();
            }
            mOpenView = layout;
        } else if (mOpenView == layout) {
            mOpenView = null;
        }
        if (mMenuStateListener != null) {
            int position = layout.getMenuView().getPosition();
            if (open) {
                mMenuStateListener.onMenuOpen(position);
            } else {
                mMenuStateListener.onMenuClose(position);
            }
        }
    }

    private SwipeMenuLayout findRow(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index. Children that are not SwipeMenuLayouts give null.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
            mSwallowTouch = false;
            // A touch outside the open row closes it and is not passed on.
            if (mOpenView != null && mOpenView.isOpen() && mTouchView != mOpenView) {
                mOpenView.smoothCloseMenu();
                mSwallowTouch = true;
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Taking the gesture once it turns horizontal stops the row's own views from getting
            // more events; the rest arrive in onTouchEvent.
            if (updateTouchState(ev) == TOUCH_STATE_X) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDownTime = ev.getEventTime();
        mTouchState = TOUCH_STATE_NONE;
        mTouchView = findRow(mDownX, mDownY);
        mDownOffset = mTouchView == null ? 0 : mTouchView.getOffset();
    }

    private int updateTouchState(MotionEvent ev) {
        if (mTouchState == TOUCH_STATE_NONE) {
            float dx = Math.abs(ev.getX() - mDownX);
            float dy = Math.abs(ev.getY() - mDownY);
            // Vertical wins when dy passes the slop and is larger than dx. A horizontal swipe also
            // needs a row whose menu has width. With a slop of 8, dx 12 and dy 5 give X.
            if (dy > mTouchSlop && dy > dx) {
                mTouchState = TOUCH_STATE_Y;
            } else if (dx > mTouchSlop && mTouchView != null && mTouchView.getMenuWidth() > 0) {
                mTouchState = TOUCH_STATE_X;
            }
        }
        return mTouchState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSwallowTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwallowTouch = false;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (updateTouchState(ev) == TOUCH_STATE_X) {
                    // The row follows the finger; the list itself does not scroll or press.
                    int offset = mDownOffset + (int) (mDownX - ev.getX());
                    mTouchView.swipeTo(offset);
                    // Resets the selector's state so the row is not drawn as pressed while it
                    // slides.
                    getSelector().setState(new int[]{0});
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    finishSwipe(ev);
                    // A copy sent as a cancel ends ListView's own handling of the gesture, so the
                    // release is not also taken as a click on the row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    mTouchState = TOUCH_STATE_NONE;
                    return true;
                }
                mTouchState = TOUCH_STATE_NONE;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void finishSwipe(MotionEvent ev) {
        float distance = mDownX - ev.getX();
        // At least 1 ms so the division below is never by zero; the velocity is in pixels per
        // second, positive for a leftward move.
        long duration = Math.max(1, ev.getEventTime() - mDownTime);
        float velocity = distance * 1000f / duration;
        boolean open;
        // A fast swipe decides by direction alone; otherwise the final offset decides. With a
        // minimum fling velocity of 100 the threshold is 400 px/s, so 30 px left in 50 ms gives
        // 600 px/s and opens. With a 300 px menu, offset 160 opens and 150 closes, since the
        // integer half is 150.
        if (Math.abs(velocity) > mFlingVelocity * 4) {
            open = velocity > 0;
        } else {
            open = mTouchView.getOffset() > mTouchView.getMenuWidth() / 2;
        }
        if (open) {
            mTouchView.smoothOpenMenu();
        } else {
            mTouchView.smoothCloseMenu();
        }
    }
}
