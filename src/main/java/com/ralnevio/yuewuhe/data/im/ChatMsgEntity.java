/*
 * Models a single stored chat message: content with its type, direction and send status, a time,
 * and both parties' id, name, icon and type, plus link, mapping and picture extras. Every field
 * has a plain getter and setter with no checks, so any combination of values can be stored.
 * Integer codes such as msgFlag, msgSendStatus and contentType get their meaning only from the
 * code that sets and reads them. ChatGroupMsgEntity copies the sender and latest-message fields
 * from one of these to build a conversation row.
 */
package com.ralnevio.yuewuhe.data.im;

import java.io.Serializable;

/**
 * 一条聊天消息, 存于 SQLite 表(按字段映射列, id 为自增主键)
 * sender 为对方, recver 为本机用户; msgFlag 见 IMMsgFlag, msgSendStatus 见 IMMsgSendStatus
 */
public class ChatMsgEntity implements Serializable {

    /**
     * Fixed so serialized messages still read back after compatible edits; changing it makes
     * earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 533490811259327832L;

    /** 主键 */
    private int id;
    /** 消息唯一标识 */
    private String msgKey;
    /** 内容 */
    private String content;
    /** 内容类型 */
    private int contentType;
    /** 消息方向 */
    private int msgFlag;
    /** 发送状态 */
    private int msgSendStatus;
    /** 时间(毫秒) */
    private long time;
    /** 发送人id */
    private String senderId;
    /** 发送人昵称 */
    private String senderName;
    /** 发送人头像 */
    private String senderIcon;
    /** 发送人类型(IMMsgFromType) */
    private int senderType;
    /** 接收人id */
    private String recverId;
    /** 接收人昵称 */
    private String recverName;
    /** 接收人头像 */
    private String recverIcon;
    /** 接收人类型(IMMsgFromType) */
    private int recverType;
    /** 所属登录用户id */
    private String userId;
    /** 链接 */
    private String url;
    /** 跳转映射 */
    private String mapping;
    /** 图片 */
    private String picture;

    /**
     * id is the local table key, while msgKey is the message's own identifier, so two stored rows
     * for one message would share msgKey but not id; id reads 0 until set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getMsgFlag() {
        return msgFlag;
    }

    public void setMsgFlag(int msgFlag) {
        this.msgFlag = msgFlag;
    }

    public int getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(int msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    public long getTime() {
        return time;
    }

    /**
     * time is in milliseconds as a long; an int would overflow past 2,147,483,647 ms, about 24.8
     * days.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderIcon() {
        return senderIcon;
    }

    public void setSenderIcon(String senderIcon) {
        this.senderIcon = senderIcon;
    }

    public int getSenderType() {
        return senderType;
    }

    /**
     * senderType and recverType are separate int codes, so each party's type is kept
     * independently.
     */
    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getRecverId() {
        return recverId;
    }

    public void setRecverId(String recverId) {
        this.recverId = recverId;
    }

    public String getRecverName() {
        return recverName;
    }

    public void setRecverName(String recverName) {
        this.recverName = recverName;
    }

    public String getRecverIcon() {
        return recverIcon;
    }

    public void setRecverIcon(String recverIcon) {
        this.recverIcon = recverIcon;
    }

    public int getRecverType() {
        return recverType;
    }

    public void setRecverType(int recverType) {
        this.recverType = recverType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMapping() {
        return mapping;
    }

    public void setMapping(String mapping) {
        this.mapping = mapping;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * url, mapping and picture stay null unless set, and ChatGroupMsgEntity does not copy them
     * into a conversation row.
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }
}
