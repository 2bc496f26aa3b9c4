package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.view.View;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * Click handler where a callback replaces the dismissal, so with a callback the dialog stays open
 * unless the callback closes it.
 */
final class ActionOrDismissListener implements View.OnClickListener {

    final ActionCallback callback;

    final Dialog dialog;

    ActionOrDismissListener(ActionCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    /**
     * Performs the action callback invocation, or dismisses the dialog when there is no callback.
     * @see ActionCallback
     */
    @Override
    public void onClick(View v) {
        if (callback != null)
            callback.onAction();
        else
            ConfirmDialog.dismissDialog(dialog);
    }

}
