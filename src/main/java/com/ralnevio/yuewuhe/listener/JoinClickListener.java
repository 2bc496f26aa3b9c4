/*
 * Callback for the sign-up count on an event post, given the post's list position.
 */
package com.ralnevio.yuewuhe.listener;

/**
 * 活动帖"报名人数"点击
 */
public interface JoinClickListener {

    void onJoinClick(int position);
}
