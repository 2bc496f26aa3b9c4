/*
 * Keeps the conversation list: one row for each pair of logged-in user and peer, holding the
 * latest message and an unread counter. saveOrUpdate adds to a pair's counter,
 * clearUnreadNumBySenderId resets it, and queryAllUnreadCount sums it across all of a user's
 * pairs. Every call goes through the DatabaseManager captured in getInstance.
 */
package com.ralnevio.yuewuhe.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralnevio.yuewuhe.base.AppDatabaseHelper;
import com.ralnevio.yuewuhe.core.db.table.TableNames;
import com.ralnevio.yuewuhe.core.manager.DatabaseManager;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表表(ChatGroupMsgEntity): 每个登录用户(userId)与每位对方(senderId)一行,
 * 存最近一条消息和未读数
 */
public class ChatGroupMsgDB {

    private static ChatGroupMsgDB sInstance;

    private final DatabaseManager mDbManager;

    private ChatGroupMsgDB(DatabaseManager dbManager) {
        mDbManager = dbManager;
    }

    /**
     * 取应用数据库(onecity.db)上的实例
     */
    public static ChatGroupMsgDB getInstance(Context context) {
        // A new helper is built on every call. The lock covers the check-and-replace of sInstance,
        // and the cached wrapper is kept only while the same manager object comes back, compared
        // by reference.
        DatabaseManager dbManager = new AppDatabaseHelper(context).getDbManager();
        synchronized (ChatGroupMsgDB.class) {
            if (sInstance == null || sInstance.mDbManager != dbManager) {
                sInstance = new ChatGroupMsgDB(dbManager);
            }
            return sInstance;
        }
    }

    /**
     * 保存会话: 该用户与该对方还没有会话时插入; 已有时用实体的对方信息和最近消息更新,
     * 实体的unreadNum是这次新增的未读数, 加到原有未读数上(自己发出的消息为0, 不改变未读数)。
     * 完成后实体的id和unreadNum为表中的值
     */
    public synchronized void saveOrUpdate(ChatGroupMsgEntity entity) {
        // Without both ids there is no pair to look up, so the entity is inserted as a new row
        // even if a matching conversation exists.
        if (entity.getSenderId() == null || entity.getUserId() == null) {
            mDbManager.save(entity);
            return;
        }
        // With limit 1 and "id ASC", if a pair has duplicate rows, the oldest one is updated and
        // the rest stay as they are.
        List<ChatGroupMsgEntity> list = mDbManager.query(ChatGroupMsgEntity.class, "senderId = ? AND userId = ?",
                new String[]{entity.getSenderId(), entity.getUserId()}, "id ASC", "1");
        if (list.isEmpty()) {
            mDbManager.save(entity);
        } else {
            ChatGroupMsgEntity old = list.get(0);
            entity.setId(old.getId());
            // Example: the stored count is 3 and the entity brings 2, so the row and the entity
            // both end with 5; an entity carrying 0 keeps the count at 3.
            entity.setUnreadNum(old.getUnreadNum() + entity.getUnreadNum());
            mDbManager.update(entity);
        }
    }

    /**
     * 用户所有会话的未读数之和
     */
    public int queryAllUnreadCount(String userId) {
        if (userId == null) {
            return 0;
        }
        mDbManager.checkTableExist(ChatGroupMsgEntity.class);
        Cursor cursor = null;
        try {
            cursor = mDbManager.rawQuery("SELECT SUM(unreadNum) FROM "
                    + TableNames.getTableName(ChatGroupMsgEntity.class) + " WHERE userId = ?", userId);
            // An aggregate returns one row even when the user has no conversations, so moveToFirst
            // succeeds; the finally block closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 离开聊天窗口时清零与该对方会话的未读数
     */
    public void clearUnreadNumBySenderId(String senderId, String userId) {
        if (senderId == null || userId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("unreadNum", 0);
        // Every row for the pair is reset, duplicates included; a pair with no row changes
        // nothing.
        mDbManager.update(ChatGroupMsgEntity.class, values, "senderId = ? AND userId = ?", senderId, userId);
    }

    /**
     * 用户的全部会话，最近的在前
     */
    public List<ChatGroupMsgEntity> queryAllByUserId(String userId) {
        if (userId == null) {
            return new ArrayList<ChatGroupMsgEntity>();
        }
        // Rows with equal time are ordered by id DESC, so the later insert comes first; a null
        // user gives an empty list, not null.
        return mDbManager.query(ChatGroupMsgEntity.class, "userId = ?", new String[]{userId}, "time DESC, id DESC", null);
    }

    /**
     * 删除与该对方的会话
     */
    public void deleteBySenderId(String senderId, String userId) {
        if (senderId == null || userId == null) {
            return;
        }
        mDbManager.deleteByWhere(ChatGroupMsgEntity.class, "senderId = ? AND userId = ?", senderId, userId);
    }
}
