/*
 * Callback for a list row's delete action, given the position of that row.
 */
package com.ralnevio.yuewuhe.listener;

/**
 * 列表项删除点击
 */
public interface DeleteClickListener {

    void onDeleteClick(int position);
}
