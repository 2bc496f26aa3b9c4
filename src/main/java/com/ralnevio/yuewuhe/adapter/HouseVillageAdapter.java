/*
 * Shows one row per village bean, displaying only its name, with the list fixed at construction.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.house.HouseVillageBean;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class HouseVillageAdapter extends BaseAdapter {
    private List<HouseVillageBean> items;
    private LayoutInflater inflater;
    private Context context;

    public HouseVillageAdapter(Context context, List<HouseVillageBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null; otherwise List.get, which throws for a bad position.
        return items == null ? null : (HouseVillageBean) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows inflate against the parent without attaching, keeping the layout's root params;
            // recycled rows skip inflation.
            convertView = inflater.inflate(R.layout.csl_house_village_list_item, parent, false);
        }

        TextView nameView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.house_village_list_item_name);

        // Indexed directly: a null list reports count 0, so no row reaches here.
        final HouseVillageBean item = items.get(position);

        // Only the name is set; nothing else in the row depends on the bean.
        nameView.setText(item.getName());

        return convertView;
    }


}
