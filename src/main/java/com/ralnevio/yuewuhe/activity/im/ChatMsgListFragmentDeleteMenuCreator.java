/*
 * Builds the swipe menu for each row of the chat list fragment. It adds one red delete button
 * titled "删除", 70 dp wide with white size-15 text. ChatMsgListFragmentDeleteItemListener sees that
 * button as index 0.
 */
package com.ralnevio.yuewuhe.activity.im;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenu;
import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenuCreator;
import com.ralnevio.yuewuhe.view.swipe.menu.SwipeMenuItem;

class ChatMsgListFragmentDeleteMenuCreator implements SwipeMenuCreator {

    final ChatMsgListFragment fragment;


    ChatMsgListFragmentDeleteMenuCreator(ChatMsgListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onCreateMenu(SwipeMenu menu) {
        // The context and the width conversion both come from the fragment's mActivity field, so
        // that field must be set before any menu is built.
        SwipeMenuItem openItem = new SwipeMenuItem(fragment.mActivity.getApplicationContext());
        openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // set item width
        openItem.setWidth(DensityUtils.dpToPx(fragment.mActivity, 70.0F));
        // set item title fontsize
        openItem.setTitleSize(15);
        // set item title font color
        openItem.setTitleColor(Color.WHITE);
        // set item title
        openItem.setTitle("删除");
        // add to menu
        menu.addMenuItem(openItem);
    }
}
