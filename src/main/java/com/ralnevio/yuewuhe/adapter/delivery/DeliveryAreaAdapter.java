/*
 * Shows delivery areas, one row per area, with the area name on one line and its time windows on
 * another. getView inflates a row or reuses the recycled one, looks up both text views through the
 * cached-view helper, and builds the time text with formatTimes.
 */
package com.ralnevio.yuewuhe.adapter.delivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.delivery.DeliveryUserAreaEntity;
import com.ralnevio.yuewuhe.data.delivery.DeliveryUserAreaTimeEntity;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class DeliveryAreaAdapter extends BaseAdapter {

    private List<DeliveryUserAreaEntity> areas;

    private ImageLoader manager = new ImageLoader();

    private LayoutInflater inflater;

    public DeliveryAreaAdapter(Context context, List<DeliveryUserAreaEntity> areas) {
        this.inflater = LayoutInflater.from(context);
        this.areas = areas;
    }

    /**
     * Joins each window as "from-to" plus a tab, so windows 9-11 and 14-16 give "9-11\t14-16\t",
     * trailing tab included; a null or empty list gives an empty string.
     */
    private String formatTimes(List<DeliveryUserAreaTimeEntity> times) {
        StringBuffer timeString = new StringBuffer();
        if (times == null || times.isEmpty()) {
            return timeString.toString();
        }
        for (DeliveryUserAreaTimeEntity time : times) {
            timeString.append(time.getFrom() + "-" + time.getTo() + "\t");
        }
        return timeString.toString();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return areas == null ? 0 : areas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the area entity, so callers receive an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; lookups rely on the cached-view helper rather than a
        // holder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.delivery_userinfo_area_item, parent, false);
        }

        DeliveryUserAreaEntity area = areas.get(position);

        TextView areasView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.delivery_userinfo_area_item_areas);
        TextView timeView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.delivery_userinfo_area_item_time);

        areasView.setText(area.getName());
        timeView.setText(formatTimes(area.getTime()));

        return convertView;
    }
}
