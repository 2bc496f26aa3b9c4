/*
 * Delayed task that dismisses the popup currently held in the activity's noticePopupWindow field,
 * reached through the owning GetSuccessPopupTask.
 */
package com.ralnevio.yuewuhe.activity.delivery;

class PopupDismissTask implements Runnable {
    final GetSuccessPopupTask owner;

    PopupDismissTask(GetSuccessPopupTask getSuccessPopupTask) {
        this.owner = getSuccessPopupTask;
    }

    @Override
    public void run() {
        this.owner.activity.noticePopupWindow.dismiss();
    }
}
