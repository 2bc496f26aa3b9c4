/*
 * Binds home service entities to grid cells of icon and title, holding the child views in a
 * ServiceGridViewHolder set as each cell's tag. When a ViewSize is supplied, a newly inflated cell
 * takes that size and its icon takes half of each dimension. Its title gets a pixel text size
 * derived from the width. Per item, the icon's visibility follows whether an image URL is present,
 * and the title color follows the entity's hex color or gray_4a.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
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

public class ServiceGridAdapter extends BaseAdapter {
    private List<AppServiceEntity> items;
    private LayoutInflater inflater;
    private ViewSize sizeProvider;
    private Context context;

    private ImageLoader imageLoader = new ImageLoader();

    public ServiceGridAdapter(Context context, List<AppServiceEntity> items,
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
        ServiceGridViewHolder holder = null;
        if (convertView == null) {
            holder = new ServiceGridViewHolder();
            convertView = inflater.inflate(R.layout.home_osservice1_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.os_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.os_item_title);
            if (sizeProvider != null) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(sizeProvider.getWidth(),sizeProvider.getHeight()));
                // e.g. a 200x160 cell gets a 100x80 icon; integer division drops the remainder for
                // odd sizes.
                holder.icon.getLayoutParams().height = sizeProvider.getHeight() / 2;
                holder.icon.getLayoutParams().width = sizeProvider.getWidth() / 2;

                // title text size follows the item width
                int icon_margin = (int) (sizeProvider.getWidth() / 3.0F);
                // For width 300, icon_margin is 100 and the title is 42 px; the (int) cast
                // truncates, so width 301 also yields 100.
                float title_text_size = icon_margin * 0.42F;
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_text_size);
            }
			convertView.setTag(holder);
		} else {
            holder = (ServiceGridViewHolder) convertView.getTag();
		}
		// Reset before rebinding so a recycled cell never keeps the previous item's bitmap.
		holder.icon.setImageBitmap(null);
        if (!StringUtils.isBlank(item.getImageUrl())) {
            holder.icon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(holder.icon,item.getImageUrl());
        }else{
            holder.icon.setVisibility(View.GONE);
        }
		holder.title.setText(item.getTitle());
        if (!StringUtils.isBlank(item.getColor())) {
            // A hex color without the leading '#' is expected, e.g. "333333"; an invalid string
            // throws from Color.parseColor.
            holder.title.setTextColor(Color.parseColor("#" + item.getColor()));
        }else{
            holder.title.setTextColor(context.getResources().getColor(R.color.gray_4a));
        }
		return convertView;
	}
}
