/*
 * Populates list rows from home service entities; each row's icon, title and description views are
 * held in a ServiceListViewHolder attached as the row tag. Row size comes from an optional
 * ViewSize at inflation time. Per item, the icon is hidden when the image URL is blank, and the
 * title takes the entity's hex color or gray_4a.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.model.ViewSize;
import com.ralnevio.yuewuhe.data.home.AppServiceEntity;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {
    private List<AppServiceEntity> items;
    private LayoutInflater inflater;
    private ViewSize sizeProvider;
    private Context context;
    private ImageLoader imageLoader = new ImageLoader();

    public ServiceListAdapter(Context context, List<AppServiceEntity> items,
                              ViewSize sizeProvider) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.sizeProvider = sizeProvider;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list without the null guard that getCount has.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppServiceEntity item = items.get(position);
        ServiceListViewHolder holder = null;
        if (convertView == null) {
            holder = new ServiceListViewHolder();
            // Only this branch builds the holder and applies the size; the else branch expects the
            // tag to be a ServiceListViewHolder set here.
            convertView = inflater.inflate(R.layout.home_osservice2_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.os_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.os_item_title);
            holder.desc = (TextView) convertView.findViewById(R.id.os_item_desc);
            if(sizeProvider!=null){
                convertView.setLayoutParams(new AbsListView.LayoutParams(sizeProvider.getWidth(),sizeProvider.getHeight()));
            }
			convertView.setTag(holder);
		} else {
            holder = (ServiceListViewHolder) convertView.getTag();
		}
		// Clearing first means a reused row does not keep the earlier item's icon, even when the
		// new item has no image URL.
		holder.icon.setImageBitmap(null);
        if (!StringUtils.isBlank(item.getImageUrl())) {
            holder.icon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(holder.icon,item.getImageUrl());
        }else{
            holder.icon.setVisibility(View.GONE);
        }
		holder.title.setText(item.getTitle());
        holder.desc.setText(item.getDescription());
        // e.g. color "e84a3c" gives "#e84a3c"; blank falls back to gray_4a, and malformed text
        // makes parseColor throw.
        if (!StringUtils.isBlank(item.getColor())) {
            holder.title.setTextColor(Color.parseColor("#" + item.getColor()));
        }else{
            holder.title.setTextColor(context.getResources().getColor(R.color.gray_4a));
        }
		return convertView;
	}
}
