/*
 * Fades the title bar in as the page scrolls and swaps the back, cart and more icons between two
 * sets. setTitleBg remembers which set is shown.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.view.ScrollListener;

/**
 * title滚动监听
 */
class ProdDetailsTitleScrollListener implements ScrollListener {

    final ProdDetailsActivity activity;
    /**
     * Scroll distance over which the title goes from clear to opaque.
     */
    final float maxScrollHeight;

    ProdDetailsTitleScrollListener(ProdDetailsActivity activity, float maxScrollHeight) {
        this.activity = activity;
        this.maxScrollHeight = maxScrollHeight;
    }

    @Override
    public void onScroll(int scrollY) {
        if (scrollY <= maxScrollHeight) {
            // alpha is scrollY divided by the max: 200 of 400 gives 0.5, and anything above 0.95,
            // such as 390 of 400, snaps to 1.
            float alpha = scrollY / maxScrollHeight;//渐变最大0-1单位
            if (alpha > 0.95F) activity.titleView.setAlpha(1);
            else activity.titleView.setAlpha(alpha);
            // setTitleBg lets the icon swap run once per crossing instead of on every scroll
            // event; 1 marks the in-range icons and 0 the past-range ones.
            if (activity.setTitleBg != 1) {
                activity.returnIv.setImageResource(R.drawable.prod_back_img);
                activity.displayShopcartView.setImageResource(R.drawable.prod_shopcart_img);
                activity.expandIv.setImageResource(R.drawable.prod_expand_img);
                activity.setTitleBg = 1;
            }
        } else if (activity.setTitleBg != 0) {
            activity.titleView.setAlpha(1);
            activity.returnIv.setImageResource(R.drawable.cs_home_item_ec_back);
            activity.displayShopcartView.setImageResource(R.drawable.one_shopping_cart_icon);
            activity.expandIv.setImageResource(R.drawable.forum_detail_more);
            activity.setTitleBg = 0;
        }
    }

}
