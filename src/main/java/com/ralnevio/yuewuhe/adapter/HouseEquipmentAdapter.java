/*
 * Feeds a list of house equipment beans to an AdapterView, one inflated feature row per bean.
 * getView fills each row's name and picture and shows or hides a strike line. The bean's flag
 * chooses between the struck-out look and the plain one, and one account id changes a displayed
 * name. The list and context are set in the constructor only.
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
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.house.HouseEquipmentBean;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class HouseEquipmentAdapter extends BaseAdapter {
    private List<HouseEquipmentBean> equipments;
    private Context context;

    /**
     * One ImageLoader per adapter, shared by every row this adapter binds.
     */
    private ImageLoader imageLoader = new ImageLoader();

    public HouseEquipmentAdapter(Context context, List<HouseEquipmentBean> equipments) {
        this.context = context;
        this.equipments = equipments;
    }

    /**
     * Returns null when the list itself is null; otherwise indexes it directly, so an out-of-range
     * position throws.
     */
    public HouseEquipmentBean getEquipment(int position) {
        if (equipments == null) {
            return null;
        }
        return equipments.get(position);
    }

    @Override
    public int getCount() {
        return equipments == null ? 0 : equipments.size();
    }

    @Override
    public Object getItem(int position) {
        return getEquipment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HouseEquipmentBean equipment = equipments.get(position);
        View view = convertView;
        if (convertView == null) {
            // Inflating with a null root drops the layout params declared on the row's root
            // element.
            view = LayoutInflater.from(context).inflate(R.layout.csl_house_feature_list_item, null);
        }

        TextView nameView = (TextView) ViewHolderUtils.findCachedView(view, R.id.house_feature_item_name);
        ImageView imgView = (ImageView) ViewHolderUtils.findCachedView(view, R.id.house_feature_item_img);
        View delLine = ViewHolderUtils.findCachedView(view, R.id.house_feature_del_line);

        String itemName = equipment.getName();
        // When AppConfig.accountId is 61, an item named 地铁 (after trimming) is displayed as 火车;
        // only the displayed text changes, not the bean.
        if (AppConfig.accountId == 61 && itemName != null && "地铁".equals(itemName.trim())) {
            itemName = "火车";
        }
        nameView.setText(itemName);
        imageLoader.displayImage(imgView, equipment.getPicture());
        // Flag "0" renders the name in gray_91 with the strike line visible; any other value uses
        // gray_61 and hides it. The flag must be non-null here.
        if (equipment.getFlag().equals("0")) {
            nameView.setTextColor(context.getResources().getColor(R.color.gray_91));
            delLine.setVisibility(View.VISIBLE);
        } else {
            nameView.setTextColor(context.getResources().getColor(R.color.gray_61));
            delLine.setVisibility(View.GONE);
        }

        return view;
    }


}
