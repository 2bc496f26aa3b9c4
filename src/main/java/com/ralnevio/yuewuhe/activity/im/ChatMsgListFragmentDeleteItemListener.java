/*
 * Handles taps on a swiped row's menu in the chat list fragment. Index 0, the single delete item
 * from ChatMsgListFragmentDeleteMenuCreator, removes that row through the fragment's deleteItem
 * with its adapter and position.
 */
package com.ralnevio.yuewuhe.activity.im;

import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenu;
import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenuItemClickListener;

class ChatMsgListFragmentDeleteItemListener implements SwipeMenuItemClickListener {

    final ChatMsgListFragment fragment;


    ChatMsgListFragmentDeleteItemListener(ChatMsgListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // 获取adapter里面的数据对象
        ChatGroupMsgEntity entity = (ChatGroupMsgEntity) fragment.mAdapter.getItem(position);

        // Other indexes are ignored, and the swipe menu always receives false.
        switch (index) {
            case 0:
                fragment.deleteItem(fragment.mAdapter, position);
                break;
            default:
                break;
        }
        return false;
    }
}
