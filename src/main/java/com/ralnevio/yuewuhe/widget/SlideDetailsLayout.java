package com.ralnevio.yuewuhe.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ralnevio.yuewuhe.R;

/**
 * 上拉查看图文详情的布局
 * <p>
 * Holds two children: the front page (the first child) and the details page (the second) below
 * it. When the front page cannot scroll further, pulling it up by more than a share of the
 * height (app:sdl_percent, default 0.2) slides the details page in; pulling the details page down
 * from its top slides back. Shorter pulls spring back. Each change of status goes to the
 * SlideStatusListener after the slide animation (app:sdl_duration ms). The details page is made
 * visible the first time it opens. app:sdl_default_panel="behind" starts on the details page.
 */
public class SlideDetailsLayout extends ViewGroup {

    /** 面板状态 */
    public enum Status {
        /** 显示前面的页面 */
        CLOSE,
        /** 显示详情页面 */
        OPEN;

        static Status fromOrdinal(int ordinal) {
            return ordinal == OPEN.ordinal() ? OPEN : CLOSE;
        }
    }

    private static final float DEFAULT_PERCENT = 0.2f;

    private static final int DEFAULT_DURATION = 300;

    private static final int PANEL_BEHIND = 1;

    private View mFrontView;

    private View mBehindView;

    private final float mTouchSlop;

    private float mInitMotionX;

    private float mInitMotionY;

    private boolean mShouldIntercept;

    /** Vertical offset of the front page: 0 when closed, minus the height when open. */
    float slideOffset;

    Status status = Status.CLOSE;

    SlideStatusListener statusListener;

    private boolean mFirstShowBehindView = true;

    private final float mPercent;

    private final long mDuration;

    private final int mDefaultPanel;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideDetailsLayout, defStyle, 0);
        mPercent = a.getFloat(R.styleable.SlideDetailsLayout_sdl_percent, DEFAULT_PERCENT);
        mDuration = a.getInt(R.styleable.SlideDetailsLayout_sdl_duration, DEFAULT_DURATION);
        mDefaultPanel = a.getInt(R.styleable.SlideDetailsLayout_sdl_default_panel, 0);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideStatusListener(SlideStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Slides to the details page; with smooth false it jumps there without telling the listener.
     */
    public void smoothOpen(boolean smooth) {
        if (status != Status.OPEN) {
            status = Status.OPEN;
            float height = -getMeasuredHeight();
            animatorSwitch(0, height, true, smooth ? mDuration : 0);
        }
    }

    /**
     * Slides back to the front page; with smooth false it jumps there without telling the
     * listener.
     */
    public void smoothClose(boolean smooth) {
        if (status != Status.CLOSE) {
            status = Status.CLOSE;
            animatorSwitch(slideOffset, 0, true, smooth ? mDuration : 0);
        } else if (slideOffset != 0) {
            animatorSwitch(slideOffset, 0, false, smooth ? mDuration : 0);
        }
    }

    /**
     * Called when the details page has opened: the first time, it is made visible.
     */
    final void onOpened() {
        if (mFirstShowBehindView) {
            mFirstShowBehindView = false;
            mBehindView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2) {
            throw new IllegalStateException("SlideDetailsLayout needs two children: the front page and the details page");
        }
        mFrontView = getChildAt(0);
        mBehindView = getChildAt(1);
        if (mDefaultPanel == PANEL_BEHIND) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothOpen(false);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, childWidthSpec, childHeightSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int offset = (int) slideOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top = child == mBehindView ? height + offset : offset;
            child.layout(0, top, r - l, top + height);
        }
    }

    private View getTarget() {
        return status == Status.CLOSE ? mFrontView : mBehindView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitMotionX = ev.getX();
            mInitMotionY = ev.getY();
            mShouldIntercept = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float xDiff = ev.getX() - mInitMotionX;
            float yDiff = ev.getY() - mInitMotionY;
            if (canChildScrollVertically((int) yDiff)) {
                mShouldIntercept = false;
            } else {
                float yAbs = Math.abs(yDiff);
                // A mostly vertical drag: up while closed, down while open.
                if (yAbs > mTouchSlop && yAbs >= Math.abs(xDiff)
                        && !(status == Status.CLOSE && yDiff > 0 || status == Status.OPEN && yDiff < 0)) {
                    mShouldIntercept = true;
                }
            }
        }
        return mShouldIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE: {
                float yDiff = ev.getY() - mInitMotionY;
                if (canChildScrollVertically((int) yDiff)) {
                    return false;
                }
                processTouchEvent(yDiff);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishTouchEvent();
                return false;
            default:
                return true;
        }
    }

    private void processTouchEvent(float offset) {
        if (Math.abs(offset) < mTouchSlop) {
            return;
        }
        float oldOffset = slideOffset;
        if (status == Status.CLOSE) {
            // Pulling up opens; pulling down from the front page does nothing.
            slideOffset = offset >= 0 ? 0 : offset;
        } else {
            float openOffset = -getMeasuredHeight();
            slideOffset = offset <= 0 ? openOffset : openOffset + offset;
        }
        if (slideOffset != oldOffset) {
            requestLayout();
        }
    }

    private void finishTouchEvent() {
        int height = getMeasuredHeight();
        int threshold = (int) (height * mPercent);
        float offset = slideOffset;
        boolean changed = false;
        if (status == Status.CLOSE) {
            if (offset <= -threshold) {
                slideOffset = -height;
                status = Status.OPEN;
                changed = true;
            } else {
                slideOffset = 0;
            }
        } else {
            if (offset + height >= threshold) {
                slideOffset = 0;
                status = Status.CLOSE;
                changed = true;
            } else {
                slideOffset = -height;
            }
        }
        animatorSwitch(offset, slideOffset, changed, mDuration);
    }

    private void animatorSwitch(float start, float end, boolean changed, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new SlideOffsetUpdater(this));
        animator.addListener(new SlideAnimationEndListener(this, changed));
        animator.start();
    }

    /**
     * Whether the current page can still scroll in the drag's direction, in which case the drag
     * belongs to it.
     */
    private boolean canChildScrollVertically(int direction) {
        View target = getTarget();
        if (target == null) {
            return false;
        }
        if (target instanceof AbsListView) {
            AbsListView list = (AbsListView) target;
            if (direction > 0) {
                // Dragging down: the list can scroll up unless its first row is fully shown.
                return list.getChildCount() > 0 && (list.getFirstVisiblePosition() > 0
                        || list.getChildAt(0).getTop() < list.getPaddingTop());
            }
            int last = list.getChildCount() - 1;
            return last >= 0 && (list.getLastVisiblePosition() < list.getCount() - 1
                    || list.getChildAt(last).getBottom() > list.getHeight() - list.getPaddingBottom());
        }
        if (target.canScrollVertically(-direction)) {
            return true;
        }
        // A page made of a plain container scrolls through its scrollable child.
        if (target instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && child.canScrollVertically(-direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SlideSavedState ss = new SlideSavedState(super.onSaveInstanceState());
        ss.offset = slideOffset;
        ss.status = status.ordinal();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SlideSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SlideSavedState ss = (SlideSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        slideOffset = ss.offset;
        status = Status.fromOrdinal(ss.status);
        if (status == Status.OPEN) {
            mBehindView.setVisibility(VISIBLE);
            mFirstShowBehindView = false;
            requestLayout();
        } else {
            // Settle on the front page after the restored layout.
            post(new SlideCloseRunnable(this));
        }
    }
}
