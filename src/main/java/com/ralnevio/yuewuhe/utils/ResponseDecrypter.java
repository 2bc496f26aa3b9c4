/*
 * Makes plain GET requests for WiFi authentication with HttpURLConnection, meant for a background
 * thread. getResponse follows redirects by hand to learn where a request finally lands, and
 * decrypt returns the body of a 200 reply. Both build their connections through open, so the
 * timeouts from HttpConfig, the disabled caching and the GET method apply to every request.
 */
package com.ralnevio.yuewuhe.utils;

import com.ralnevio.yuewuhe.core.http.HttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * WiFi 认证用的简单 HTTP 请求(在子线程调用)：
 * 取请求被重定向到的地址(判断是否被热点的认证页拦截)，以及读取认证接口的应答正文
 */
public class ResponseDecrypter {

    /**
     * Counts requests, not redirects: five hops at most are fetched.
     */
    private static final int MAX_REDIRECTS = 5;

    /**
     * GET 请求 url，跟随重定向，返回最终到达的地址；没有重定向时返回 url 本身
     */
    public static String getResponse(String url) throws IOException {
        String current = url;
        for (int i = 0; i < MAX_REDIRECTS; i++) {
            HttpURLConnection conn = open(current);
            // Automatic following is off so that each hop's Location header can be read and the
            // final address reported.
            conn.setInstanceFollowRedirects(false);
            try {
                int code = conn.getResponseCode();
                // Any non-3xx code, including errors such as 404 or 500, counts as arrival and
                // returns the address that produced it.
                if (code < 300 || code >= 400) {
                    return current;
                }
                String location = conn.getHeaderField("Location");
                if (location == null || location.length() == 0) {
                    return current;
                }
                // Resolving against the current URL turns a relative Location such as "/login"
                // into a full address on the same host.
                current = new URL(new URL(current), location).toString();
            } finally {
                // Each hop's connection is released before the next one opens.
                conn.disconnect();
            }
        }
        // If the fifth reply still redirects, its Location is returned without being requested.
        return current;
    }

    /**
     * GET 请求 url，返回应答正文(认证接口返回 {"status":1,"data":"..."} 这样的JSON文本)；
     * 请求失败或应答码不是200时为null
     */
    public static String decrypt(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            // Only exactly 200 counts; other 2xx codes such as 204 also give null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readBody(conn.getInputStream());
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(HttpConfig.connectTimeout);
        conn.setReadTimeout(HttpConfig.readTimeout);
        conn.setUseCaches(false);
        conn.setRequestMethod("GET");
        return conn;
    }

    private static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            // The body is always decoded as UTF-8, whatever charset the reply declares.
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
