/*
 * Adapts used-list item beans to rows showing image, title, district and a formatted price. The
 * constructor's layoutType picks the row layout: 2 selects home_used_item1 and any other value
 * home_used_item. An optional ViewSize sets the image's exact size. Child views are cached in a
 * UsedViewHolder tag so recycled rows skip findViewById.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.model.ViewSize;
import com.ralnevio.yuewuhe.data.used.UsedListItemBean;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

import java.util.List;

public class UsedListAdapter extends BaseAdapter {

    private List<UsedListItemBean> items;
    private int layoutType;
    private LayoutInflater inflater;
    private ViewSize sizeProvider;
    private Context context;
    private ImageLoader imageLoader = new ImageLoader();

    public UsedListAdapter(Context context, List<UsedListItemBean> list,int layoutType,ViewSize sizeProvider) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = list;
        this.layoutType = layoutType;
        this.sizeProvider = sizeProvider;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the caller must notify for the view
     * to refresh.
     */
    public void setItems(List<UsedListItemBean> items) {
        this.items = items;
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

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsedListItemBean item = items.get(position);
        UsedViewHolder holder;

        if (convertView == null) {
            holder = new UsedViewHolder();
            // The layout is chosen only at inflation, and layoutType never changes after
            // construction, so every row of one adapter shares a layout.
            if(layoutType==2){
                convertView = inflater.inflate(R.layout.home_used_item1,null);
            }else{
                convertView = inflater.inflate(R.layout.home_used_item,null);
            }
            holder.icon = (ImageView) convertView.findViewById(R.id.used_img);
            holder.title = (TextView) convertView.findViewById(R.id.used_title);
            holder.area = (TextView) convertView.findViewById(R.id.used_area);
            holder.price = (TextView) convertView.findViewById(R.id.used_price);
            if (sizeProvider!=null)
            {
                // The icon, not the row, gets the ViewSize dimensions, e.g. 240x180 sets the image
                // to exactly 240x180 px.
                holder.icon.getLayoutParams().height = sizeProvider.getHeight();
                holder.icon.getLayoutParams().width = sizeProvider.getWidth();
            }
			convertView.setTag(holder);
		} else {
            holder = (UsedViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(holder.icon,item.getImage());
		holder.title.setText(item.getTitle());
		// The price is formatted by PriceUtils and passed as the single argument to the currency
		// string built from the context.
		String priceStr = ResourceStringFormatter.getCurrencyString(context,
                new Object[]{PriceUtils.formatPrice(item.getPrice())});
		holder.price.setText(priceStr);
		holder.area.setText(item.getDistrict());
		return convertView;
	}
}
