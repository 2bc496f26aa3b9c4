/*
 * Three public string fields describing one muted user; being public, they can be set without
 * accessors.
 */
package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;

/**
 * 版块禁言名单中的一位用户
 */
public class FourmBannedListBean implements Serializable {

    private static final long serialVersionUID = 3216761620334690719L;

    /** 用户id */
    public String userid;
    /** 昵称 */
    public String nickname;
    /** 头像 */
    public String headimage;
}
