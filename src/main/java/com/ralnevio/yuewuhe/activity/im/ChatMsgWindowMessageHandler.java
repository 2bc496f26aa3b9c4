/*
 * Applies IM events to an open chat window. New messages from the current peer are appended to the
 * activity's mChatList, and send receipts update a message's status both in memory and in
 * ChatMsgDB. It reads and writes the activity's adapter, list and list view directly.
 */
package com.ralnevio.yuewuhe.activity.im;

import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.data.database.ChatMsgDB;
import com.ralnevio.yuewuhe.data.im.ChatMsgEntity;

import java.util.List;

/**
 * 聊天窗口收到的消息：在线消息(1)和离线消息(2)里来自当前聊天对象的加到列表末尾；
 * 回执(4)按消息标识更新自己那条消息的发送状态，并存进聊天记录
 */
class ChatMsgWindowMessageHandler extends Handler {
    private static final int MSG_WHAT_ONLINE = 1;
    private static final int MSG_WHAT_OFFLINE = 2;
    private static final int MSG_ACTION_RESP = 4;

    final ChatMsgWindowActivity activity;

    ChatMsgWindowMessageHandler(ChatMsgWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Events that arrive before the adapter or the peer entity exist are dropped.
        if (activity.mAdapter == null || activity.mChatGroupMsgEntity == null) {
            return;
        }
        switch (msg.what) {
            case MSG_WHAT_ONLINE:
                if (addIfFromPeer((ChatMsgEntity) msg.obj)) {
                    refresh();
                }
                break;
            case MSG_WHAT_OFFLINE:
                boolean added = false;
                if (msg.obj != null) {
                    for (ChatMsgEntity entity : (List<ChatMsgEntity>) msg.obj) {
                        // Using |= checks every entity and still refreshes only once. For example,
                        // three offline messages with two from the peer append two and redraw
                        // once.
                        added |= addIfFromPeer(entity);
                    }
                }
                if (added) {
                    refresh();
                }
                break;
            case MSG_ACTION_RESP:
                if (msg.obj instanceof ChatMsgEntity) {
                    ChatMsgEntity resp = (ChatMsgEntity) msg.obj;
                    for (ChatMsgEntity entity : activity.mChatList) {
                        // Only the first message with an equal non-null key is updated; entities
                        // without a key never match.
                        if (entity.getMsgKey() != null && entity.getMsgKey().equals(resp.getMsgKey())) {
                            entity.setMsgSendStatus(resp.getMsgSendStatus());
                            ChatMsgDB.getInstance(activity).update(entity);
                            activity.mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean addIfFromPeer(ChatMsgEntity entity) {
        // A null entity, or a peer without a sender id, is never added.
        if (entity != null && activity.mChatGroupMsgEntity.getSenderId() != null
                && activity.mChatGroupMsgEntity.getSenderId().equals(entity.getSenderId())) {
            activity.mChatList.add(entity);
            return true;
        }
        return false;
    }

    private void refresh() {
        activity.mAdapter.notifyDataSetChanged();
        // Scrolls to the newest message after each append.
        activity.mListView.setSelection(activity.mChatList.size() - 1);
    }
}
