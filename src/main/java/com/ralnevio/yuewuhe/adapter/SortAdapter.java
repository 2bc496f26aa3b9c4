/*
 * Adapter for top-level sort entries. Each row shows a picture, a title and a nested grid of the
 * entry's sub-sorts. A SortViewHolder stored as the row's tag keeps its views, so the lookups
 * happen only when a row is inflated. On each bind the grid gets a new SecondSortAdapter and a
 * SortItemClickListener, which uses this adapter's context to start the next screen.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;

import java.util.List;

public class SortAdapter extends BaseAdapter {

    /**
     * Package-visible so SortItemClickListener can start activities from it.
     */
    Context context;
    private List<AppUsedSortEntity> entities;
    private ImageLoader imageLoader = new ImageLoader();

    public SortAdapter(Context context, List<AppUsedSortEntity> entities) {

        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities == null ? null : entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppUsedSortEntity entity = entities.get(position);
        SortViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.csl_used_sort_list_item, null);
            viewHolder = new SortViewHolder(this);
            viewHolder.picView = (ImageView) convertView.findViewById(R.id.used_sort_list_pic);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.used_sort_list_title);
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.used_sort_list_gridview);
            // The holder is kept in the tag so that the else branch can restore it for recycled
            // rows.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SortViewHolder) convertView.getTag();
        }
        // A fresh adapter and listener are made on every bind, so a recycled row's grid shows and
        // responds to the current entry rather than an earlier one.
        SecondSortAdapter adapter = new SecondSortAdapter(context, entity.getSub());
        imageLoader.display(viewHolder.picView, entity.getPic());
        viewHolder.titleView.setText(entity.getTitle());
        viewHolder.gridView.setAdapter(adapter);
        viewHolder.gridView.setOnItemClickListener(new SortItemClickListener(this,entity));
        return convertView;
    }

}
