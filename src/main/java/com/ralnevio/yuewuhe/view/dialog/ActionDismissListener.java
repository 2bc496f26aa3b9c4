/*
 * Click listener that runs an optional action callback and then always hands the dialog to
 * ConfirmDialog.dismissDialog, so the dialog is passed on for closing whether or not a callback
 * was given.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.view.View;

import com.ralnevio.yuewuhe.callback.ActionCallback;

final class ActionDismissListener implements View.OnClickListener {

    final ActionCallback callback;

    final Dialog dialog;

    ActionDismissListener(ActionCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    /**
     * Performs the action callback invocation and dismisses the dialog.
     * @see ActionCallback
     */
    @Override
    public void onClick(View v) {
        if (callback != null)
            callback.onAction();
        ConfirmDialog.dismissDialog(dialog);
    }

}
