/*
 * Close handler that dismisses the dialog and then finishes the activity it was built with, ending
 * that screen as well.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.view.View;

class PostProcessCloseListener implements View.OnClickListener {

    final PostProcessDialog dialog;

    PostProcessCloseListener(PostProcessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.activity.finish();
    }

}
