package com.ralnevio.yuewuhe.observer;

/**
 * 观察者：收藏页编辑(删除)状态的打开/关闭
 */
public interface OpenStateListener {

    /**
     * @param open true 为进入编辑状态
     */
    void isOpen(boolean open);
}
