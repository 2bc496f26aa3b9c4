/*
 * Binds house listing items into rows through BaseListAdapter, which supplies the row layout, the
 * context and per-row ViewHolder lookups. convert fills title, address, a room/type line, price
 * and image, and shows a delete button while delete mode is on. One shared click listener serves
 * every delete button and finds its item from the button's tag.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;

import java.util.Collection;

public class HouseInfoListAdapter extends BaseListAdapter<HouseListItemBean> {
    private View.OnClickListener deleteClickListener;
    private boolean deleteMode;
    private ImageLoader imageLoader = new ImageLoader();

    private String[] rentalTypes;

    public HouseInfoListAdapter(AbsListView view, Collection<HouseListItemBean> mDatas) {
        super(view, mDatas, R.layout.csl_house_info_list_item);
        // Reads the context set up by the super constructor, so it must come after super; the
        // array holds the 1-based room labels used for account id 61.
        rentalTypes = context.getResources().getStringArray(R.array.bbg_rentaltype);
    }

    public void setOnDeleteClickListener(View.OnClickListener mDeleteListener) {
        this.deleteClickListener = mDeleteListener;
    }

    @Override
    public void convert(ViewHolder holder, HouseListItemBean item, boolean isScrolling) {
        ImageView imgView = (ImageView) holder.getView(R.id.house_item_img);
        TextView house_item_title = (TextView) holder.getView(R.id.house_item_title);
        TextView house_item_address = (TextView) holder.getView(R.id.house_item_address);
        TextView house_item_type = (TextView) holder.getView(R.id.house_item_type);
        TextView house_item_price = (TextView) holder.getView(R.id.house_item_price);
        TextView delBtn = (TextView) holder.getView(R.id.delete_tv);

        // Delete mode is a single flag for all rows, not per item.
        if (deleteMode) {
            delBtn.setVisibility(View.VISIBLE);
        } else {
            delBtn.setVisibility(View.GONE);
        }

        house_item_title.setText(item.getTitle());
        house_item_address.setText(item.getAddress());


        // Other accounts show room and area, e.g. room "2" and area "80" give "2室-80平米". For
        // account 61 the room value is a 1-based index into rentalTypes: "2" selects
        // rentalTypes[1]. Zero, negative or past-the-end values clear the text, a blank room is
        // shown as is, and non-numeric text makes parseInt throw.
        if(AppConfig.accountId!=61){
            house_item_type.setText(item.getRoom() + "室-" + item.getHousing_area() + "平米");
        }else{
            String type = item.getRoom();
            if(!StringUtils.isBlank(type)){
                int segment = Integer.parseInt(type);
                if(rentalTypes!=null&&segment>0&&rentalTypes.length > (segment-1)){
                    type = rentalTypes[segment-1];
                }else{
                    type = null;
                }
            }
            house_item_type.setText(type);
        }
        house_item_price.setText("¥" + item.getRent());
        if (isScrolling) {
            // While scrolling, cs_pub_default_pic is passed to the loader together with the image
            // URL.
            imageLoader.displayImage(imgView, item.getImage(), R.drawable.cs_pub_default_pic);
        } else {
            imageLoader.displayImage(imgView, item.getImage());
        }
        // The tag lets the shared listener tell which item's button was clicked.
        delBtn.setTag(item);
        delBtn.setOnClickListener(deleteClickListener);

    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    /**
     * Changes the flag without notifyDataSetChanged, so visible rows keep their old state until
     * they are next bound.
     */
    public void setDeleteModeSilently(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }
}
