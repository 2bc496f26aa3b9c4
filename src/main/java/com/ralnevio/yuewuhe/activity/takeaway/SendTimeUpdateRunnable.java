/*
 * Refreshes the commit-order screen after a delivery slot is chosen, reaching the activity through
 * the listener and its load task. It copies the chosen slot's fee into shippingFeeMoney and
 * rewrites transportTimeTv. It then recalculates the total with selectTimeCalculateMoney and
 * finally dismisses the time dialog if it is still open.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import com.ralnevio.yuewuhe.utils.PriceUtils;

class SendTimeUpdateRunnable implements Runnable {

    final SendTimeSelectListener parent;
    final int position;
    SendTimeUpdateRunnable(final SendTimeSelectListener parent, final int position) {
        this.parent=parent;
        this.position=position;
    }

    @Override
    public void run() {
        // The fee is copied before the label is built, because the immediate-delivery label
        // formats shippingFeeMoney.
        this.parent.task.activity.shippingFeeMoney = this.parent.task.activity.sendTimeEntity.fee;
        if (this.parent.task.activity.shopInfoBean.nextday_flag == 0) {
            // For same-day shops, position 0 is the immediate slot. Later slots read "大约明天" when
            // isNextDay is set and "大约" otherwise, while next-day shops use the same labels as
            // the initial load.
            if (position==0) {
                // This label puts a tab before the fee, unlike the initial label set in
                // SendTimeLoadTask.
                this.parent.task.activity.transportTimeTv.setText("立即送达(大约" + this.parent.task.activity.sendTimeEntity.time + "送到)\t运费" + PriceUtils.format(this.parent.task.activity.shippingFeeMoney + "") + "元");
            } else if (this.parent.task.activity.sendTimeEntity.isNextDay) {
                this.parent.task.activity.setSendTimeFee("大约明天", this.parent.task.activity.sendTimeEntity);
            } else {
                this.parent.task.activity.setSendTimeFee("大约", this.parent.task.activity.sendTimeEntity);
            }
        } else if (this.parent.task.activity.sendTimeEntity.isNextDay) {
            this.parent.task.activity.setSendTimeFee("大约后天", this.parent.task.activity.sendTimeEntity);
        } else {
            this.parent.task.activity.setSendTimeFee("大约明天", this.parent.task.activity.sendTimeEntity);
        }

        this.parent.task.activity.selectTimeCalculateMoney();
        // The null check covers a dialog that was never created. isShowing skips dismissing a
        // dialog that is already closed.
        if (this.parent.task.activity.timeDialog != null && this.parent.task.activity.timeDialog.isShowing()) {
            this.parent.task.activity.timeDialog.dismiss();
        }
    }
}
