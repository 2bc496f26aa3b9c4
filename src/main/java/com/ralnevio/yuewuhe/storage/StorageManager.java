/*
 * Holds one instance per application context and builds a fresh StorageInfo on every call, holding
 * the app root path and the image directory path. It passes internal as false to AppDirUtils,
 * which chooses external or internal storage. The other getters only forward to getStorage.
 */
package com.ralnevio.yuewuhe.storage;

import android.content.Context;

import java.io.File;

/**
 * 存储管理: 选择应用当前使用的存储(外部存储可用时用外部, 否则用内部), 提供其根目录和图片目录
 */
public final class StorageManager {
    private static StorageManager instance;
    private final Context appContext;

    private StorageManager(Context context) {
        // Stores the application context when there is one, so the singleton doesn't hold an
        // Activity.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized StorageManager getInstance(Context context) {
        // A different application context, compared by identity, replaces the instance. A context
        // whose getApplicationContext is null also replaces it on every call, because the stored
        // context never equals null.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new StorageManager(context);
        }
        return instance;
    }

    /**
     * 当前存储; 每次调用都重新检查外部存储是否可用
     */
    public StorageInfo getStorage() {
        // Each call rechecks the mount state, so results can differ between calls if storage is
        // mounted or removed.
        File root = AppDirUtils.getAppDir(appContext, false);
        File imageDir = AppDirUtils.getImageDir(appContext, false);
        // The paths are captured as strings at call time, and an existing StorageInfo does not
        // follow a later mount change.
        return new StorageInfo(root.getPath(), imageDir.getPath());
    }

    /** 同getStorage */
    public StorageInfo getCurrentStorage() {
        return getStorage();
    }

    /** 同getStorage */
    public StorageInfo getStorageInfo() {
        return getStorage();
    }

    /** 同getStorage */
    public StorageInfo getDirs() {
        return getStorage();
    }

    /** 同getStorage */
    public StorageInfo getConfig() {
        return getStorage();
    }

    /**
     * 一个存储上应用使用的目录
     */
    public static final class StorageInfo {
        /**
         * This is an immutable pair of paths; the three image getters all return this same
         * imagePath string.
         */
        private final String rootPath;
        private final String imagePath;

        StorageInfo(String rootPath, String imagePath) {
            this.rootPath = rootPath;
            this.imagePath = imagePath;
        }

        /** 应用在该存储上的根目录 */
        public String getRootPath() {
            return rootPath;
        }

        /** 应用保存图片的目录 */
        public String getPath() {
            return imagePath;
        }

        /** 同getPath */
        public String getImageDir() {
            return imagePath;
        }

        /** 同getPath */
        public String getImagePath() {
            return imagePath;
        }
    }
}
