/*
 * Handles pull-to-refresh gestures on the yellow-page ListView by calling the activity's
 * getYellowListThread. Pulling down first resets the activity's mPage counter to 0. Pulling up
 * leaves mPage as it is.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class YellowPageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final YellowPageSpecificActivity activity;

    YellowPageRefreshListener(final YellowPageSpecificActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(
            final PullToRefreshBase<ListView> refreshView) {

        // The reset has to happen before the fetch so that the request starts again from page 0.
        activity.mPage = 0;
        activity.getYellowListThread();
    }

    @Override
    public void onPullUpToRefresh(
            final PullToRefreshBase<ListView> refreshView) {

        // mPage is left unchanged here, so this fetch continues from the activity's current page.
        activity.getYellowListThread();
    }
}
