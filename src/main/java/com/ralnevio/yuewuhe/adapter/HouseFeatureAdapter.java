/*
 * Binds house equipment entities to feature rows, each showing a title and one of two pictures.
 * The entity's flag picks both the text color and which picture URL is loaded, and account id 61
 * swaps one displayed title. The list and context come from the constructor and are not replaced
 * later.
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
import com.ralnevio.yuewuhe.data.home.AppHouseEquipmentEntity;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class HouseFeatureAdapter extends BaseAdapter {
    private List<AppHouseEquipmentEntity> equipments;
    private Context context;

    private ImageLoader imageLoader = new ImageLoader();

    public HouseFeatureAdapter(Context context, List<AppHouseEquipmentEntity> equipments) {
        this.context = context;
        this.equipments = equipments;
    }

    /**
     * Null list gives null; a position outside the list throws from List.get.
     */
    public AppHouseEquipmentEntity getEquipment(int position) {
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
        AppHouseEquipmentEntity equipment = equipments.get(position);
        View view = convertView;
        if (convertView == null) {
            // Rows inflate with a null root, so the layout's own root params are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.csl_house_feature_list_item, null);
        }

        TextView nameView = (TextView) ViewHolderUtils.findCachedView(view, R.id.house_feature_item_name);
        ImageView imgView = (ImageView) ViewHolderUtils.findCachedView(view, R.id.house_feature_item_img);

        String itemName = equipment.getTitle();
        // For account id 61, a title equal to 地铁 once trimmed is shown as 火车; the entity keeps its
        // title.
        if (AppConfig.accountId == 61 && itemName != null && "地铁".equals(itemName.trim())) {
            itemName = "火车";
        }
        nameView.setText(itemName);
        // Only flag "1" selects gray_40 text and picture1; null or any other flag falls to gray_91
        // and picture0, e.g. flag "0" loads picture0.
        if (equipment.getFlag() != null && equipment.getFlag().equals("1")) {
            nameView.setTextColor(context.getResources().getColor(R.color.gray_40));
            imageLoader.displayImage(imgView, equipment.getPicture1());
        } else {
            nameView.setTextColor(context.getResources().getColor(R.color.gray_91));
            imageLoader.displayImage(imgView, equipment.getPicture0());
        }

        return view;
    }


}
