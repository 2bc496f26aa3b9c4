/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't be had.
 * Only the members the app calls: WeChat's answer to a request.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    /** The SDK's result codes. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    /** The command type (ConstantsAPI.COMMAND_*). */
    public abstract int getType();
}
