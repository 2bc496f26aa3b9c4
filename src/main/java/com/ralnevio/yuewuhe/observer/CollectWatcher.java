/*
 * Keeps one shared list of edit-mode observers. register adds each listener only once and
 * unregister removes it. notifyOpenState pushes the same flag to every registered listener in
 * registration order.
 */
package com.ralnevio.yuewuhe.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 被观察者：我的收藏页和各收藏列表共用一个实例，保存所有关注编辑状态的观察者
 */
public class CollectWatcher {

    /**
     * Created lazily by getInstance, which is synchronized so that two threads cannot create two
     * lists.
     */
    private static CollectWatcher instance;

    private final List<OpenStateListener> watchers = new ArrayList<OpenStateListener>();

    private CollectWatcher() {
    }

    public static synchronized CollectWatcher getInstance() {
        if (instance == null) {
            instance = new CollectWatcher();
        }
        return instance;
    }

    /**
     * 注册观察者，同一个对象只注册一次
     */
    public void register(OpenStateListener watcher) {
        // A null is ignored, and contains uses equals, so a repeated call leaves one entry and
        // produces one callback per notify.
        if (watcher != null && !watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    /**
     * 同 {@link #register(OpenStateListener)}
     */
    public void addWatcher(OpenStateListener watcher) {
        register(watcher);
    }

    /**
     * 同 {@link #register(OpenStateListener)}
     */
    public void addListener(OpenStateListener watcher) {
        register(watcher);
    }

    /**
     * 移除一个观察者(收藏列表的视图销毁、收藏页销毁时调用)
     */
    public void unregister(OpenStateListener watcher) {
        // Removing a listener that was never registered leaves the list unchanged.
        watchers.remove(watcher);
    }

    /**
     * 通知所有观察者编辑状态变了(收藏页标题栏的"编辑/完成")
     */
    public void notifyOpenState(boolean open) {
        // The loop iterates a copy, so a watcher may unregister itself inside isOpen without a
        // ConcurrentModificationException.
        for (OpenStateListener watcher : new ArrayList<OpenStateListener>(watchers)) {
            watcher.isOpen(open);
        }
    }
}
