/*
 * A single-method callback that receives the open database along with its old and new version
 * numbers.
 */
package com.ralnevio.yuewuhe.core.manager;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库版本升级回调
 */
public interface UpgradeCallback {
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
