/*
 * Single pushed message that dispatch parses from the data object, stores, and then sends as a
 * broadcast extra.
 */
package com.ralnevio.yuewuhe.core.im;

import com.ralnevio.yuewuhe.data.im.ChatMsgEntity;

/**
 * 在线时收到的一条消息(广播 com.ralnevio.yuewuhe.MSG_ACTION_ONLINE)
 */
public class OnLineResp extends BaseMsgResp {

    private static final long serialVersionUID = 8167437208640358212L;

    private ChatMsgEntity data;

    public ChatMsgEntity getData() {
        return data;
    }

    public void setData(ChatMsgEntity data) {
        this.data = data;
    }
}
