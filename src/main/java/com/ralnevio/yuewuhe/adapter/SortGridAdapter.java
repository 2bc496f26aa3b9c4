/*
 * Fills a grid of used-goods categories, one cell per AppUsedSortEntity with its title and
 * picture. The list is the caller's and is set once in the constructor. Inflation uses the parent
 * view's context, so the adapter stores no Context of its own.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

/**
 * 二手首页头部的分类格子：图标和名称
 */
public class SortGridAdapter extends BaseAdapter {

    private List<AppUsedSortEntity> sorts;
    private ImageLoader imageLoader = new ImageLoader();

    public SortGridAdapter(List<AppUsedSortEntity> sorts) {
        this.sorts = sorts;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return sorts == null ? 0 : sorts.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns null instead of failing.
        return sorts == null ? null : sorts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, and both the title and the picture are set again on each
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.csl_used_main_sort_item, parent, false);
        }
        ImageView picView = ViewHolderUtils.findCachedView(convertView, R.id.used_main_sort_pic);
        TextView titleView = ViewHolderUtils.findCachedView(convertView, R.id.used_main_sort_title);
        AppUsedSortEntity entity = sorts.get(position);
        titleView.setText(entity.getTitle());
        // The default picture is passed to the loader along with the picture's address.
        imageLoader.display(picView, entity.getPic(), R.drawable.cs_pub_default_pic);
        return convertView;
    }
}
