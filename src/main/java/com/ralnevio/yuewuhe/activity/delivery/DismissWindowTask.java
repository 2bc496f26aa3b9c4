/*
 * Closes the accept-success popup opened by ShowGetWindowTask; it is posted to run 1500 ms after
 * the popup is shown.
 */
package com.ralnevio.yuewuhe.activity.delivery;

class DismissWindowTask implements Runnable {
    final ShowGetWindowTask showTask;

    DismissWindowTask(ShowGetWindowTask s) {
        showTask = s;
    }

    @Override
    public void run() {
        showTask.fragment.noticePopupWindow.dismiss();
    }
}
