/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't be had.
 * Only the members the app calls: a request sent to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** Caller's tag for this request; WeChat hands it back in the response. */
    public String transaction;

    /** The command type (ConstantsAPI.COMMAND_*). */
    public abstract int getType();

    /** Whether the request has everything WeChat needs. */
    public abstract boolean checkArgs();
}
