/*
 * Handles taps on a swiped row's menu in the chat list activity. Index 0, the only item
 * ChatMsgListDeleteMenuCreator adds, deletes that row through the activity's deleteItem, passing
 * its adapter and the row position.
 */
package com.ralnevio.yuewuhe.activity.im;

import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenu;
import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenuItemClickListener;

class ChatMsgListDeleteItemListener implements SwipeMenuItemClickListener {

    final ChatMsgListActivity activity;


    ChatMsgListDeleteItemListener(ChatMsgListActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // 获取adapter里面的数据对象
        ChatGroupMsgEntity entity = (ChatGroupMsgEntity) activity.mAdapter.getItem(position);

        // Any index other than 0 does nothing, and the swipe menu is always handed back false.
        switch (index) {
            case 0:
                activity.deleteItem(activity.mAdapter, position);
                break;
            default:
                break;
        }
        return false;
    }
}
