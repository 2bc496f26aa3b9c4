/*
 * Runs an Alipay payment off the main thread and pulls resultStatus and memo out of the SDK's
 * result string. It then posts both to the main thread, where ResultDispatcher sends them to one
 * PayManager callback chosen by payType. PayManager supplies the activity, the payType and the
 * three result callbacks.
 */
package com.ralnevio.yuewuhe.pay;

import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 在子线程调用支付宝支付，结果回到主线程交给 PayManager：
 * payType 4 为外卖订单，1 为商城订单，其它为充值。
 * <p>
 * 支付宝返回的结果形如 resultStatus={9000};memo={...};result={...}
 */
class PayRunnable implements Runnable {

    final PayManager payManager;

    final String payInfo;

    PayRunnable(PayManager payManager, String payInfo) {
        this.payManager = payManager;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask payTask = new PayTask(payManager.activity);
        // 调用支付接口，获取支付结果
        String result = payTask.pay(payInfo);

        final String resultStatus = getValue(result, "resultStatus");
        final String memo = getValue(result, "memo");
        // Posting through a main-looper Handler puts the result callbacks on the UI thread,
        // whatever thread ran this.
        new Handler(Looper.getMainLooper()).post(new ResultDispatcher(payManager, memo, resultStatus));
    }

    /**
     * 取结果中 key={value} 的 value，没有时为""
     */
    static String getValue(String result, String key) {
        if (result == null) {
            return "";
        }
        // Each segment is trimmed, so a space after a semicolon doesn't hide the key.
        String[] parts = result.split(";");
        for (String part : parts) {
            String item = part.trim();
            if (item.startsWith(key + "={")) {
                // For key resultStatus and item resultStatus={9000}, start is 14 and the last } is
                // at 18, which gives 9000.
                int start = key.length() + 2;
                int end = item.lastIndexOf("}");
                // An empty {} gives end equal to start and so an empty string.
                return end >= start ? item.substring(start, end) : "";
            }
        }
        // A missing key gives "", so the callbacks never receive null from this method.
        return "";
    }

    /**
     * 在主线程分发支付结果
     */
    static final class ResultDispatcher implements Runnable {

        final PayManager payManager;

        final String memo;

        final String resultStatus;

        ResultDispatcher(PayManager payManager, String memo, String resultStatus) {
            this.payManager = payManager;
            this.memo = memo;
            this.resultStatus = resultStatus;
        }

        @Override
        public void run() {
            // payType is read when the result arrives on the main thread, not when the payment
            // began.
            if (payManager.payType == 4) {
                payManager.onTakeAwayPayResult(memo, resultStatus);
            } else if (payManager.payType == 1) {
                payManager.onFindPayResult(memo, resultStatus);
            } else {
                payManager.onRechargeResult(memo, resultStatus);
            }
        }
    }
}
