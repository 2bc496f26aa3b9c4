/*
 * Clears the call history when the title bar action fires. It deletes the listed entries from the
 * database, then empties the in-memory list the adapter shows.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.view.View;

import com.ralnevio.yuewuhe.data.database.YellowPageCallHistoryDB;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class RecentlyClearListener implements ViewActionListener {
    final YellowPageRecentlyActivity activity;

    RecentlyClearListener(YellowPageRecentlyActivity yellowPageRecentlyActivity) {
        this.activity = yellowPageRecentlyActivity;
    }

    @Override
    public void onAction(View v, Object... params) {
        // A null or empty list skips the database call entirely.
        if (this.activity.mYellowPageDataList != null && this.activity.mYellowPageDataList.size() > 0) {
            YellowPageCallHistoryDB.getInstance(this.activity.mContext).deleteAllList(this.activity.mYellowPageDataList);
            // The adapter holds this same list, so clearing it and notifying blanks the visible
            // rows.
            this.activity.mYellowPageDataList.clear();
            this.activity.pageAdapter.notifyDataSetChanged();
        }
    }
}
