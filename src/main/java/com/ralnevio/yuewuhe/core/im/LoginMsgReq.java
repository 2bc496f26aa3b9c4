/*
 * Login request that Gson writes as {"type":"login","userId":...}. IMConnectionManager.login sends
 * it only for a non-null user id.
 */
package com.ralnevio.yuewuhe.core.im;

/**
 * 上线：告诉服务器这条连接属于该用户，服务器随后补发离线消息(MSG_ACTION_OFFLINE)并转来在线消息
 */
public class LoginMsgReq extends BaseMsgReq {

    private static final long serialVersionUID = 6106263574125981204L;

    /** 请求类型：上线 */
    public static final String TYPE_LOGIN = "login";

    private final String userId;

    public LoginMsgReq(String userId) {
        super(TYPE_LOGIN);
        this.userId = userId;
    }
}
