/*
 * Click listener without a callback: every click simply passes the stored dialog to
 * ConfirmDialog.dismissDialog.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {

    final Dialog dialog;

    DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog.dismissDialog(dialog);
    }

}
