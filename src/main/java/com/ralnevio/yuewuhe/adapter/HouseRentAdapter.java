/*
 * Lists rent options as condition rows. The one selected row shows a check image and yellow_fe
 * text, while the others get gray_8d and no image. The selected index is fixed in the constructor,
 * and -1 matches no row; setItems swaps the list and triggers a redraw.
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
import com.ralnevio.yuewuhe.data.house.HouseRentEntity;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class HouseRentAdapter extends BaseAdapter {
    private List<HouseRentEntity> items;
    private Context context;
    private int selectedIndex = -1;
    private LayoutInflater inflater;

    public HouseRentAdapter(Context context, List<HouseRentEntity> items, int selectedIndex) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        inflater = LayoutInflater.from(this.context);
    }

    public void setItems(List<HouseRentEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem tolerates a null list, but getView indexes items directly and relies on being
        // called only for positions below getCount.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the row's layout params
            // without adding it to the parent.
            convertView = inflater.inflate(R.layout.csl_find_commodity_condition_item, parent, false);
        }

        TextView titleView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.item_name);
        ImageView imgView = (ImageView) ViewHolderUtils.findCachedView(convertView, R.id.item_img);

        titleView.setText(items.get(position).getTitle());

        // e.g. selectedIndex 2 highlights only the third row; after setItems the same index
        // applies to whatever row now sits there.
        if (selectedIndex == position) {
            imgView.setVisibility(View.VISIBLE);
            titleView.setTextColor(context.getResources().getColor(R.color.yellow_fe));
        } else {
            imgView.setVisibility(View.GONE);
            titleView.setTextColor(context.getResources().getColor(R.color.gray_8d));
        }

        return convertView;
    }
}
