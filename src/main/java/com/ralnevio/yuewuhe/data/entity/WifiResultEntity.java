/*
 * Read-only shop WiFi authentication reply; with no setters its values come only from
 * deserialization, and a missing status reads as 0, not success.
 */
package com.ralnevio.yuewuhe.data.entity;

import java.io.Serializable;

/**
 * 连接店铺 wifi 的认证应答
 */
public class WifiResultEntity implements Serializable {

    private static final long serialVersionUID = 4305679521388106057L;

    /** 1 成功 */
    private int status;
    /** 认证标识 */
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
