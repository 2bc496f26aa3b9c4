/*
 * Base of the chat requests: each subclass passes its type string to the protected constructor.
 * IMConnectionManager writes the whole object with Gson and checks getType to decide whether to
 * connect first or close afterwards.
 */
package com.ralnevio.yuewuhe.core.im;

import java.io.Serializable;

/**
 * 发给聊天服务器的请求。不带内容的请求就是"下线"：告诉服务器本机的用户不再接收消息
 * (退出登录、登录失效时发送)，服务器随后断开连接。
 */
public class BaseMsgReq implements Serializable {

    private static final long serialVersionUID = 4412078352318452107L;

    /** 请求类型：下线 */
    public static final String TYPE_LOGOUT = "logout";
    /** 请求类型：发送聊天消息 */
    public static final String TYPE_SEND = "send";

    protected String type;

    public BaseMsgReq() {
        this(TYPE_LOGOUT);
    }

    protected BaseMsgReq(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
