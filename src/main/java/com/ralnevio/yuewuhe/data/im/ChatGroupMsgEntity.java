/*
 * Models one conversation row in the message list, summarising the latest message exchanged with a
 * sender. Instances come either from the empty constructor, then filled through setters, or from a
 * ChatMsgEntity whose sender and latest-message fields are copied in. Every field is mutable, so
 * the row can be updated in place; the setters store values as given, with no checks.
 */
package com.ralnevio.yuewuhe.data.im;

import java.io.Serializable;

/**
 * 消息列表中的一个会话(与一位 sender 的最近消息), 存于 SQLite 表(按字段映射列, id 为自增主键)
 */
public class ChatGroupMsgEntity implements Serializable {

    /**
     * Fixed so serialized rows still read back after compatible edits; changing it breaks reading
     * of earlier serialized data.
     */
    private static final long serialVersionUID = 3347943352536002217L;

    /** 主键 */
    private int id;
    /** 对方id */
    private String senderId;
    /** 对方昵称 */
    private String senderName;
    /** 对方头像 */
    private String senderIcon;
    /** 对方类型(IMMsgFromType) */
    private int senderType;
    /** 最近一条消息内容 */
    private String content;
    /** 最近一条消息内容类型 */
    private int contentType;
    /** 最近一条消息时间(毫秒) */
    private long time;
    /** 最近一条消息发送状态 */
    private int msgSendStatus;
    /** 未读数 */
    private int unreadNum;
    /** 所属登录用户id */
    private String userId;

    /**
     * Leaves every field at its default (0, 0L, or null) for code that fills the row through
     * setters.
     */
    public ChatGroupMsgEntity() {
    }

    /**
     * 用一条消息建会话: 对方与最近消息取自该消息, 未读数为 0
     */
    public ChatGroupMsgEntity(ChatMsgEntity msg) {
        // Copies field by field from msg, so msg must be non-null or this throws
        // NullPointerException. Fields with no slot here, such as msgKey, msgFlag, the recver
        // details, url, mapping and picture, are dropped, and id also stays 0.
        senderId = msg.getSenderId();
        senderName = msg.getSenderName();
        senderIcon = msg.getSenderIcon();
        senderType = msg.getSenderType();
        content = msg.getContent();
        contentType = msg.getContentType();
        time = msg.getTime();
        msgSendStatus = msg.getMsgSendStatus();
        userId = msg.getUserId();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setSenderType(int senderType) {
        this.senderType = senderType;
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

    public int getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(int msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    /**
     * Stores the value as given; counting up or resetting to 0 is left to the caller.
     */
    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
