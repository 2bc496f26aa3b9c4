/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't be had.
 * Only the members the app calls.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app id with WeChat. */
    boolean registerApp(String appId);

    /** Sends a request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from the intent that started the app's callback activity and hands it to handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
