package com.ralnevio.yuewuhe.stub;

/**
 * 替身接口服务器(ApiServer)的失败应答：{"code":code,"msg":message}
 */
public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
