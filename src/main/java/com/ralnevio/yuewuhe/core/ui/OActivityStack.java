/*
 * Process-wide, lazily created singleton that holds activities in creation order. Every change to
 * the stack, and the top lookup, locks on the instance.
 */
package com.ralnevio.yuewuhe.core.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 界面栈: 记录已创建且未销毁的Activity, 用于取得当前界面和退出应用
 */
public final class OActivityStack {
    private static OActivityStack instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private OActivityStack() {
    }

    public static synchronized OActivityStack create() {
        if (instance == null) {
            instance = new OActivityStack();
        }
        return instance;
    }

    /**
     * 界面创建时入栈
     */
    public synchronized void addActivity(Activity activity) {
        // Removing first keeps each activity in the stack at most once, and re-adding an existing
        // one moves it to the top.
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    /**
     * 界面销毁时出栈
     */
    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 栈顶(最后创建)且未结束的界面, 没有时返回null
     */
    public synchronized Activity topActivity() {
        // Walks down from the top and skips activities that are already finishing, so during
        // finish() the one beneath counts as current.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * activity 是否为当前界面(栈顶且未结束)
     */
    public boolean isTopAct(Activity activity) {
        return activity != null && activity == topActivity();
    }

    /**
     * 结束栈中所有界面
     */
    public void finishAllActivity() {
        List<Activity> activities;
        synchronized (this) {
            // The stack is copied and cleared under the lock. finish() is then called outside the
            // lock, newest activity first.
            activities = new ArrayList<Activity>(activityStack);
            activityStack.clear();
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用: 结束所有界面后结束进程
     */
    public void AppExit(Context context) {
        finishAllActivity();
        // The process is killed right after the finish requests are issued.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
