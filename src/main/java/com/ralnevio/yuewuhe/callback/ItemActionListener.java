package com.ralnevio.yuewuhe.callback;

/**
 * 列表项上的操作按钮(查看等)点击回调
 */
public interface ItemActionListener {

    /**
     * @param position 列表项位置
     */
    void onAction(int position);
}
