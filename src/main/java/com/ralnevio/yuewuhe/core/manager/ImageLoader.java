/*
 * Loads images into ImageView widgets off the main thread. Each public overload funnels into load,
 * which works out a decode size and looks up a memory cache keyed by URL and size. On a miss, load
 * hands the work to a shared three-thread pool. There, decode picks a source by URL prefix,
 * downloads http(s) files into a disk cache first, and samples the bitmap down toward the target
 * size. The result is posted back to the main thread and applied only if the view is not marked
 * canceled and its R.id.imageloader_request tag still holds the same key, so a newer request on
 * the same view wins.
 */
package com.ralnevio.yuewuhe.core.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.image.AbstractCallback;
import com.ralnevio.yuewuhe.core.image.ImageCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片加载器: 在后台线程从网络(http/https, 先查磁盘缓存)或本地文件加载图片, 按目标尺寸采样解码,
 * 放入内存缓存后在主线程设置到ImageView上。
 * <p>
 * 控件的R.id.imgview_cancel标记为true时不加载也不设置图片(界面已释放该图片)。
 * 同一控件上后发起的加载会取代先发起的加载。带占位图的方法在加载期间和失败时显示占位图,
 * 不带占位图的方法在加载期间保留控件当前的图片。
 */
public class ImageLoader {
    /**
     * Milliseconds, applied to every download connection: the first for connecting and the second
     * for each read.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    /**
     * Shared by all ImageLoader instances, so at most three decodes or downloads run at once and
     * extra tasks wait in the pool's queue. The threads are daemon threads and run one step below
     * normal priority.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        // Only changed inside the synchronized newThread, so thread names are numbered from 1
        // without repeats.
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageLoader-" + (++count));
            thread.setDaemon(true);
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    });
    /**
     * Delivers decode results to the UI thread, which is where ImageView may be touched.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader() {
    }

    // ------------------------------ 不带占位图 ------------------------------

    public void display(ImageView imageView, String url) {
        // The overloads below differ only in name. Those without a size pass 0x0, which makes
        // targetSize fall back to the layout size or the screen size.
        load(imageView, url, 0, 0, 0, null);
    }

    public void displayImage(ImageView imageView, String url) {
        load(imageView, url, 0, 0, 0, null);
    }

    public void loadImage(ImageView imageView, String url) {
        load(imageView, url, 0, 0, 0, null);
    }

    /**
     * 按指定宽高(像素)采样解码
     */
    public void displayImage(ImageView imageView, String url, int width, int height) {
        load(imageView, url, width, height, 0, null);
    }

    public void displayImageWithSize(ImageView imageView, String url, int width, int height) {
        load(imageView, url, width, height, 0, null);
    }

    public void displayImageResized(ImageView imageView, String url, int width, int height) {
        load(imageView, url, width, height, 0, null);
    }

    public void loadImage(ImageView imageView, String url, int width, int height) {
        load(imageView, url, width, height, 0, null);
    }

    /**
     * 加载完成或失败时通知callback
     */
    public void loadImageWithCallback(ImageView imageView, String url, AbstractCallback callback) {
        load(imageView, url, 0, 0, 0, callback);
    }

    public void display(ImageView imageView, String url, int width, int height, AbstractCallback callback) {
        load(imageView, url, width, height, 0, callback);
    }

    // ------------------------------ 带占位图 ------------------------------

    public void display(ImageView imageView, String url, int placeholderResId) {
        load(imageView, url, 0, 0, placeholderResId, null);
    }

    public void displayImage(ImageView imageView, String url, int placeholderResId) {
        load(imageView, url, 0, 0, placeholderResId, null);
    }

    public void displayFast(ImageView imageView, String url, int placeholderResId) {
        load(imageView, url, 0, 0, placeholderResId, null);
    }

    public void displayWithPlaceholder(ImageView imageView, String url, int placeholderResId) {
        load(imageView, url, 0, 0, placeholderResId, null);
    }

    public void loadWithPlaceholder(ImageView imageView, String url, int placeholderResId) {
        load(imageView, url, 0, 0, placeholderResId, null);
    }

    // ------------------------------ 加载 ------------------------------

    private void load(final ImageView imageView, final String url, int width, int height,
                      final int placeholderResId, final AbstractCallback callback) {
        if (imageView == null) {
            return;
        }
        // A view marked canceled gets nothing set, not even the placeholder, and the callback is
        // not called.
        if (isCanceled(imageView)) {
            return;
        }
        if (StringUtils.isBlank(url)) {
            // Clearing the request tag makes any load still in flight for this view fail its key
            // check, so an older image cannot appear after the URL became blank.
            imageView.setTag(R.id.imageloader_request, null);
            showPlaceholder(imageView, placeholderResId);
            if (callback != null) {
                callback.onLoadFailed(new IllegalArgumentException("empty image url"));
            }
            return;
        }
        final Context context = imageView.getContext().getApplicationContext() != null
                ? imageView.getContext().getApplicationContext() : imageView.getContext();
        final int[] size = targetSize(imageView, width, height);
        final String key = url + "#" + size[0] + "x" + size[1];
        final ImageCacheManager cache = ImageCacheManager.getInstance(context);

        Bitmap cached = cache.getBitmap(key);
        if (cached != null) {
            // The tag is set even on a hit, so an earlier pending load for this view is discarded
            // when it finishes.
            imageView.setTag(R.id.imageloader_request, key);
            imageView.setImageBitmap(cached);
            if (callback != null) {
                callback.onAdShown();
            }
            return;
        }

        // The tag must be set before the task is queued, because the main-thread step compares
        // against it to decide whether this load is still current. Without a placeholder the view
        // keeps showing whatever it had.
        imageView.setTag(R.id.imageloader_request, key);
        if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    // Runs on a pool thread. A null bitmap means the bytes could not be decoded
                    // and is reported as an IOException.
                    bitmap = decode(context, cache, url, size[0], size[1]);
                    if (bitmap == null) {
                        error = new IOException("cannot decode image " + url);
                    } else {
                        cache.putBitmap(key, bitmap);
                    }
                } catch (Exception e) {
                    error = e;
                } catch (OutOfMemoryError e) {
                    // OutOfMemoryError is an Error, not an Exception, so it needs its own catch.
                    // The cache manager is asked to clear its cache, and the failure reaches the
                    // callback as an IOException.
                    cache.clearCache();
                    error = new IOException("out of memory decoding " + url);
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 控件已被释放或已改为加载别的图片
                        if (isCanceled(imageView) || !key.equals(imageView.getTag(R.id.imageloader_request))) {
                            return;
                        }
                        if (result != null) {
                            imageView.setImageBitmap(result);
                            if (callback != null) {
                                callback.onAdShown();
                            }
                        } else {
                            // On failure the placeholder replaces the image only when one was
                            // given; otherwise the previous image stays.
                            showPlaceholder(imageView, placeholderResId);
                            if (callback != null) {
                                callback.onLoadFailed(failure);
                            }
                        }
                    }
                });
            }
        });
    }

    private static boolean isCanceled(ImageView imageView) {
        return Boolean.TRUE.equals(imageView.getTag(R.id.imgview_cancel));
    }

    private static void showPlaceholder(ImageView imageView, int placeholderResId) {
        if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        }
    }

    /**
     * 解码尺寸: 指定了宽高时用指定值, 否则用控件布局的宽高, 再否则用屏幕尺寸
     */
    private static int[] targetSize(ImageView imageView, int width, int height) {
        // An explicit size wins if either side is positive, and a negative side is clamped to 0,
        // meaning that side is unconstrained in sampleSize. For example, (300, -1) becomes {300,
        // 0}.
        if (width > 0 || height > 0) {
            return new int[]{Math.max(width, 0), Math.max(height, 0)};
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Positive layout params take precedence. MATCH_PARENT and WRAP_CONTENT are negative, so
        // they fall through to getWidth and getHeight, which are 0 before layout.
        int w = params != null && params.width > 0 ? params.width : imageView.getWidth();
        int h = params != null && params.height > 0 ? params.height : imageView.getHeight();
        DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
        // A side that is still unknown takes the full screen dimension, so an unmeasured view
        // still bounds the decode.
        if (w <= 0) {
            w = metrics.widthPixels;
        }
        if (h <= 0) {
            h = metrics.heightPixels;
        }
        return new int[]{w, h};
    }

    private static Bitmap decode(Context context, ImageCacheManager cache, String url, int width, int height)
            throws IOException {
        // The scheme test ignores case, but the original url is what gets downloaded or parsed.
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            // The disk file is looked up by URL alone, so one download serves every requested
            // size. An empty file counts as missing and is fetched again.
            File file = cache.getDiskCacheFile(url);
            if (!file.exists() || file.length() == 0) {
                download(url, file);
            }
            Bitmap bitmap = decodeFile(file.getPath(), width, height);
            if (bitmap == null) {
                // 缓存的文件已损坏, 删除以便下次重新下载
                file.delete();
            }
            return bitmap;
        }
        if (lower.startsWith("content://")) {
            return decodeUri(context, Uri.parse(url), width, height);
        }
        String path = lower.startsWith("file://") ? Uri.parse(url).getPath() : url;
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no such image file " + url);
        }
        return decodeFile(path, width, height);
    }

    private static void download(String url, File target) throws IOException {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        // 每次下载用自己的临时文件：同一图片可能同时被两处加载(如启动页广告)，下完才换成缓存文件
        File temp = File.createTempFile(target.getName(), ".tmp", target.getParentFile());
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            // Any response other than 200 is treated as failure before any bytes are written.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The stream is closed before the rename so all bytes are on disk. Setting it to null
            // keeps the finally block from closing it a second time.
            out.close();
            out = null;
            // If the rename fails but the target already has content, another download of the same
            // URL finished first, and its file is accepted.
            if (!temp.renameTo(target) && !(target.exists() && target.length() > 0)) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            // After a successful rename the temp file no longer exists, so this only removes
            // leftovers from failed downloads.
            temp.delete();
        }
    }

    private static Bitmap decodeFile(String path, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the header to learn the dimensions. The stream is then
        // reopened, because that pass consumed it.
        options.inJustDecodeBounds = true;
        InputStream in = new FileInputStream(path);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
        // Non-positive bounds mean the header was not recognised as an image, which is reported as
        // null rather than as an exception.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Same two-pass decode as decodeFile, but the content URI is opened twice through the content
     * resolver.
     */
    private static Bitmap decodeUri(Context context, Uri uri, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 取使图片的宽高都不小于目标宽高(为0的边不限制)的最大2的幂采样率
     */
    private static int sampleSize(int outWidth, int outHeight, int width, int height) {
        // Doubling continues while the next halving would still leave each constrained side at or
        // above its target. Example: for 4000x3000 toward 1000x1000, at 2 both 2000 and 1500 fit,
        // so sample becomes 2. At 4 the height gives 750, which is below 1000, so the result stays
        // 2 and the bitmap decodes at about 2000x1500.
        int sample = 1;
        // With no constraint on either side the image decodes at full resolution.
        if (width <= 0 && height <= 0) {
            return sample;
        }
        while ((width <= 0 || outWidth / (sample * 2) >= width)
                && (height <= 0 || outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Close errors are dropped so they cannot replace the result or exception of the surrounding
     * block.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
