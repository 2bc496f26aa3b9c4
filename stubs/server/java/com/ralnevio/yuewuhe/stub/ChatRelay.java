package com.ralnevio.yuewuhe.stub;

/*
 * 替身(stand-in)：代替应用的聊天服务器(core.im.IMConnectionManager 连接的那台)，那台服务器拿不到。
 * 只监听 127.0.0.1 的转发器，报文格式见 IMConnectionManager 顶部的说明(每行一个 JSON 对象):
 *   {"type":"login","userId":..}            这条连接属于该用户；先补发他不在线时收到的消息(offline)
 *   {"type":"send","msgEntity":{..}}       这条连接属于 msgEntity.userId；回执(resp，状态改为发送成功)，
 *                                          再以接收方的视角(对方 = 发送人，flag = 对方的消息)转给接收方
 *                                          (msgEntity.senderId)：在线时 online，不在线时留作离线消息
 *   {"type":"logout"}                      该用户下线，关闭连接
 * 启动: new ChatRelay(0).start()，然后系统属性 yuewuhe.im.address = relay.address()。
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRelay {

    private static final int FLAG_OTHER = 0;
    private static final int STATUS_SUCCESS = 1;

    private final ServerSocket serverSocket;
    /** 用户id -> 在线连接 */
    private final Map<String, Socket> online = new HashMap<String, Socket>();
    /** 用户id -> 不在线时收到的消息 */
    private final Map<String, JsonArray> pending = new HashMap<String, JsonArray>();
    private final List<Socket> sockets = new ArrayList<Socket>();

    public ChatRelay(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** 设给系统属性 yuewuhe.im.address 的 "主机:端口" */
    public String address() {
        return "127.0.0.1:" + serverSocket.getLocalPort();
    }

    public ChatRelay start() {
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket s = serverSocket.accept();
                        synchronized (ChatRelay.this) {
                            sockets.add(s);
                        }
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        }, "chat-relay-conn");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "chat-relay");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public synchronized void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // 已关闭
        }
        for (Socket s : sockets) {
            close(s);
        }
    }

    private void serve(Socket s) {
        String userId = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject req;
                try {
                    req = JsonParser.parseString(line).getAsJsonObject();
                } catch (RuntimeException e) {
                    continue;
                }
                String type = req.has("type") ? req.get("type").getAsString() : "";
                if ("logout".equals(type)) {
                    break;
                } else if ("login".equals(type) && req.has("userId")) {
                    userId = req.get("userId").getAsString();
                    bind(userId, s);
                } else if ("send".equals(type) && req.has("msgEntity")) {
                    JsonObject msg = req.getAsJsonObject("msgEntity");
                    if (msg.has("userId")) {
                        userId = msg.get("userId").getAsString();
                        bind(userId, s);
                    }
                    relay(s, msg);
                }
            }
        } catch (IOException e) {
            // 连接断开
        }
        synchronized (this) {
            if (userId != null && online.get(userId) == s) {
                online.remove(userId);
            }
        }
        close(s);
    }

    private synchronized void bind(String userId, Socket s) {
        online.put(userId, s);
        JsonArray list = pending.remove(userId);
        if (list != null) {
            JsonObject offline = new JsonObject();
            offline.addProperty("type", "offline");
            offline.addProperty("message", "您有" + list.size() + "条离线消息");
            offline.add("data", list);
            write(s, offline);
        }
    }

    private synchronized void relay(Socket from, JsonObject msg) {
        msg.addProperty("msgSendStatus", STATUS_SUCCESS);
        JsonObject resp = new JsonObject();
        resp.addProperty("type", "resp");
        resp.add("data", msg);
        write(from, resp);
        if (!msg.has("senderId")) {
            return;
        }
        String to = msg.get("senderId").getAsString();
        JsonObject fwd = msg.deepCopy();
        // 接收方的视角：对方是发出消息的用户
        copy(msg, "recverId", fwd, "senderId");
        copy(msg, "recverName", fwd, "senderName");
        copy(msg, "recverIcon", fwd, "senderIcon");
        copy(msg, "recverType", fwd, "senderType");
        copy(msg, "senderId", fwd, "recverId");
        copy(msg, "senderName", fwd, "recverName");
        copy(msg, "senderIcon", fwd, "recverIcon");
        copy(msg, "senderType", fwd, "recverType");
        fwd.addProperty("userId", to);
        fwd.addProperty("msgFlag", FLAG_OTHER);
        fwd.remove("id");
        Socket target = online.get(to);
        if (target != null) {
            JsonObject push = new JsonObject();
            push.addProperty("type", "online");
            push.add("message", fwd.get("content"));
            push.add("data", fwd);
            write(target, push);
        } else {
            JsonArray list = pending.get(to);
            if (list == null) {
                list = new JsonArray();
                pending.put(to, list);
            }
            list.add(fwd);
        }
    }

    private static void copy(JsonObject from, String fromKey, JsonObject to, String toKey) {
        if (from.has(fromKey)) {
            to.add(toKey, from.get(fromKey));
        } else {
            to.remove(toKey);
        }
    }

    private static void write(Socket s, JsonObject json) {
        try {
            OutputStream out = s.getOutputStream();
            out.write((json.toString() + "\n").getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            close(s);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // 已关闭
        }
    }
}
