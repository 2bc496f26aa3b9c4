/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't be had.
 * Only the members the app calls: the command type of a payment.
 */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    /** Type of a WeChat payment request and its response. */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
