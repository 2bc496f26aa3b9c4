/*
 * Button handler that holds a callback and a dialog. Each click first invokes the callback if
 * there is one, then hands the dialog to ConfirmDialog.dismissDialog regardless.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.view.View;

import com.ralnevio.yuewuhe.callback.ActionCallback;

final class CallbackDismissListener implements View.OnClickListener {

    final ActionCallback callback;

    final Dialog dialog;

    CallbackDismissListener(ActionCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null)
            callback.onAction();
        ConfirmDialog.dismissDialog(dialog);
    }

}
