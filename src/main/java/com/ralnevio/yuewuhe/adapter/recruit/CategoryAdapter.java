/*
 * Lists recruitment categories as rows of a title and a marker image, highlighting the row whose
 * index equals the selected position given at construction. No setter changes the selection
 * afterwards. A value of -1, or any index outside the list, highlights no row.
 */
package com.ralnevio.yuewuhe.adapter.recruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.home.AppRecruitCategoryEntity;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<AppRecruitCategoryEntity> categories;

    /**
     * Index of the highlighted row, compared directly with each row's position.
     */
    private int selectedPosition = -1;

    public CategoryAdapter(Context context, List<AppRecruitCategoryEntity> entities, int selectedPosition) {
        this.context = context;
        this.categories = entities;
        this.selectedPosition = selectedPosition;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list returns null, but an out-of-range index still throws from the list.
        return categories == null ? null : categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.csl_find_commodity_condition_item, parent, false);
        }
        TextView itemNameView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.item_name);
        ImageView itemImgView = (ImageView) ViewHolderUtils.findCachedView(convertView, R.id.item_img);
        itemNameView.setText(categories.get(position).getTitle());
        // Both branches set visibility and color because reused rows keep the previous row's look;
        // with selectedPosition 2, only row 2 shows the marker and yellow text.
        if (selectedPosition == position) {
            itemImgView.setVisibility(View.VISIBLE);
            itemNameView.setTextColor(context.getResources().getColor(R.color.yellow_fe));
        } else {
            itemImgView.setVisibility(View.GONE);
            itemNameView.setTextColor(context.getResources().getColor(R.color.gray_8d));
        }
        return convertView;
    }
}
