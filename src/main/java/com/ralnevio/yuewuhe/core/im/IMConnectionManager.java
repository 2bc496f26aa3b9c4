/*
 * Keeps one TCP connection to the chat server and moves line-delimited JSON both ways. Every
 * request goes through one single-thread executor, which connects on the first request and again
 * after a drop. Each new socket gets a daemon reader thread that passes every line to dispatch.
 * dispatch turns a line into a response object, stores received messages through ChatMsgDB and
 * ChatGroupMsgDB, and sends a local broadcast. The socket field is shared between the sender and
 * reader threads, and close clears it so the next send reconnects.
 */
package com.ralnevio.yuewuhe.core.im;

/*
 * 聊天连接的报文格式(聊天服务器的替身按同一格式实现):
 *
 * 连接: TCP，地址取系统属性 yuewuhe.im.address("主机:端口")，没有设置时不连接(isConnected() 为 false)。
 *       第一次发送请求时建立连接；连接断开后下一次发送时重连。
 * 报文: 每行一个 UTF-8 JSON 对象，字段 type 表示报文类型。
 *   客户端 -> 服务器: 请求对象本身(Gson)，{"type":"logout"} 下线；{"type":"send","msgEntity":{ChatMsgEntity}} 发消息；
 *                     {"type":"login","userId":..} 上线(这条连接属于该用户)
 *   服务器 -> 客户端: {"type":"online","message":..,"data":{ChatMsgEntity}}     在线消息 -> 广播 MSG_ACTION_ONLINE(OnLineResp)
 *                     {"type":"offline","message":..,"data":[ChatMsgEntity...]} 离线消息 -> 广播 MSG_ACTION_OFFLINE(OffLineResp)
 *                     {"type":"resp","data":{ChatMsgEntity}}                    发送回执 -> 广播 MSG_ACTION_RESP(回执的 ChatMsgEntity)
 * 广播用 LocalBroadcastManager 发出，数据放在 extras 的 com.ralnevio.yuewuhe.MSG_EXTRAS_DATA 下。
 * 收到的在线/离线消息先存进聊天记录(ChatMsgDB)和会话列表(ChatGroupMsgDB，每条未读数加一)，再广播。
 */

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.yuewuhe.core.app.CoreApplication;
import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.data.database.ChatGroupMsgDB;
import com.ralnevio.yuewuhe.data.database.ChatMsgDB;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.data.im.ChatMsgEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与聊天服务器的连接：发送请求，把服务器推来的消息转成本地广播。
 */
public class IMConnectionManager {

    public static final String ACTION_ONLINE = "com.ralnevio.yuewuhe.MSG_ACTION_ONLINE";
    public static final String ACTION_OFFLINE = "com.ralnevio.yuewuhe.MSG_ACTION_OFFLINE";
    public static final String ACTION_RESP = "com.ralnevio.yuewuhe.MSG_ACTION_RESP";
    public static final String EXTRAS_DATA = "com.ralnevio.yuewuhe.MSG_EXTRAS_DATA";

    /** 服务器地址的系统属性 */
    public static final String ADDRESS_PROPERTY = "yuewuhe.im.address";

    /**
     * Milliseconds allowed for the TCP connect before connect gives up.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private static IMConnectionManager instance;

    private final Gson gson = new Gson();
    /**
     * A single thread means requests are written in the order send was called, and connect never
     * runs twice at once.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private Context mContext;
    /**
     * Volatile because the reader thread compares and clears it while the sender thread sets it.
     */
    private volatile Socket socket;
    /**
     * Assigned in connect and written in send, both of which run on the sender thread.
     */
    private OutputStream out;

    private IMConnectionManager() {
    }

    public static synchronized IMConnectionManager getInstance() {
        if (instance == null) {
            instance = new IMConnectionManager();
        }
        return instance;
    }

    /**
     * 发广播用的上下文(只保留应用上下文)
     */
    public void setContext(Context context) {
        // The application context is kept so this long-lived singleton holds no reference to an
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isConnected() {
        Socket s = socket;
        // A socket that was connected and later closed still reports isConnected as true, so
        // isClosed is checked too.
        return s != null && s.isConnected() && !s.isClosed();
    }

    /**
     * 上线：连接服务器并收取该用户的离线消息；已连接时也重发，服务器把连接换给该用户
     */
    public void login(String userId) {
        if (userId != null) {
            send(new LoginMsgReq(userId));
        }
    }

    /**
     * 发送一条聊天消息
     */
    public void sendMsg(SendMsgReq req) {
        send(req);
    }

    /**
     * 在后台线程发送请求；没有连接时先连接，连不上时丢弃(聊天消息已由界面标为发送失败)。
     * 下线请求发出后关闭连接。
     */
    public void send(final BaseMsgReq req) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // A logout with no open connection is dropped rather than connecting just to log
                // out. Any other request connects first and is dropped if that fails.
                if (!isConnected() && (BaseMsgReq.TYPE_LOGOUT.equals(req.getType()) || !connect())) {
                    return;
                }
                try {
                    // A newline ends each message, as the line format requires.
                    out.write((gson.toJson(req) + "\n").getBytes("UTF-8"));
                    out.flush();
                } catch (IOException e) {
                    LogUtils.debug("IM send failed: " + e);
                    // A failed write closes the socket so the next send reconnects.
                    close();
                    return;
                }
                // The server disconnects after a logout, so the socket is closed here as well.
                if (BaseMsgReq.TYPE_LOGOUT.equals(req.getType())) {
                    close();
                }
            }
        });
    }

    private boolean connect() {
        String address = System.getProperty(ADDRESS_PROPERTY);
        // Requires host:port with a non-empty host, split at the last colon: localhost:9000 gives
        // host localhost and port 9000. Without the property, nothing connects.
        if (address == null || address.lastIndexOf(':') <= 0) {
            return false;
        }
        int colon = address.lastIndexOf(':');
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(address.substring(0, colon),
                    Integer.parseInt(address.substring(colon + 1).trim())), CONNECT_TIMEOUT);
            // out is set before socket, so out is ready once isConnected sees the socket. The
            // reader starts only after both are set.
            out = s.getOutputStream();
            socket = s;
            startReader(s);
            return true;
        } catch (IOException e) {
            LogUtils.debug("IM connect failed: " + e);
            return false;
        } catch (NumberFormatException e) {
            LogUtils.debug("IM address invalid: " + address);
            return false;
        }
    }

    /**
     * Synchronized because both the sender thread and reader threads call it.
     */
    private synchronized void close() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // 已经关闭
            }
        }
    }

    private void startReader(final Socket s) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = in.readLine()) != null) {
                        dispatch(line);
                    }
                } catch (IOException e) {
                    LogUtils.debug("IM connection closed: " + e);
                }
                // Only the reader of the current socket clears it. A reader whose socket was
                // already replaced ends without closing the new one.
                if (socket == s) {
                    close();
                }
            }
        }, "im-reader");
        // A daemon thread, so a blocked read does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * 服务器推来的一行报文转成广播
     */
    void dispatch(String line) {
        JsonObject json;
        try {
            json = JsonParser.parseString(line).getAsJsonObject();
        } catch (RuntimeException e) {
            LogUtils.debug("IM bad message: " + line);
            return;
        }
        // A missing type becomes an empty string and falls into the unknown branch, which logs the
        // line and drops it.
        String type = json.has("type") ? json.get("type").getAsString() : "";
        // message is taken only when it is a JSON primitive; an object or array leaves it null.
        String message = json.has("message") && json.get("message").isJsonPrimitive() ? json.get("message").getAsString() : null;
        JsonElement data = json.get("data");
        // The application's context is preferred, with mContext as the fallback. With neither,
        // messages are not stored or broadcast.
        Context context = CoreApplication.getAppContext() != null ? CoreApplication.getAppContext() : mContext;
        Intent intent;
        if ("online".equals(type)) {
            OnLineResp resp = new OnLineResp();
            resp.setMessage(message);
            resp.setData(gson.fromJson(data, ChatMsgEntity.class));
            // Stored before broadcasting, so receivers that read the database already see the
            // message.
            saveReceived(context, resp.getData());
            intent = new Intent(ACTION_ONLINE).putExtra(EXTRAS_DATA, resp);
        } else if ("offline".equals(type)) {
            OffLineResp resp = new OffLineResp();
            resp.setMessage(message);
            // The TypeToken gives Gson the element type. A missing data field yields null, which
            // is broadcast as it is.
            ArrayList<ChatMsgEntity> list = gson.fromJson(data, new TypeToken<ArrayList<ChatMsgEntity>>() {
            }.getType());
            resp.setData(list);
            if (list != null) {
                for (ChatMsgEntity entity : list) {
                    saveReceived(context, entity);
                }
            }
            intent = new Intent(ACTION_OFFLINE).putExtra(EXTRAS_DATA, resp);
        } else if ("resp".equals(type)) {
            // Send receipts are broadcast but not stored.
            intent = new Intent(ACTION_RESP).putExtra(EXTRAS_DATA, gson.fromJson(data, ChatMsgEntity.class));
        } else {
            LogUtils.debug("IM unknown message type: " + type);
            return;
        }
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * 收到的消息存进聊天记录，并更新与发送人的会话(未读数加一)
     */
    private void saveReceived(Context context, ChatMsgEntity entity) {
        if (context == null || entity == null) {
            return;
        }
        ChatMsgDB.getInstance(context).save(entity);
        // The conversation record is built from the message with an unread count of 1 and handed
        // to saveOrUpdate.
        ChatGroupMsgEntity group = new ChatGroupMsgEntity(entity);
        group.setUnreadNum(1);
        ChatGroupMsgDB.getInstance(context).saveOrUpdate(group);
    }
}
