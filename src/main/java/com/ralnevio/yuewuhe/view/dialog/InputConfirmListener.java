/*
 * Confirm handler for a text-entry dialog. With a callback, it passes the field's current text and
 * the dialog to onInput and does not dismiss the dialog itself. Without a callback, it hands the
 * dialog to ConfirmDialog.dismissDialog.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ralnevio.yuewuhe.callback.InputDialogCallback;

final class InputConfirmListener implements View.OnClickListener {

    final InputDialogCallback inputCallback;

    final Dialog dialog;

    final EditText inputField;

    InputConfirmListener(InputDialogCallback inputCallback, Dialog dialog,
                         EditText inputField) {
        this.inputCallback = inputCallback;
        this.dialog = dialog;
        this.inputField = inputField;
    }

    @Override
    public void onClick(View v) {
        if (inputCallback == null)
            ConfirmDialog.dismissDialog(dialog);
        else
            inputCallback.onInput(inputField.getText().toString(), dialog);
    }

}
