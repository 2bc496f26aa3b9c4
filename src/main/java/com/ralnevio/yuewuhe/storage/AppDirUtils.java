/*
 * Resolves the app's file, cache, image, picture and camera directories. It uses the external
 * app-specific location when internal is false and storage is mounted, and internal storage
 * otherwise. Every getter passes its result through ensure.
 */
package com.ralnevio.yuewuhe.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用目录: 外部存储可用且不要求内部存储时放在应用的外部文件目录(其他应用如相机可写入), 否则放在应用的内部目录;
 * 返回前目录已创建
 */
public final class AppDirUtils {
    private static final String DIR_IMAGE = "image";

    private AppDirUtils() {
    }

    /**
     * 应用文件根目录
     */
    public static File getAppDir(Context context, boolean internal) {
        File dir = null;
        if (!internal && isExternalMounted()) {
            dir = context.getExternalFilesDir(null);
        }
        // getExternalFilesDir can return null when external storage is unavailable, so this
        // fallback also covers a mounted state that yields no directory.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return ensure(dir);
    }

    /**
     * 缓存目录, 系统空间不足时可能被清除
     */
    public static File getCacheDirectory(Context context, boolean internal) {
        File dir = null;
        if (!internal && isExternalMounted()) {
            dir = context.getExternalCacheDir();
        }
        // The same external-then-internal choice applies to the cache, using the cache-specific
        // locations.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return ensure(dir);
    }

    /**
     * 图片目录(应用保存、上传的图片)
     */
    public static File getImageDir(Context context, boolean internal) {
        // The subfolders sit under getAppDir, so with internal false and storage mounted the image
        // folder is external as well.
        return ensure(new File(getAppDir(context, internal), DIR_IMAGE));
    }

    /**
     * 照片目录
     */
    public static File getPictureDir(Context context, boolean internal) {
        return ensure(new File(getAppDir(context, internal), Environment.DIRECTORY_PICTURES));
    }

    /**
     * 相机拍照输出目录
     */
    public static File getCameraDir(Context context, boolean internal) {
        return ensure(new File(getAppDir(context, internal), Environment.DIRECTORY_DCIM));
    }

    static boolean isExternalMounted() {
        // Only MEDIA_MOUNTED counts; read-only storage falls back to internal.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static File ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
