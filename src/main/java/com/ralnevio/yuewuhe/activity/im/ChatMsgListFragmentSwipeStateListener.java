/*
 * Receives swipe menu open and close events for the chat list fragment. Both callbacks ignore the
 * position and leave every state unchanged.
 */
package com.ralnevio.yuewuhe.activity.im;

import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenuStateListener;

class ChatMsgListFragmentSwipeStateListener implements SwipeMenuStateListener {

    final ChatMsgListFragment fragment;


    ChatMsgListFragmentSwipeStateListener(ChatMsgListFragment fragment) {
        this.fragment = fragment;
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
