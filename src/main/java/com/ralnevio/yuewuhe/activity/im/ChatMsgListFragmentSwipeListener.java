/*
 * Receives open and close events for the chat list fragment's swipe menus. Both callbacks ignore
 * the position and do nothing, so opening or closing a row has no effect here.
 */
package com.ralnevio.yuewuhe.activity.im;

import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenuStateListener;

class ChatMsgListFragmentSwipeListener implements SwipeMenuStateListener {

    final ChatMsgListFragment fragment;


    ChatMsgListFragmentSwipeListener(ChatMsgListFragment fragment) {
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
