/*
 * Stores single chat messages and reads one conversation back, oldest first or newest first,
 * through one shared query that filters on both the peer id and the user id.
 */
package com.ralnevio.yuewuhe.data.database;

import android.content.Context;

import com.ralnevio.yuewuhe.base.AppDatabaseHelper;
import com.ralnevio.yuewuhe.core.manager.DatabaseManager;
import com.ralnevio.yuewuhe.data.im.ChatMsgEntity;

import java.util.List;

/**
 * 聊天记录表(ChatMsgEntity): 一条消息一行, 按对方(senderId)和登录用户(userId)归属会话
 */
public class ChatMsgDB {

    private static ChatMsgDB sInstance;

    private final DatabaseManager mDbManager;

    private ChatMsgDB(DatabaseManager dbManager) {
        mDbManager = dbManager;
    }

    /**
     * 取应用数据库(onecity.db)上的实例
     */
    public static ChatMsgDB getInstance(Context context) {
        // Uses the same caching as the other table wrappers: the instance is replaced whenever
        // AppDatabaseHelper returns a different DatabaseManager object.
        DatabaseManager dbManager = new AppDatabaseHelper(context).getDbManager();
        synchronized (ChatMsgDB.class) {
            if (sInstance == null || sInstance.mDbManager != dbManager) {
                sInstance = new ChatMsgDB(dbManager);
            }
            return sInstance;
        }
    }

    /**
     * 插入一条聊天记录, 新行的id写回实体
     */
    public void save(ChatMsgEntity entity) {
        mDbManager.save(entity);
    }

    /**
     * 按id更新一条聊天记录(如回执后的发送状态)
     */
    public void update(ChatMsgEntity entity) {
        mDbManager.update(entity);
    }

    /**
     * 与对方的全部消息, 按时间先后(最早的在前)
     */
    public List<ChatMsgEntity> queryAllWithSenderId(String senderId, String userId) {
        return querySession(senderId, userId, "time ASC, id ASC");
    }

    /**
     * 与对方的全部消息, 最新的在前(平台/系统消息用)
     */
    public List<ChatMsgEntity> queryAllWithSenderIdByDesc(String senderId, String userId) {
        return querySession(senderId, userId, "time DESC, id DESC");
    }

    /**
     * Null ids return null, not an empty list, so callers of both public queries must check for
     * null. Ties on time are broken by id in the same direction.
     */
    private List<ChatMsgEntity> querySession(String senderId, String userId, String orderBy) {
        if (senderId == null || userId == null) {
            return null;
        }
        return mDbManager.query(ChatMsgEntity.class, "senderId = ? AND userId = ?",
                new String[]{senderId, userId}, orderBy, null);
    }
}
