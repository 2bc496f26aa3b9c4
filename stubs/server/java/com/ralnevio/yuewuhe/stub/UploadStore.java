package com.ralnevio.yuewuhe.stub;

/*
 * 替身(stand-in)：代替应用的图片服务器的上传接口(http://image.portal.example/uploadify.php)，那台服务器拿不到。
 * 和接口替身在同一个服务器上(路径 PATH)，应用以 -Dyuewuhe.upload.url=<ApiServer.uploadUrl()> 指向它。
 *
 * 报文(与应用 utils/AsyncUploadTask 一致)：multipart/form-data POST，字段
 *   filepath = 服务器图片路径，thumbpath = 服务器缩略图路径，Filedata = 图片文件。
 * 应答正文 "1" 为成功，"0" 为失败(缺字段、文件为空)。
 * 收到的图片按路径的文件名保存在内存里(缩略图用同一份图片)；GET /img/文件名 返回它(见 ApiServer)，
 * 所以发布的帖子/回复里的图片地址({base}/img/文件名)取得到上传的图片。
 */

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片上传接口的替身，见文件顶部说明。
 */
public class UploadStore {

    /** 上传路径 */
    public static final String PATH = "/uploadify.php";

    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    /**
     * 已收到的图片(按文件名)，没有时为 null
     */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** 收到的文件数(原图和缩略图各算一个) */
    public int size() {
        return files.size();
    }

    /**
     * 处理一次上传，应答 "1" 或 "0"
     */
    void receive(HttpExchange exchange) throws IOException {
        String result = "0";
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        String boundary = boundaryOf(contentType);
        if (boundary != null) {
            Map<String, byte[]> parts = parse(body, boundary);
            byte[] data = parts.get("Filedata");
            String filepath = text(parts.get("filepath"));
            String thumbpath = text(parts.get("thumbpath"));
            if (data != null && data.length > 0 && !filepath.isEmpty()) {
                files.put(nameOf(filepath), data);
                if (!thumbpath.isEmpty()) {
                    files.put(nameOf(thumbpath), data);
                }
                result = "1";
            }
        }
        byte[] answer = result.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    /**
     * GET /img/文件名：是上传过的图片时返回它并答 true
     */
    boolean send(HttpExchange exchange, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            return false;
        }
        exchange.getResponseHeaders().set("Content-Type", name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
        return true;
    }

    private static String nameOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String text(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8).trim();
    }

    private static String boundaryOf(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            return null;
        }
        int index = contentType.indexOf("boundary=");
        if (index < 0) {
            return null;
        }
        String boundary = contentType.substring(index + "boundary=".length()).trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        return boundary;
    }

    /**
     * 拆出各部分：字段名 -> 内容
     */
    private static Map<String, byte[]> parse(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) {
                break;
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            String name = fieldName(headers);
            if (name != null && dataEnd >= headerEnd + 4) {
                byte[] data = new byte[dataEnd - (headerEnd + 4)];
                System.arraycopy(body, headerEnd + 4, data, 0, data.length);
                parts.put(name, data);
            }
            pos = next;
        }
        return parts;
    }

    private static String fieldName(String headers) {
        int index = headers.indexOf("name=\"");
        if (index < 0) {
            return null;
        }
        int end = headers.indexOf('"', index + 6);
        return end < 0 ? null : headers.substring(index + 6, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
