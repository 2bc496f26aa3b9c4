package com.ralnevio.yuewuhe.view.popup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.callback.MenuItemCallback;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;
import com.ralnevio.yuewuhe.utils.MenuItemFactory;

import java.util.List;

/**
 * 标题栏右上角的更多菜单
 * <p>
 * Drops down under the anchor with one row per menu item; the message row shows its unread
 * count and the collect row reads "收藏" or "取消收藏" after setCollectState. A tapped row closes
 * the menu and goes to the MenuItemCallback; when that returns false (not handled) the menu opens
 * the home page for the home item and the message list for the message item. A MenuDropListener
 * instead handles every item itself.
 */
public class MenuPopupWindow extends PopupWindow {

    /** 菜单项点击回调：所有菜单项都由它处理 */
    public interface MenuDropListener {
        void onItemClick(OMenuItem item, int position);
    }

    /** Activities opened for items the callback leaves unhandled. */
    private static final String HOME_ACTIVITY = "com.ralnevio.yuewuhe.activity.MainActivity";
    private static final String MESSAGE_ACTIVITY = "com.ralnevio.yuewuhe.activity.NotificationListActivity";

    private final Context mContext;

    private final List<OMenuItem> mItems;

    private final MenuItemCallback mCallback;

    private final MenuDropListener mDropListener;

    private final LinearLayout mListLayout;

    private int mCollectState;

    public MenuPopupWindow(Context context, List<OMenuItem> items, MenuItemCallback callback) {
        this(context, items, callback, null);
    }

    public MenuPopupWindow(Context context, List<OMenuItem> items, MenuDropListener listener) {
        this(context, items, null, listener);
    }

    private MenuPopupWindow(Context context, List<OMenuItem> items, MenuItemCallback callback,
                            MenuDropListener listener) {
        super(context);
        mContext = context;
        mItems = items;
        mCallback = callback;
        mDropListener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_menu_popup, null);
        mListLayout = (LinearLayout) contentView.findViewById(R.id.menu_popup_list);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches and the back key to close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * @param collectState 1 when the page is already collected, 0 otherwise
     */
    public void setCollectState(int collectState) {
        mCollectState = collectState;
    }

    /**
     * Shows the menu under the anchor, aligned to its right edge.
     */
    public void show(View anchor) {
        buildRows();
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = anchor.getWidth() - getContentView().getMeasuredWidth();
        showAsDropDown(anchor, xOff, 0);
    }

    private void buildRows() {
        mListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mItems.size(); i++) {
            OMenuItem item = mItems.get(i);
            if (item == null) {
                continue;
            }
            View row = inflater.inflate(R.layout.item_menu_popup, mListLayout, false);
            TextView titleTv = (TextView) row.findViewById(R.id.menu_item_title);
            TextView badgeTv = (TextView) row.findViewById(R.id.menu_item_badge);
            if (item.getType() == MenuItemFactory.TYPE_COLLECT) {
                titleTv.setText(mCollectState == 1 ? R.string.menu_popup_uncollect : R.string.menu_popup_collect);
            } else {
                titleTv.setText(item.getTitle());
            }
            if (item.getIconRes() != 0) {
                titleTv.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
            }
            int msgNumber = item.getMsgNumber();
            if (item.getType() == MenuItemFactory.TYPE_MESSAGE && msgNumber > 0) {
                badgeTv.setVisibility(View.VISIBLE);
                badgeTv.setText(msgNumber > 99 ? "99+" : String.valueOf(msgNumber));
            } else {
                badgeTv.setVisibility(View.GONE);
            }
            row.setOnClickListener(new RowClickListener(item, i));
            mListLayout.addView(row);
        }
    }

    final void onRowClick(OMenuItem item, int position) {
        dismiss();
        if (mDropListener != null) {
            mDropListener.onItemClick(item, position);
            return;
        }
        if (mCallback != null && mCallback.onMenuItemClick(item, position)) {
            return;
        }
        if (item.getType() == MenuItemFactory.TYPE_HOME) {
            open(HOME_ACTIVITY, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (item.getType() == MenuItemFactory.TYPE_MESSAGE) {
            open(MESSAGE_ACTIVITY, 0);
        }
    }

    /**
     * Opens an activity of the app by name, if the app declares it.
     */
    private void open(String className, int flags) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mContext.getPackageName(), className));
        intent.addFlags(flags);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }

    private final class RowClickListener implements View.OnClickListener {

        private final OMenuItem item;

        private final int position;

        RowClickListener(OMenuItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onRowClick(item, position);
        }
    }
}
