/*
 * Receives swipe menu open and close callbacks for the chat list activity. Both ignore the
 * position and do nothing.
 */
package com.ralnevio.yuewuhe.activity.im;

import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenuStateListener;

class ChatMsgListSwipeStateListener implements SwipeMenuStateListener {

    final ChatMsgListActivity activity;


    ChatMsgListSwipeStateListener(ChatMsgListActivity activity) {
        this.activity = activity;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onMenuOpen(int position) {
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onMenuClose(int position) {
    }
}
