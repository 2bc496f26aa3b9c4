/*
 * Makes every ViewPager page change last a fixed time by using reflection to put this scroller
 * into the pager's private mScroller field. Both startScroll overloads ignore any requested
 * duration and use the stored one, which is 700 ms unless set.
 */
package com.ralnevio.yuewuhe.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 通过反射替换ViewPager的mScroller，
 * 固定ViewPager切换页面的动画时长
 *
 */
public class FixedSpeedScroller extends Scroller {

    private int duration = 700;
    Context context;

    public FixedSpeedScroller(Context context) {
        super(context);
        this.context = context;
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.context = context;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void attachTo(ViewPager viewPager, int duration) {
        // If the field cannot be found or set, the exception is caught and the pager keeps its own
        // scroller.
        try {
            Class<ViewPager> cls = ViewPager.class;
            Field field = cls.getDeclaredField("mScroller");
            field.setAccessible(true);
            setDuration(duration);
            field.set(viewPager, this);
        } catch (Exception e) {
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dX, int dY) {
        super.startScroll(startX, startY, dX, dY, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dX, int dY, int duration) {
        // The passed duration is dropped, so smooth scrolls started by setCurrentItem also use the
        // fixed length.
        super.startScroll(startX, startY, dX, dY, this.duration);
    }

}
