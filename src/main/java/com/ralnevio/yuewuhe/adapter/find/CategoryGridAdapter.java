/*
 * Shows up to six categories as grid cells, each with the category's picture and title. Cells are
 * reused through convertView, and child views are looked up with ViewHolderUtils.findCachedView
 * instead of a holder class.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.home.AppFindProductCategotyEntity;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

/**
 * 分类网格,最多显示6个
 */
public class CategoryGridAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader = new ImageLoader();
    private List<AppFindProductCategotyEntity> categories;

    public CategoryGridAdapter(List<AppFindProductCategotyEntity> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // Caps the count at six: a list of 10 yields 6 cells, and a list of 4 yields 4. The grid
        // therefore never asks getItem or getView for a position past 5.
        return categories.size() <= 6 ? categories.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The context is taken from the parent the first time a cell is inflated, then reused
            // for every later inflation.
            context = parent.getContext();
            convertView = LayoutInflater.from(context).inflate(R.layout.find_item_type_grid, parent, false);
        }
        ImageView logoView = (ImageView) ViewHolderUtils.findCachedView(convertView, R.id.iv_type_icon);
        TextView nameView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.tv_type_name);

        AppFindProductCategotyEntity category = categories.get(position);
        imageLoader.display(logoView, category.getPic());
        nameView.setText(category.getTitle());
        return convertView;
    }
}
