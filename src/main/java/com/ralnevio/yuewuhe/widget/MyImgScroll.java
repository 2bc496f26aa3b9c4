/*
 * Looping ad banner built on ViewPager, and start() must run first. It stores the context,
 * entities and interval that the helper classes read through package fields. It then builds the
 * dot indicators, installs AdvPagerAdapter and, for more than one entry, jumps to a middle page so
 * swiping works both ways. Auto-scroll posts AutoScrollRunnable through a Handler while isSlide is
 * set.
 */
package com.ralnevio.yuewuhe.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.home.AppAdvEntity;

import java.util.List;

public class MyImgScroll extends ViewPager {

    private static final Interpolator sInterpolator = new EaseOutQuartInterpolator();
    private FixedSpeedScroller mScroller;

    /**
     * Delay in milliseconds between automatic page turns; zero disables auto-scroll.
     */
    int mScrollTime = 7000;
    final ImageLoader mImageLoader = new ImageLoader();
    int oldIndex = 0;
    int curIndex = 0;
    /**
     * startTimer sets this and stopTimer clears it; AutoScrollRunnable stops reposting once it is
     * false.
     */
    boolean isSlide;
    /**
     * Created with the view, so it posts to the looper of the thread that builds the view.
     */
    Handler mHandler = new Handler();
    Context context;
    public MyImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    List<AppAdvEntity> entitys;

    private static final int SCROLL_FLAG = 0x2015;

    private Runnable mRunnable = new AutoScrollRunnable(MyImgScroll.this);

    AdvClickListener listen = new AdvClickListener(MyImgScroll.this);

    /**
     * Needs context and entitys already set, which is why start() calls it after assigning them.
     * It inflates one indicator per entry and highlights the first.
     */
    private void setOvalLayout(LinearLayout linearLayout, int layoutId, int identifyId, int selectBg, int noSelectBg) {
        if (linearLayout == null) {
            // 如果传入的是空,默认认为不需要椭圆形的指示器
            return;
        }

        // 添加指示器
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < entitys.size(); i++) {
            // 把指定的布局额外添加到容器view中()
            linearLayout.addView(inflater.inflate(layoutId, null));
        }

        View firstView = linearLayout.getChildAt(0);
        View fillView = firstView.findViewById(identifyId);
        fillView.setBackgroundResource(selectBg);

        setOnPageChangeListener(new OvalIndicatorListener(MyImgScroll.this,linearLayout,identifyId,
                        noSelectBg,selectBg));

    }

    public int getCurIndex() {
        return curIndex;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch other than lifting the finger pauses auto-scroll; ACTION_UP or ACTION_CANCEL starts it again.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // 启动广告轮询
            startTimer();
            break;
        default:
            // 停止广告轮询
            stopTimer();
            break;
        }

        return super.onTouchEvent(event);
    }


    /*使用执行该方法*/
    public void start(Context context, List<AppAdvEntity> entitys, int mScrollTime, LinearLayout mOvalLayout, int mLayoutId, int mIdentifyId, int mSelectBg, int mNoSelectBg) {
        this.context = context;
        this.entitys = entitys;
        this.mScrollTime = mScrollTime;
        setOvalLayout(mOvalLayout, mLayoutId, mIdentifyId, mSelectBg, mNoSelectBg);
        // 设置滚动适配器
        setAdapter(new AdvPagerAdapter(MyImgScroll.this));

        // Auto-scroll and the fixed 1000 ms page-change duration apply only with a nonzero
        // interval and more than one entry.
        if (mScrollTime != 0 && entitys.size() > 1) {
            mScroller = new FixedSpeedScroller(context, sInterpolator);
            mScroller.attachTo(MyImgScroll.this, 1000);

            startTimer();
        }
        if (this.entitys.size() > 1) {// size>1才能循环
            // Lands on a multiple of the size near the middle, so the first entry shows: with 4
            // entries, 1073741823 minus 3 gives 1073741820, which maps to entry 0.
            setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2 % this.entitys.size()));
        }
    }

    public void startTimer() {
        // Clears pending posts before scheduling the next turn; a zero interval keeps auto-scroll off.
        stopTimer();
        if (mScrollTime == 0) {
            return;
        }
        isSlide = true;
        mHandler.postDelayed(mRunnable, mScrollTime);
    }

    public void stopTimer() {
        isSlide = false;
        // A null token removes every pending post on this handler, including the scroll runnable.
        mHandler.removeCallbacksAndMessages(null);
    }
}
