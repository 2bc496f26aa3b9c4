/*
 * Button listener that closes the dialog whose button was pressed; pay attaches it to its warning
 * dialog.
 */
package com.ralnevio.yuewuhe.pay;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final PayManager payManager;

    DialogDismissListener(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
