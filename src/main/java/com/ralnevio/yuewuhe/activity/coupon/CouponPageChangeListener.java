/*
 * Keeps the coupon screen's custom tabs in step with its pager: when a page is selected, the
 * matching tab name turns red_dark and every other tab name turns gray_61.
 */
package com.ralnevio.yuewuhe.activity.coupon;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;

class CouponPageChangeListener implements ViewPager.OnPageChangeListener {
    final MineCouponActivity activity;

    CouponPageChangeListener(MineCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A null tab list skips recoloring entirely.
        if (activity.mTabViews != null) {
            for (int i = 0; i < activity.mTabViews.size(); i++) {
                View tabView = (View) activity.mTabViews.get(i);
                // Each tab view must contain tv_tab_name, or setTextColor is called on null.
                TextView tabName = (TextView) tabView.findViewById(R.id.tv_tab_name);
                if (i == position) {
                    tabName.setTextColor(activity.getResources()
                            .getColor(R.color.red_dark));
                } else {
                    tabName.setTextColor(activity.getResources()
                            .getColor(R.color.gray_61));
                }
            }
        }

    }
}
