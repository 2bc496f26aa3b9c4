/*
 * Click listener with two exclusive outcomes. A non-null callback runs and this listener leaves
 * the dialog alone, while a null callback makes the click hand the dialog to
 * ConfirmDialog.dismissDialog.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.view.View;

import com.ralnevio.yuewuhe.callback.ActionCallback;

final class CallbackElseDismissListener implements View.OnClickListener {

    final ActionCallback callback;

    final Dialog dialog;

    CallbackElseDismissListener(ActionCallback callback, Dialog dialog) {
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
