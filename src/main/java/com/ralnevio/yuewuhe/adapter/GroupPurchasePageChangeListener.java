/*
 * While the group-purchase pager is dragged or settling, it asks the parent of the holder's item
 * view to stop intercepting touches. It allows interception again once the pager returns to idle.
 */
package com.ralnevio.yuewuhe.adapter;

import android.support.v4.view.ViewPager;
import android.view.ViewParent;

/**
 * 首页团购翻页: 手指拖动团购商品页时，不让外层的首页列表把滑动抢走
 */
class GroupPurchasePageChangeListener implements ViewPager.OnPageChangeListener {

    final GroupPurchasePagerHolder holder;
    final HomeTemplateAdapter owner;

    GroupPurchasePageChangeListener(GroupPurchasePagerHolder holder, HomeTemplateAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ViewParent parent = holder.itemView.getParent();
        // When the item view has no parent, nothing is requested.
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(state != ViewPager.SCROLL_STATE_IDLE);
        }
    }
}
