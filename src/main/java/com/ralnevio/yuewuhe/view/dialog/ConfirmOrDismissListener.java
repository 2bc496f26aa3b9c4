/*
 * Click listener where the callback replaces dismissal. With a non-null callback only the callback
 * runs; with none, the dialog goes to ConfirmDialog.dismissDialog.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.view.View;

import com.ralnevio.yuewuhe.callback.ActionCallback;

final class ConfirmOrDismissListener implements View.OnClickListener {

    final ActionCallback callback;

    final Dialog dialog;

    ConfirmOrDismissListener(ActionCallback callback, Dialog dialog) {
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
