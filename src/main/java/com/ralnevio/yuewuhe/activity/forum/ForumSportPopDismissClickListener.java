/*
 * Click listener that closes the popup window passed to its constructor whenever the attached view
 * is clicked; the popup must not be null, because it is dismissed without a check.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;
import android.widget.PopupWindow;

class ForumSportPopDismissClickListener implements View.OnClickListener {
    final ForumSportActivity activity;
    private PopupWindow popupWindow;

    public ForumSportPopDismissClickListener(ForumSportActivity forumSportActivity, PopupWindow popupWindow) {

        this.activity = forumSportActivity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
