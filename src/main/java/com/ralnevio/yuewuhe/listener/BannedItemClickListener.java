/*
 * Callback from a banned-user list row, given the position of the tapped row.
 */
package com.ralnevio.yuewuhe.listener;

/**
 * 禁言列表项点击(解除禁言)
 */
public interface BannedItemClickListener {

    void onBannedItemClick(int position);
}
