package com.ralnevio.yuewuhe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralnevio.yuewuhe.listener.OnInvalidPositionListener;

/**
 * 帖子列表里的图片九宫格
 * <p>
 * An IGridView (shows every picture, no scrolling of its own) that can hand touches on its blank
 * area back to the list row: with an OnInvalidPositionListener set, a touch that lands on no cell
 * is passed to the listener, whose answer decides whether the grid consumes it. Answering false
 * lets the row under the grid take the touch, so tapping beside the pictures opens the post.
 */
public class ForumPostGridView extends IGridView {

    private OnInvalidPositionListener mInvalidPositionListener;

    public ForumPostGridView(Context context) {
        super(context);
    }

    public ForumPostGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForumPostGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchInvalidPositionListener(OnInvalidPositionListener listener) {
        mInvalidPositionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mInvalidPositionListener == null) {
            return super.onTouchEvent(event);
        }
        if (!isEnabled()) {
            // A disabled grid still consumes touches when clickable, like any disabled view.
            return isClickable() || isLongClickable();
        }
        int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
        if (motionPosition == INVALID_POSITION) {
            // The grid still sees the event (so a pressed cell is released), but the listener
            // decides whether it is consumed.
            super.onTouchEvent(event);
            return mInvalidPositionListener.onInvalidPosition(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }
}
