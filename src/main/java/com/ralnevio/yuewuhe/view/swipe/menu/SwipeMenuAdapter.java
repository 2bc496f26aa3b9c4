/*
 * Wraps the list's own adapter so each row comes back inside a SwipeMenuLayout. A new row gets a
 * SwipeMenu that the list's creator fills for that row's view type. A recycled row keeps its menu,
 * is closed at once and has its content refilled. Every other adapter call is passed straight to
 * the wrapped adapter.
 */
package com.ralnevio.yuewuhe.view.swipe.menu;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the list's adapter: every row view is put in a SwipeMenuLayout with the menu the
 * creator builds for its view type.
 */
class SwipeMenuAdapter implements WrapperListAdapter {

    private final ListAdapter mAdapter;

    private final SwipeMenuListView mListView;

    SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
        mAdapter = adapter;
        mListView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        // ListView only hands back a convert view of the same view type, so a recycled layout
        // already holds a menu made for this row's type.
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            // Closing before reuse keeps an open menu from showing on another row. Any close
            // callback this fires still reports the row's old position, because setPosition runs
            // below.
            layout.closeMenu();
            // The row view is reused in place, so it stays in the layout.
            mAdapter.getView(position, layout.getContentView(), parent);
        } else {
            View contentView = mAdapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(parent.getContext());
            menu.setViewType(mAdapter.getItemViewType(position));
            SwipeMenuCreator creator = mListView.getMenuCreator();
            // With no creator set the menu stays empty, which gives a zero-width menu view that
            // the list will not swipe.
            if (creator != null) {
                creator.onCreateMenu(menu);
            }
            SwipeMenuView menuView = new SwipeMenuView(menu, mListView);
            layout = new SwipeMenuLayout(parent.getContext(), contentView, menuView, mListView);
        }
        // Set on every call, for new and reused rows alike, so button clicks and state callbacks
        // report the row's current position.
        layout.getMenuView().setPosition(position);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }
}
