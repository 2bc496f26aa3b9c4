package com.ralnevio.yuewuhe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.yuewuhe.R;

/**
 * 星级评分控件
 * <p>
 * A row of stars (app:gsl_star_count, default 5; app:gsl_star_size and app:gsl_star_spacing).
 * Tapping the n-th star sets the grade to n and lights stars 1..n; the grade goes to the
 * StartStatusListener. The grade starts at 0, meaning not rated.
 */
public class GradeStartLayout extends LinearLayout {

    /** 星级变化回调 */
    public interface StartStatusListener {
        /**
         * @param startNumber the new grade, from 1 to the number of stars
         */
        void onStartStatusChanged(int startNumber);
    }

    private static final int DEFAULT_STAR_COUNT = 5;

    private int mStartNumber;

    private StartStatusListener mStartStatusListener;

    public GradeStartLayout(Context context) {
        super(context);
        init(context, null);
    }

    public GradeStartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int count = DEFAULT_STAR_COUNT;
        int size = (int) (22 * density + 0.5f);
        int spacing = (int) (6 * density + 0.5f);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradeStartLayout);
            count = a.getInt(R.styleable.GradeStartLayout_gsl_star_count, count);
            size = a.getDimensionPixelSize(R.styleable.GradeStartLayout_gsl_star_size, size);
            spacing = a.getDimensionPixelSize(R.styleable.GradeStartLayout_gsl_star_spacing, spacing);
            a.recycle();
        }
        StarClickListener clickListener = new StarClickListener();
        for (int i = 0; i < count; i++) {
            ImageView star = new ImageView(context);
            LayoutParams lp = new LayoutParams(size, size);
            if (i > 0) {
                lp.leftMargin = spacing;
            }
            star.setLayoutParams(lp);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            star.setTag(i + 1);
            star.setOnClickListener(clickListener);
            addView(star);
        }
        refreshStars();
    }

    /**
     * Sets the grade and tells the listener, as a tap does; values are kept between 0 and the
     * number of stars.
     */
    public void setStartNumber(int number) {
        mStartNumber = Math.max(0, Math.min(number, getChildCount()));
        refreshStars();
        if (mStartStatusListener != null) {
            mStartStatusListener.onStartStatusChanged(mStartNumber);
        }
    }

    public int getStartNumber() {
        return mStartNumber;
    }

    public void setStartStatusListener(StartStatusListener listener) {
        mStartStatusListener = listener;
    }

    private void refreshStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            star.setImageResource(i < mStartNumber ? R.drawable.grade_star_on : R.drawable.grade_star_off);
        }
    }

    private final class StarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mStartNumber = (Integer) v.getTag();
            refreshStars();
            if (mStartStatusListener != null) {
                mStartStatusListener.onStartStatusChanged(mStartNumber);
            }
        }
    }
}
