/*
 * Base of the server replies that travel as Serializable intent extras. dispatch fills message
 * from the line's message field before broadcasting.
 */
package com.ralnevio.yuewuhe.core.im;

import java.io.Serializable;

/**
 * 聊天服务器推来的应答，随广播(extras 键 com.ralnevio.yuewuhe.MSG_EXTRAS_DATA)交给界面
 */
public class BaseMsgResp implements Serializable {

    private static final long serialVersionUID = -6200983218720530125L;

    /** 服务器附带的说明文字 */
    protected String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
