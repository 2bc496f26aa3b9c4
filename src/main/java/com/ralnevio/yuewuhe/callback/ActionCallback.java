package com.ralnevio.yuewuhe.callback;

/**
 * 动作回调：对话框按钮点击、确认后的操作等，由调用方决定要做什么
 */
public interface ActionCallback {

    /**
     * 执行动作
     */
    void onAction();
}
