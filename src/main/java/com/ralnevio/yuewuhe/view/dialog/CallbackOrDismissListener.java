/*
 * Runs the action callback when one was given and otherwise passes the dialog to
 * ConfirmDialog.dismissDialog. When a callback is present, this listener does not dismiss the
 * dialog itself.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.view.View;

import com.ralnevio.yuewuhe.callback.ActionCallback;

final class CallbackOrDismissListener implements View.OnClickListener {

    final ActionCallback callback;

    final Dialog dialog;

    CallbackOrDismissListener(ActionCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null)
            callback.onAction();
        else
            ConfirmDialog.dismissDialog(dialog);
    }

}
