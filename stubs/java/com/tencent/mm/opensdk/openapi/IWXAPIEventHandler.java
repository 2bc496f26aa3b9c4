/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't be had.
 * Only the members the app calls: the receiver of what WeChat sends back.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
