/*
 * Keeps the delivery activity's tab labels in step with the pager. When a page is selected, the
 * label of the tab at that index turns red_dark and every other tab label turns gray_61; scroll
 * callbacks do nothing.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final DeliveryActivity activity;

    TabPageChangeListener(DeliveryActivity a) {
        activity = a;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position,
                               float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are matched to pages by index, so mTabViews must be in pager order. With no tab
        // list, nothing changes.
        if (activity.mTabViews != null) {
            for (int i = 0; i < activity.mTabViews.size(); i++) {
                View mTabView = (View) activity.mTabViews.get(i);
                TextView mTvTabName = (TextView) mTabView
                        .findViewById(R.id.tv_tab_name);
                if (i == position) {
                    mTvTabName.setTextColor(activity.getResources().getColor(
                            R.color.red_dark));
                } else {
                    mTvTabName.setTextColor(activity.getResources().getColor(
                            R.color.gray_61));
                }
            }
        }
    }
}
