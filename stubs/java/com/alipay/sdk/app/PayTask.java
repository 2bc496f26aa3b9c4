/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), which can't be had.
 * Only the members the app calls. No payment can be made here: pay() answers the SDK's
 * "cancelled by the user" result (resultStatus 6001), which the app reads as not paid, and
 * checkAccountIfExist() answers that no Alipay account is on the device.
 * Only a test may make pay() answer something else, through setResultForTest(String);
 * no app code calls it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The SDK's answer when the user leaves the cashier without paying. */
    static final String RESULT_UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    private static volatile String resultForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the payment for the signed order string; blocks, so the app calls it off the main thread.
     * @return the SDK result string "resultStatus={...};memo={...};result={...}"
     */
    public String pay(String payInfo) {
        String result = resultForTest;
        return result != null ? result : RESULT_UNPAID;
    }

    /** Whether an Alipay account is signed in on the device: never, here. */
    public boolean checkAccountIfExist() {
        return false;
    }

    /**
     * For tests only: the string every later pay() returns, e.g.
     * "resultStatus={9000};memo={};result={...}"; null goes back to unpaid.
     */
    public static void setResultForTest(String result) {
        resultForTest = result;
    }
}
