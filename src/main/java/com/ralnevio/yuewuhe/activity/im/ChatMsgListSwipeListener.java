/*
 * Receives open and close events for the chat list activity's swipe menus. Both methods are empty,
 * so menu state changes have no effect here.
 */
package com.ralnevio.yuewuhe.activity.im;

import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenuStateListener;

class ChatMsgListSwipeListener implements SwipeMenuStateListener {

    final ChatMsgListActivity activity;


    ChatMsgListSwipeListener(ChatMsgListActivity activity) {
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
