/*
 * Mutable holder for the database settings. The file name defaults to app.db and the version to 1.
 * The upgrade callback is optional, and the context stays null until setContext is called. Code
 * that opens the database reads these values through the getters.
 */
package com.ralnevio.yuewuhe.core.db;

import android.content.Context;

import com.ralnevio.yuewuhe.core.manager.UpgradeCallback;

/**
 * 数据库配置: 库名、版本、升级回调和上下文
 */
public class DatabaseConfig {
    private Context context;
    private String dbName = "app.db";
    private int version = 1;
    private UpgradeCallback upgradeCallback;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public UpgradeCallback getUpgradeCallback() {
        return upgradeCallback;
    }

    /**
     * 版本升级时的回调; 不设置时升级会删除所有表(表在使用时重新创建)
     */
    public void setUpgradeCallback(UpgradeCallback upgradeCallback) {
        this.upgradeCallback = upgradeCallback;
    }
}
