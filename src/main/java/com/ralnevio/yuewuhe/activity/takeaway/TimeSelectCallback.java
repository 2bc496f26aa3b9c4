/*
 * Time-picker callback for the order evaluation screen: it writes the chosen item of the
 * activity's timeDialog into sendTimeTv after the "送达时间: " label, in the order_price color,
 * rendered through Html.fromHtml.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.text.Html;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.view.dialog.OnTimeSelectedListener;

/**
 * 选了实际送达时间：显示在"送达时间"上
 */
class TimeSelectCallback implements OnTimeSelectedListener {
    final TakeAwayOrderEvaluationActivity activity;

    TimeSelectCallback(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(int position) {
        activity.sendTimeTv.setText(Html.fromHtml(MiscUtils.buildColoredText("送达时间: ",
                activity.timeDialog.getItem(position),
                activity.getResources().getColor(R.color.order_price))));
    }
}
