/*
 * Lays out one button per menu item, left to right in item order. Taps go to the list's item click
 * listener with the row position and the button's index. The adapter updates the position on each
 * bind. SwipeMenuLayout sets the owning layout, which is closed after a tap unless the listener
 * asks to keep it open.
 */
package com.ralnevio.yuewuhe.view.swipe.menu;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of menu buttons shown behind a swiped list row.
 */
class SwipeMenuView extends LinearLayout {

    private final SwipeMenu mMenu;

    private final SwipeMenuListView mListView;

    private SwipeMenuLayout mLayout;

    private int mPosition;

    SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        mMenu = menu;
        mListView = listView;
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addView(createButton(items.get(i), i));
        }
    }

    private View createButton(SwipeMenuItem item, int index) {
        TextView button = new TextView(getContext());
        // Item width is in pixels, so an item left at width 0 gets a zero-width button.
        button.setLayoutParams(new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        button.setGravity(Gravity.CENTER);
        button.setSingleLine(true);
        button.setText(item.getTitle());
        if (item.getTitleSize() > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        }
        // The colour is applied as given, so an item whose colour was never set gets 0, a fully
        // transparent colour.
        button.setTextColor(item.getTitleColor());
        if (item.getBackground() != null) {
            button.setBackgroundDrawable(item.getBackground());
        }
        button.setOnClickListener(new ButtonClickListener(index));
        return button;
    }

    void setLayout(SwipeMenuLayout layout) {
        mLayout = layout;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getPosition() {
        return mPosition;
    }

    private final class ButtonClickListener implements View.OnClickListener {

        private final int index;

        ButtonClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            SwipeMenuItemClickListener listener = mListView.getMenuItemClickListener();
            // The position is read at tap time, so a reused row reports its current one; with no
            // listener the menu closes.
            boolean keepOpen = listener != null && listener.onMenuItemClick(mPosition, mMenu, index);
            if (!keepOpen && mLayout != null && mLayout.isOpen()) {
                mLayout.smoothCloseMenu();
            }
        }
    }
}
