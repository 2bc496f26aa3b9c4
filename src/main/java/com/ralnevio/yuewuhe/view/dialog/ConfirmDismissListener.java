/*
 * Click listener that pairs an optional callback with a dialog. The callback runs first, so its
 * work happens before the dialog is handed to ConfirmDialog.dismissDialog, which is called on
 * every click.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.view.View;

import com.ralnevio.yuewuhe.callback.ActionCallback;

final class ConfirmDismissListener implements View.OnClickListener {

    final ActionCallback callback;

    final Dialog dialog;

    ConfirmDismissListener(ActionCallback callback, Dialog dialog) {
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
