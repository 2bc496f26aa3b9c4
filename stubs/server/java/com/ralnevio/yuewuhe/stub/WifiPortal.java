package com.ralnevio.yuewuhe.stub;

/*
 * 替身(stand-in)：代替商家 WiFi 热点的网络和它的认证(portal)服务器，那些只在店里的热点上才有。
 * 只监听 127.0.0.1；应用的 WiFi 连接框(view.dialog.WifiConnectDialog)访问外网地址时经它代理
 * (JVM 系统属性 http.proxyHost/http.proxyPort 指向它，见 proxyOn())，它按设置的状态应答：
 *
 *   ONLINE  已联网：外网地址直接应答 200(没有认证页拦截)
 *   PORTAL  热点要认证：外网地址被 302 重定向到认证页 http://<本服务器>/wweb_8/wifi.php?apip=<本服务器>&apid=<热点名>，
 *           认证页应答 200；认证接口 /network?usetime=1440 在认证通过时应答 {"status":1,"data":"chanceapp"}，
 *           不通过时 {"status":0,"data":"..."}。
 *
 * 认证请求的次数记在 loginCount()，热点名、是否通过由测试设置。
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 商家 WiFi 热点(外网出口和认证服务器)的替身，见文件顶部说明。
 */
public class WifiPortal {

    /** 热点的状态 */
    public enum Mode {
        /** 已联网，不需要认证 */
        ONLINE,
        /** 需要认证 */
        PORTAL
    }

    private volatile Mode mode = Mode.ONLINE;
    private volatile String ssid = "";
    private volatile boolean accept = true;
    private final AtomicInteger loginCount = new AtomicInteger();
    private ServerSocket serverSocket;
    private Thread acceptThread;

    public synchronized WifiPortal start() throws IOException {
        if (serverSocket == null) {
            serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            final ServerSocket socket = serverSocket;
            acceptThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!socket.isClosed()) {
                        try {
                            Socket client = socket.accept();
                            try {
                                handle(client);
                            } finally {
                                client.close();
                            }
                        } catch (IOException e) {
                            // 关闭服务器或客户端断开
                        }
                    }
                }
            }, "wifi-portal");
            acceptThread.setDaemon(true);
            acceptThread.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                // 已关闭
            }
            serverSocket = null;
        }
    }

    /** 本服务器的 host:port */
    public synchronized String hostPort() {
        return "127.0.0.1:" + serverSocket.getLocalPort();
    }

    /** 已联网，外网直接可达 */
    public WifiPortal online() {
        mode = Mode.ONLINE;
        return this;
    }

    /**
     * 热点要认证
     *
     * @param ssid   热点名(认证页地址里的 apid)
     * @param accept 认证是否通过
     */
    public WifiPortal portal(String ssid, boolean accept) {
        this.mode = Mode.PORTAL;
        this.ssid = ssid;
        this.accept = accept;
        return this;
    }

    /** 收到的认证请求数 */
    public int loginCount() {
        return loginCount.get();
    }

    /** 让 JVM 的 HTTP 请求(本机地址除外)经本服务器出去 */
    public void proxyOn() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", hostPort().substring(hostPort().indexOf(':') + 1));
    }

    /** 取消代理 */
    public static void proxyOff() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * 一个请求：请求行里的地址是完整网址(经代理来的外网请求)或路径(直接访问本服务器)
     */
    private void handle(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = in.readLine();
        if (requestLine == null) {
            return;
        }
        String host = null;
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            if (line.regionMatches(true, 0, "Host:", 0, 5)) {
                host = line.substring(5).trim();
            }
        }
        String[] parts = requestLine.split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        String path = target;
        if (target.startsWith("http://")) {
            URI uri = URI.create(target);
            host = uri.getPort() < 0 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
            path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        }
        boolean local = hostPort().equals(host);
        OutputStream out = client.getOutputStream();
        if (local && path.startsWith("/wweb_8/wifi.php")) {
            send(out, "200 OK", null, "<html><body>WiFi login</body></html>");
        } else if (local && path.startsWith("/network")) {
            loginCount.incrementAndGet();
            send(out, "200 OK", null, accept ? "{\"status\":1,\"data\":\"chanceapp\"}"
                    : "{\"status\":0,\"data\":\"认证失败\"}");
        } else if (mode == Mode.PORTAL) {
            // 外网地址被热点拦截，转到认证页
            send(out, "302 Found", "http://" + hostPort() + "/wweb_8/wifi.php?apip=" + hostPort() + "&apid=" + ssid, "");
        } else {
            send(out, "200 OK", null, "<html><body>online</body></html>");
        }
    }

    private static void send(OutputStream out, String status, String location, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(status).append("\r\n");
        if (location != null) {
            head.append("Location: ").append(location).append("\r\n");
        }
        head.append("Content-Type: text/html; charset=UTF-8\r\n");
        head.append("Content-Length: ").append(bytes.length).append("\r\n");
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }
}
