/*
 * When the product countdown ends, disables the buy button, grays it and sets the same ended text
 * as the group-buy callback.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.utils.CountdownEndCallback;

/**
 * 商品倒计时结束提示
 */
class ProdDetailsShopEndedCallback implements CountdownEndCallback {

    final ProdDetailsActivity activity;

    ProdDetailsShopEndedCallback(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(String ended_time) {
        // The text is fixed and ended_time is not read.
        activity.shopBuyBtnTv.setText("本次团购商品已结束!");
        // The disabled state blocks purchase taps; the two style calls only change the look.
        activity.shopBuyBtnTv.setEnabled(false);
        activity.shopBuyBtnTv.setBackgroundResource(R.drawable.css_discuss_gray_round);
        activity.shopBuyBtnTv.setTextColor(activity.getResources().getColor(R.color.gray_61));
    }

}
