package com.ralnevio.yuewuhe.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛模块选择弹窗
 * <p>
 * Drops down under the forum's top bar, as wide as the screen, with the forum modules in a
 * four-column grid. Tapping a module closes the window and passes the tap to the item click
 * listener (the position indexes the list given in the constructor or setCategoryList).
 */
public class ModulePopupWindow extends PopupWindow {

    private final Context mContext;

    private final List<AppForumCategoryEntity> mCategories = new ArrayList<AppForumCategoryEntity>();

    private final AdapterView.OnItemClickListener mItemClickListener;

    private final ModuleAdapter mAdapter;

    public ModulePopupWindow(Context context, List<AppForumCategoryEntity> categories,
                             AdapterView.OnItemClickListener listener) {
        super(context);
        mContext = context;
        mItemClickListener = listener;
        if (categories != null) {
            mCategories.addAll(categories);
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_module_popup, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.module_popup_grid);
        mAdapter = new ModuleAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new ModuleClickListener());
        // Touches on the dimmed area under the grid close the window.
        contentView.findViewById(R.id.module_popup_shade).setOnClickListener(new ShadeClickListener());
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Replaces the modules shown; an open window updates at once.
     */
    public void setCategoryList(List<AppForumCategoryEntity> categories) {
        mCategories.clear();
        if (categories != null) {
            mCategories.addAll(categories);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the window under the anchor.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    private final class ModuleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_module_popup, parent, false);
            }
            TextView titleTv = (TextView) convertView.findViewById(R.id.module_item_title);
            titleTv.setText(mCategories.get(position).title);
            return convertView;
        }
    }

    private final class ModuleClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismiss();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(parent, view, position, id);
            }
        }
    }

    private final class ShadeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
