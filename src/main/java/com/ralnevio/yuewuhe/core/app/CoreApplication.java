/*
 * Stores the instance in a static field during onCreate. getAppContext then returns it as a plain
 * Context for code that has no activity or view.
 */
package com.ralnevio.yuewuhe.core.app;

import android.app.Application;
import android.content.Context;

/**
 * 框架层的Application基类, 保存全局的应用上下文, 供没有界面上下文的框架类(提示、图片缓存等)使用
 */
public class CoreApplication extends Application {
    private static CoreApplication sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    /**
     * 应用上下文, Application创建之前为null
     */
    public static Context getAppContext() {
        return sApplication;
    }
}
