/*
 * Called at startup; it constructs an AppDatabaseHelper with the application and discards the
 * instance.
 */
package com.ralnevio.yuewuhe.base;

/**
 * 应用启动时的初始化：打开本地数据库（建表、升级）
 */
final class AppInitializer {

    private AppInitializer() {
    }

    static void init(BaseApplication application) {
        new AppDatabaseHelper(application);
    }
}
