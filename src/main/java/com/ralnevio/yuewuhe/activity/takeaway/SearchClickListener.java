/*
 * Opens TakeAwaySearchActivity from the take-away main screen whenever the search view's action
 * fires. No extras are passed, and the view and extra arguments are ignored.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class SearchClickListener implements ViewActionListener {
    final TakeAwayMainActivity activity;

    SearchClickListener(final TakeAwayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View view, Object... args) {
        this.activity.showActivity(this.activity, TakeAwaySearchActivity.class);
    }
}
