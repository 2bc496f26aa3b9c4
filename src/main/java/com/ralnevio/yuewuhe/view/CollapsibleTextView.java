package com.ralnevio.yuewuhe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;

/**
 * 可折叠的长文本
 * <p>
 * Shows at most app:ctv_collapsed_lines lines (default 3) of its text; when the text is longer a
 * "全文" switch appears under it that expands the whole text, and then reads "收起" to fold it
 * again. Short texts show no switch.
 */
public class CollapsibleTextView extends LinearLayout {

    private static final int DEFAULT_COLLAPSED_LINES = 3;

    private TextView mContentTv;

    private TextView mSwitchTv;

    private int mCollapsedLines = DEFAULT_COLLAPSED_LINES;

    private boolean mExpanded;

    /** Set when the text changed: the next measure decides whether the switch is needed. */
    private boolean mRelayout;

    public CollapsibleTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleTextView);
            mCollapsedLines = a.getInt(R.styleable.CollapsibleTextView_ctv_collapsed_lines, DEFAULT_COLLAPSED_LINES);
            a.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.view_collapsible_text, this, true);
        mContentTv = (TextView) findViewById(R.id.collapsible_content);
        mSwitchTv = (TextView) findViewById(R.id.collapsible_switch);
        mSwitchTv.setOnClickListener(new SwitchClickListener());
    }

    /**
     * Sets the text, folded; whether the switch is needed is worked out at the next measure.
     */
    public void setText(CharSequence text) {
        mExpanded = false;
        mRelayout = true;
        mContentTv.setText(text);
        requestLayout();
    }

    public void setTextColor(int color) {
        mContentTv.setTextColor(color);
    }

    /** @param size text size in sp */
    public void setTextSize(float size) {
        mContentTv.setTextSize(size);
        mRelayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // Measure the whole text first to count its lines at the real width.
        mSwitchTv.setVisibility(View.GONE);
        mContentTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContentTv.getLineCount() <= mCollapsedLines) {
            return;
        }
        mSwitchTv.setVisibility(View.VISIBLE);
        applyState();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyState() {
        mContentTv.setMaxLines(mExpanded ? Integer.MAX_VALUE : mCollapsedLines);
        mSwitchTv.setText(mExpanded ? R.string.collapsible_fold : R.string.collapsible_expand);
    }

    private final class SwitchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mExpanded = !mExpanded;
            applyState();
        }
    }
}
