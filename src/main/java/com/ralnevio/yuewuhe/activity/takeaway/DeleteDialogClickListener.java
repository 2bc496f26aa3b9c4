/*
 * Routes a BackClickListener click on the commit-order screen to the activity's showDelDialog. The
 * clicked view and the extra arguments are ignored.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

class DeleteDialogClickListener implements BackClickListener  {
    final TakeAwayCommitOrderActivity activity;
    DeleteDialogClickListener (final TakeAwayCommitOrderActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View view, Object... args) {
        this.activity.showDelDialog();
    }
}
