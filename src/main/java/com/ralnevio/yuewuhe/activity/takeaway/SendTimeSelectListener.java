/*
 * Receives a slot chosen in the TransportTimeDialog. It stores the entity on the activity at once,
 * then posts the label and price update to mHandler as a SendTimeUpdateRunnable that carries the
 * chosen position.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySendTimeEntity;
import com.ralnevio.yuewuhe.view.dialog.OnSendTimeSelectListener;

class SendTimeSelectListener implements OnSendTimeSelectListener {
    final SendTimeLoadTask task;
    SendTimeSelectListener(final SendTimeLoadTask task) {
        this.task=task;
    }
    @Override
    public void onSelect(TakeAwaySendTimeEntity entity, int position) {
        this.task.activity.sendTimeEntity = entity;
        this.task.activity.mHandler.post(new SendTimeUpdateRunnable(this, position));
    }
}
