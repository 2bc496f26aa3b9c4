/*
 * Streams one local image to the upload endpoint as multipart form data in the background. It
 * reports whole-percent progress and the trimmed response body on the main thread through two
 * abstract methods that a subclass implements. doInBackground builds the text parts and the file
 * part header first and fixes the request length from them. It then writes the file in 8 KB chunks
 * and the closing boundary. The task and image entities are only held here for the subclass to
 * read.
 */
package com.ralnevio.yuewuhe.utils;

import android.os.AsyncTask;

import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.core.http.HttpConfig;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadImgEntity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传一张图片到图片服务器，上传进度和结果回调给子类。
 * <p>
 * execute(本地图片路径, 服务器图片路径, 服务器缩略图路径)。
 * <p>
 * 报文：multipart/form-data POST 到 {@link ServerUrls#uploadUrl}(系统属性 yuewuhe.upload.url 有值时用它，测试和启动命令用它指向替身)，字段
 * Filedata = 图片文件，filepath = 服务器图片路径，thumbpath = 服务器缩略图路径(由服务器按原图生成)。
 * 应答正文为"1"表示上传成功，其它为失败；网络或文件错误时结果为"0"。
 */
public abstract class AsyncUploadTask extends AsyncTask<String, Integer, String> {

    /**
     * This boundary must not appear inside the field values or the file bytes, or the server would
     * split the body there.
     */
    private static final String BOUNDARY = "----YuewuheUploadBoundary";

    private static final String LINE_END = "\r\n";

    private TaskInfoEntity taskEntity;

    private UploadImgEntity imgEntity;

    public TaskInfoEntity getTaskEntity() {
        return taskEntity;
    }

    public void setTaskEntity(TaskInfoEntity taskEntity) {
        this.taskEntity = taskEntity;
    }

    public UploadImgEntity getImgEntity() {
        return imgEntity;
    }

    public void setImgEntity(UploadImgEntity imgEntity) {
        this.imgEntity = imgEntity;
    }

    /**
     * 上传进度(0-100)，在主线程回调
     */
    public abstract void onProgress(Integer progress);

    /**
     * 上传结果，"1"为成功，在主线程回调
     */
    public abstract void onUploadResult(String result);

    @Override
    protected String doInBackground(String... params) {
        // Fewer than three arguments, or a path that is not a regular file, gives "0" without
        // opening a connection.
        if (params == null || params.length < 3) {
            return "0";
        }
        File file = new File(params[0]);
        if (!file.isFile()) {
            return "0";
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(System.getProperty("yuewuhe.upload.url", ServerUrls.uploadUrl)).openConnection();
            conn.setConnectTimeout(HttpConfig.connectTimeout);
            conn.setReadTimeout(HttpConfig.readTimeout);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            // The header is encoded before the length is computed, so non-ASCII paths or file
            // names count by their UTF-8 byte size.
            byte[] head = (textPart("filepath", params[1]) + textPart("thumbpath", params[2])
                    + "--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"Filedata\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8");
            byte[] tail = (LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8");
            // The tail is 33 bytes, so a 300-byte head and a 10,000-byte file give a total of
            // 10,333.
            long total = head.length + file.length() + tail.length;
            // Fixed-length mode streams the body instead of buffering it, and the int cast needs
            // the total to stay under 2 GB.
            conn.setFixedLengthStreamingMode((int) total);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(head);
            long written = head.length;
            int lastProgress = -1;
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    written += len;
                    // The head counts as already sent; in the example, after 5,000 file bytes this
                    // is 5,300 * 100 / 10,333 = 51.
                    int progress = (int) (written * 100 / total);
                    // Only changed percentages are published. Because the tail is written after
                    // this loop, the value never reaches 100, and completion shows up only through
                    // onUploadResult.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        publishProgress(progress);
                    }
                }
            } finally {
                // Closing in finally releases the file even when a write to the connection fails.
                in.close();
            }
            out.write(tail);
            out.flush();
            out.close();

            // Any status other than 200 gives "0" without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "0";
            }
            // The body is trimmed, so a 1 followed by a newline still counts as success.
            return readBody(conn.getInputStream()).trim();
        } catch (IOException e) {
            // MalformedURLException is an IOException, so a bad URL also ends here as "0".
            return "0";
        } finally {
            if (conn != null) {
                // The connection is disconnected on every path, including the early return on a
                // non-200 status.
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // publishProgress sends a single value per call, so only the first element matters.
        if (values != null && values.length > 0) {
            onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // AsyncTask calls this on the main thread and skips it when the task was cancelled.
        onUploadResult(result);
    }

    private static String textPart(String name, String value) {
        return "--" + BOUNDARY + LINE_END
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END + LINE_END
                + (value == null ? "" : value) + LINE_END;
    }

    private static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
