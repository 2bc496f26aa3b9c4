/*
 * Sets up the home-screen banner row. It sizes the scrolling image view from the screen width and
 * starts it on the adapter's advert list. It also exposes stop, start and restart hooks for the
 * banner timer. The adapter's homeResult and context are read in the constructor and again on each
 * startBanner call, so both must be set before this holder is built.
 */
package com.ralnevio.yuewuhe.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.widget.MyImgScroll;

class BannerViewHolder extends RecyclerView.ViewHolder {

    final HomeTemplateAdapter adapter;

    public MyImgScroll banner;
    private LinearLayout indicatorLayout;

    public BannerViewHolder(HomeTemplateAdapter adapter, Context context, View itemView) {
        super(itemView);
        this.adapter = adapter;

        banner = (MyImgScroll) itemView.findViewById(R.id.myvp);
        // The width comes from the Activity's default display, so the context passed in must be an
        // Activity or this cast throws.
        int w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // The height is 0.375 (3/8) of the width. A 1080 px wide screen gives a 405 px tall
        // banner.
        int h = (int) (0.375 * w);
        RelativeLayout.LayoutParams layoutparms = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        layoutparms.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutparms.height = h;
        banner.setLayoutParams(layoutparms);

        indicatorLayout = (LinearLayout) itemView.findViewById(R.id.vb);

        // The banner starts as soon as the holder is built, with no separate bind step.
        startBanner();
    }

    public void stopBanner() {
        if (banner != null) {
            banner.stopTimer();
        }
    }

    public void startBanner() {
        // When the advert list is null or empty nothing is started, and the indicator layout is
        // left untouched.
        if (adapter.homeResult.getmAdvList() != null &&
                adapter.homeResult.getmAdvList().size() > 0) {
            banner.start(adapter.context, adapter.homeResult.getmAdvList(), 5000, indicatorLayout,
                    R.layout.csl_ad_bottom_item, R.id.ad_item_v,
                    R.drawable.dot_focused, R.drawable.dot_normal);
        }
    }

    /**
     * Calls stopTimer before startTimer, so the timer restarts from a stopped state. Unlike
     * startBanner, it does not pass the advert list again.
     */
    public void restartBanner() {
        if (banner != null) {
            banner.stopTimer();
            banner.startTimer();
        }
    }
}
