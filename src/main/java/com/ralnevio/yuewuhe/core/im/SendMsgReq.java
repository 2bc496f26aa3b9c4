/*
 * Chat send request. The caller sets the message entity before calling
 * IMConnectionManager.sendMsg, and Gson writes it under msgEntity next to type send.
 */
package com.ralnevio.yuewuhe.core.im;

import com.ralnevio.yuewuhe.data.im.ChatMsgEntity;

/**
 * 发送一条聊天消息；服务器收到后回执(MSG_ACTION_RESP)，并转给接收方
 */
public class SendMsgReq extends BaseMsgReq {

    private static final long serialVersionUID = -2385529405311645370L;

    private ChatMsgEntity msgEntity;

    public SendMsgReq() {
        super(TYPE_SEND);
    }

    public ChatMsgEntity getMsgEntity() {
        return msgEntity;
    }

    public void setMsgEntity(ChatMsgEntity msgEntity) {
        this.msgEntity = msgEntity;
    }
}
