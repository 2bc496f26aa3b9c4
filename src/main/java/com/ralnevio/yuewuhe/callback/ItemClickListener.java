package com.ralnevio.yuewuhe.callback;

/**
 * 列表项点击回调
 */
public interface ItemClickListener {

    /**
     * @param position 列表项位置
     */
    void onItemClick(int position);
}
