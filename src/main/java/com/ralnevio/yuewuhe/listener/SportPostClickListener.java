/*
 * Callback for a tap on an event post, given the post's list position.
 */
package com.ralnevio.yuewuhe.listener;

/**
 * 活动帖点击
 */
public interface SportPostClickListener {

    void onSportItemClick(int position);
}
