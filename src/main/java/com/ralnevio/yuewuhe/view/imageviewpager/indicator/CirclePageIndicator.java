/*
 * Draws a row of page circles for a ViewPager, plus a filled circle whose position follows the
 * pager's scroll. The view registers itself as a page change listener on the pager given to
 * setViewPager. It keeps the current page and scroll offset from the pager's callbacks and redraws
 * from those two values. Each callback is then passed on to the listener set with
 * setOnPageChangeListener. The page count is read from the pager's adapter at measure and draw
 * time, and the view sizes itself to fit the circles.
 */
package com.ralnevio.yuewuhe.view.imageviewpager.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ralnevio.yuewuhe.R;

/**
 * ViewPager 的圆点指示器
 * <p>
 * One circle per page, centred in a row; the current page's circle is filled and slides to the
 * next one as the pager scrolls. The indicator takes over the pager's page change listener, so a
 * page change listener for the pager is set here with setOnPageChangeListener. Attributes:
 * cpi_radius, cpi_spacing, cpi_fill_color, cpi_page_color.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mRadius;

    private float mSpacing;

    private ViewPager mViewPager;

    private ViewPager.OnPageChangeListener mListener;

    private int mCurrentPage;

    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
        // The defaults are a 3 dp radius and a 6 dp gap, converted to pixels by density. At
        // density 2 that is 6 px and 12 px.
        mRadius = a.getDimension(R.styleable.CirclePageIndicator_cpi_radius, 3 * density);
        mSpacing = a.getDimension(R.styleable.CirclePageIndicator_cpi_spacing, 6 * density);
        mFillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_cpi_fill_color,
                getResources().getColor(R.color.page_indicator_fill)));
        mPagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_cpi_page_color,
                getResources().getColor(R.color.page_indicator_page)));
        // The TypedArray is handed back to the framework once all values have been read.
        a.recycle();
        mFillPaint.setStyle(Paint.Style.FILL);
        mPagePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Follows the pager from now on; the pager must already have its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            // Detaches from the previous pager so it no longer drives this view.
            mViewPager.removeOnPageChangeListener(this);
        }
        // The page count comes from the adapter, so a pager without one is refused before any
        // state changes.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        // The measured width depends on the page count, so a new pager needs a new layout as well
        // as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Receives the pager's page events after the indicator has updated itself.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getPageCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The width fits every circle plus the gaps between them, with one extra pixel because the
        // cast truncates. For example, 3 pages with radius 6, gap 12 and no padding give 36 + 24 +
        // 1 = 61. Math.max keeps the gap term at 0 when there are no pages.
        int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mSpacing + 1);
        int wantedHeight = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
        // resolveSize lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        // A single page needs no indicator.
        if (count <= 1) {
            return;
        }
        float step = 2 * mRadius + mSpacing;
        float rowWidth = count * 2 * mRadius + (count - 1) * mSpacing;
        // left is where the row starts once it is centred inside the padding. For example, a width
        // of 101 and a 60 px row give 20.5, so the circle centres fall at 26.5, 44.5 and 62.5 with
        // an 18 px step.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + mRadius + i * step, cy, mRadius, mPagePaint);
        }
        // The fill moves between circles in proportion to the offset. Page 0 at offset 0.5 puts it
        // at 26.5 + 0.5 * 18 = 35.5, halfway to the second circle.
        float fillX = left + mRadius + (mCurrentPage + mPageOffset) * step;
        canvas.drawCircle(fillX, cy, mRadius, mFillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the first page being shown and an offset from 0 to 1 toward the next
        // page, which is the pair onDraw interpolates between.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // Clearing the offset makes the fill jump to the chosen circle. Later onPageScrolled calls
        // move it again while the pager is still scrolling.
        mPageOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager != null) {
            // Once scrolling settles, the page is re-read from the pager so that no partial offset
            // stays drawn.
            mCurrentPage = mViewPager.getCurrentItem();
            mPageOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
