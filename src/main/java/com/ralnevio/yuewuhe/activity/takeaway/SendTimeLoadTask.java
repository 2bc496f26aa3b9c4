/*
 * Builds the shop's delivery time slots off the main thread with DeliveryTimeUtils.getSendTimes.
 * On the main thread it then sets up the commit-order screen from them. The first slot becomes the
 * default, with its fee stored in shippingFeeMoney and its time shown in transportTimeTv. A
 * TransportTimeDialog over all slots is created, wired to a SendTimeSelectListener that handles
 * later choices. setTimeEndInitView runs whether or not any slot exists.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.os.AsyncTask;

import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySendTimeEntity;
import com.ralnevio.yuewuhe.utils.DeliveryTimeUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.view.dialog.TransportTimeDialog;

import java.util.List;

class SendTimeLoadTask extends AsyncTask<Void, Integer, List<TakeAwaySendTimeEntity>> {
    final TakeAwayCommitOrderActivity activity;
    SendTimeLoadTask (final TakeAwayCommitOrderActivity activity) {
        this.activity=activity;
    }

    @Override
    protected List<TakeAwaySendTimeEntity> doInBackground(Void... params) {
        return DeliveryTimeUtils.getSendTimes(activity.shopInfoBean);
    }

    @Override
    protected void onPostExecute(List<TakeAwaySendTimeEntity> sendTimes) {
        super.onPostExecute(sendTimes);
        if (sendTimes != null && sendTimes.size() > 0) {
            activity.sendTimeEntity = sendTimes.get(0);
            activity.shippingFeeMoney = activity.sendTimeEntity.fee;
            // When nextday_flag is 0, the label shows immediate delivery with the slot time and
            // formatted fee. Otherwise isNextDay picks the "about the day after tomorrow" label
            // over "about tomorrow".
            if (activity.shopInfoBean.nextday_flag == 0) {
                activity.transportTimeTv.setText("立即送达(大约" + activity.sendTimeEntity.time + "送到)" + "运费" + PriceUtils.format(activity.shippingFeeMoney + "") + "元");
            } else if (activity.sendTimeEntity.isNextDay) {
                activity.setSendTimeFee("大约后天", activity.sendTimeEntity);
            } else {
                activity.setSendTimeFee("大约明天", activity.sendTimeEntity);
            }

            activity.timeDialog = new TransportTimeDialog(activity, sendTimes, 1, activity.shopInfoBean);
            activity.timeDialog.setOnSendTimeSelectListener(new SendTimeSelectListener(this));
        } else {
            // With no slots, the progress dialog is dismissed here, the label says no delivery
            // time is available, and bottomLayout is hidden (8 is View.GONE).
            activity.cancelProgressDialog();
            activity.transportTimeTv.setText("暂无配送时间!");
            activity.bottomLayout.setVisibility(8);
        }

        activity.setTimeEndInitView();
    }
}
