/*
 * Draws a thin horizontal progress bar: a reached segment growing from the left, then a percentage
 * label, then the unreached segment. The constructor reads colours, sizes, maximum and starting
 * progress from the npb_* attributes and loads them into three paints. onMeasure sizes the height
 * to the taller of label and bars, and onDraw lays out the segments from the progress-to-maximum
 * ratio on each pass. setProgress clamps the value, redraws and tells the WebViewCallback only on
 * the call that moves progress up to the maximum from a lower value.
 */
package com.ralnevio.yuewuhe.view.numberprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralnevio.yuewuhe.R;

/**
 * 带百分比数字的进度条
 * <p>
 * A thin horizontal bar: the reached part, then the percentage text ("42%") riding at its end,
 * then the unreached part. Colours, heights and text are set with the npb_* attributes. When the
 * progress reaches the maximum the WebViewCallback is told, so a page can hide the bar.
 */
public class NumberProgressBar extends View {

    private static final int DEFAULT_MAX = 100;

    private int mMax = DEFAULT_MAX;

    private int mProgress;

    private int mReachedColor;

    private int mUnreachedColor;

    private int mTextColor;

    private float mTextSize;

    private float mReachedHeight;

    private float mUnreachedHeight;

    /**
     * Total gap around the label: onDraw reserves it all out of the bar width and puts half on
     * each side of the text.
     */
    private float mTextOffset;

    private boolean mTextVisible;

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mReachedRect = new RectF();

    private final RectF mUnreachedRect = new RectF();

    private WebViewCallback mListener;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // density turns the dp defaults into pixels; scaledDensity turns the 10sp default text
        // size into pixels, following the user's font scale.
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, defStyle, 0);
        mReachedColor = a.getColor(R.styleable.NumberProgressBar_npb_reached_color,
                getResources().getColor(R.color.number_progress_reached));
        mUnreachedColor = a.getColor(R.styleable.NumberProgressBar_npb_unreached_color,
                getResources().getColor(R.color.number_progress_unreached));
        // With no npb_text_color the label takes the reached colour.
        mTextColor = a.getColor(R.styleable.NumberProgressBar_npb_text_color, mReachedColor);
        mTextSize = a.getDimension(R.styleable.NumberProgressBar_npb_text_size, 10 * scaledDensity);
        mReachedHeight = a.getDimension(R.styleable.NumberProgressBar_npb_reached_height, 1.5f * density);
        mUnreachedHeight = a.getDimension(R.styleable.NumberProgressBar_npb_unreached_height, 1.0f * density);
        mTextOffset = a.getDimension(R.styleable.NumberProgressBar_npb_text_offset, 3 * density);
        mTextVisible = a.getBoolean(R.styleable.NumberProgressBar_npb_text_visible, true);
        mMax = a.getInt(R.styleable.NumberProgressBar_npb_max, DEFAULT_MAX);
        mProgress = a.getInt(R.styleable.NumberProgressBar_npb_progress, 0);
        a.recycle();

        mReachedPaint.setColor(mReachedColor);
        mUnreachedPaint.setColor(mUnreachedColor);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The label's ascent-to-descent height counts only while the text is visible; e.g. a 14px
        // label with 1.5px and 1px bars wants 14px plus vertical padding, which resolveSize may
        // then shrink or replace by the parent's spec.
        int wanted = (int) Math.max(mTextVisible ? mTextPaint.descent() - mTextPaint.ascent() : 0,
                Math.max(mReachedHeight, mUnreachedHeight)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float width = right - left;
        float centerY = getHeight() / 2f;
        // A maximum of 0 or less would divide by zero, so the ratio is then 0 and the bar draws as
        // empty.
        float ratio = mMax > 0 ? (float) mProgress / mMax : 0f;

        if (!mTextVisible) {
            // Without a label the whole width is shared; e.g. width 200 at 30 of 100 puts the
            // reached end at left + 60.
            float reachedEnd = left + width * ratio;
            mReachedRect.set(left, centerY - mReachedHeight / 2f, reachedEnd, centerY + mReachedHeight / 2f);
            mUnreachedRect.set(reachedEnd, centerY - mUnreachedHeight / 2f, right, centerY + mUnreachedHeight / 2f);
            canvas.drawRect(mReachedRect, mReachedPaint);
            // At full progress reachedEnd equals right, so the empty unreached rectangle is not
            // drawn.
            if (reachedEnd < right) {
                canvas.drawRect(mUnreachedRect, mUnreachedPaint);
            }
            return;
        }

        // The percentage is truncated, not rounded: progress 2 of 3 shows "66%".
        String text = (int) (ratio * 100) + "%";
        float textWidth = mTextPaint.measureText(text);
        // The label width and offset come off the width before scaling so the label still fits at
        // 100%; e.g. width 200, label 30, offset 6, ratio 0.5 gives reachedEnd = left + 82.
        float reachedEnd = left + (width - textWidth - mTextOffset) * ratio;
        if (mProgress > 0) {
            mReachedRect.set(left, centerY - mReachedHeight / 2f, reachedEnd, centerY + mReachedHeight / 2f);
            canvas.drawRect(mReachedRect, mReachedPaint);
        }
        // At zero progress there is no reached bar and the label starts at the left padding edge.
        float textStart = mProgress > 0 ? reachedEnd + mTextOffset / 2f : left;
        // Keeps the label inside the right padding edge.
        if (textStart + textWidth > right) {
            textStart = right - textWidth;
        }
        // ascent is negative, so subtracting half of descent + ascent centres the glyph box on
        // centerY.
        float textBaseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(text, textStart, textBaseline, mTextPaint);
        // The unreached bar starts half the offset after the label and is skipped when that point
        // is at or past the right edge.
        float unreachedStart = textStart + textWidth + mTextOffset / 2f;
        if (unreachedStart < right) {
            mUnreachedRect.set(unreachedStart, centerY - mUnreachedHeight / 2f, right, centerY + mUnreachedHeight / 2f);
            canvas.drawRect(mUnreachedRect, mUnreachedPaint);
        }
    }

    /**
     * Sets the progress, kept between 0 and the maximum; reaching the maximum tells the callback.
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped; e.g. 150 with a maximum of 100 becomes 100, and -5
        // becomes 0.
        int value = Math.max(0, Math.min(progress, mMax));
        // Worked out before mProgress is overwritten, so repeated calls at the maximum do not
        // notify again; dropping below and returning does notify again.
        boolean reachedMax = value == mMax && mProgress != mMax;
        mProgress = value;
        invalidate();
        if (reachedMax && mListener != null) {
            mListener.onProgressChange(mProgress, mMax);
        }
    }

    public void setOnProgressBarListener(WebViewCallback listener) {
        mListener = listener;
    }
}
