/*
 * Key listener for publish dialogs that returns true for the back key, consuming it so back does
 * not close the dialog; all other keys pass through.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ForumPublishKeyListener implements DialogInterface.OnKeyListener {
    final ForumPublishPostActivity publishActivity;

    ForumPublishKeyListener(ForumPublishPostActivity activity) {
        publishActivity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
