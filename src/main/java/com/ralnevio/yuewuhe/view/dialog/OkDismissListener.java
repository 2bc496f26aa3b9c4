/*
 * Click listener that invokes the callback if one is present and then, on every click, hands the
 * dialog to ConfirmDialog.dismissDialog after the callback has run.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.view.View;

import com.ralnevio.yuewuhe.callback.ActionCallback;

final class OkDismissListener implements View.OnClickListener {

    final ActionCallback callback;

    final Dialog dialog;

    OkDismissListener(ActionCallback callback, Dialog dialog) {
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
