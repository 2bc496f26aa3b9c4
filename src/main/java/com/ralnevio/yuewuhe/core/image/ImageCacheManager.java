/*
 * Keeps decoded bitmaps in a memory LRU cache limited by byte size, and maps image URLs to files
 * in a disk cache directory. The single instance is created on the first getInstance call, and
 * only the context from that first call is kept.
 */
package com.ralnevio.yuewuhe.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 图片缓存: 内存中按占用字节数限制的LRU缓存, 以及下载图片的磁盘缓存目录;
 * 第一次getInstance时创建, 创建后可通过instance取得
 */
public final class ImageCacheManager {
    /** 已创建的缓存, 未创建时为null */
    public static volatile ImageCacheManager instance;
    /** 磁盘缓存目录, 相对应用的缓存目录(外部存储可用时为外部缓存目录) */
    public static String cachePath = "ImageCache";

    private final LruCache<String, Bitmap> memoryCache;
    private final Context appContext;

    private ImageCacheManager(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // 内存缓存占可用内存的1/8
        int maxSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts bytes: a 100x100 ARGB_8888 bitmap has 400 row bytes and weighs 40000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public static ImageCacheManager getInstance(Context context) {
        // Double-checked locking on the volatile field. Later calls ignore their context argument.
        if (instance == null) {
            synchronized (ImageCacheManager.class) {
                if (instance == null) {
                    instance = new ImageCacheManager(context);
                }
            }
        }
        return instance;
    }

    public Bitmap getBitmap(String key) {
        Bitmap bitmap = memoryCache.get(key);
        // A recycled bitmap cannot be drawn, so it is removed and reported as a miss.
        if (bitmap != null && bitmap.isRecycled()) {
            memoryCache.remove(key);
            return null;
        }
        return bitmap;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    /**
     * 清空内存缓存(磁盘缓存保留)
     */
    public void clearCache() {
        memoryCache.evictAll();
    }

    /**
     * 图片地址在磁盘缓存中对应的文件(可能还不存在), 文件名为地址的MD5
     */
    public File getDiskCacheFile(String url) {
        File dir = new File(getCacheRoot(), cachePath);
        // The directory is created on demand; the returned file itself is not created.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, md5(url));
    }

    private File getCacheRoot() {
        File root = null;
        try {
            root = appContext.getExternalCacheDir();
        } catch (RuntimeException e) {
            root = null;
        }
        return root != null ? root : appContext.getCacheDir();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // OR-ing with 0x100 and dropping the first digit pads each byte to two hex digits:
                // 0x0A gives 10a, then 0a.
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        } catch (java.io.UnsupportedEncodingException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
