/*
 * When the group-buy countdown ends, turns the buy button into a disabled gray button that says
 * the group buy has ended.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.utils.CountdownEndCallback;

/**
 * 团购倒计时结束提示
 */
class ProdDetailsGroupEndedCallback implements CountdownEndCallback {

    final ProdDetailsActivity activity;

    ProdDetailsGroupEndedCallback(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(String ended_time) {
        // ended_time is not used; the same four steps run whatever it holds.
        activity.shopBuyBtnTv.setText("本次团购商品已结束!");
        // Disabling stops further taps; the background and text color then give the gray inactive
        // look.
        activity.shopBuyBtnTv.setEnabled(false);
        activity.shopBuyBtnTv.setBackgroundResource(R.drawable.css_discuss_gray_round);
        activity.shopBuyBtnTv.setTextColor(activity.getResources().getColor(R.color.gray_61));
    }

}
