package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛用户资料
 */
public class FourmUserInfoBean implements Serializable {

    private static final long serialVersionUID = 2854286650226781794L;

    /** 用户id */
    public String userid;
    /** 昵称 */
    public String nickname;
    /** 头像 */
    public String headimage;
    /** 勋章 */
    public List<MedalsEntity> medals;

    /**
     * 一枚勋章; pic 为 "NULL" 且 name 为 "暂无勋章" 时表示没有勋章
     */
    public static class MedalsEntity implements Serializable {

        private static final long serialVersionUID = 4131587098938872277L;

        /** 勋章名称 */
        public String name;
        /** 勋章图标 */
        public String pic;
    }
}
