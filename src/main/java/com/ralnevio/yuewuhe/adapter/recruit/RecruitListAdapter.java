/*
 * Binds recruitment entries into list rows through the shared list adapter base, filling title,
 * company, address and picture, and showing a top marker for entries whose isTop is non-zero.
 */
package com.ralnevio.yuewuhe.adapter.recruit;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;

import java.util.Collection;

public class RecruitListAdapter extends BaseListAdapter<RecruitBean> {

    private ImageLoader imageLoader = new ImageLoader();

    /**
     * Field initializers run after the super constructor, so this depends on the base having set
     * context by then.
     */
    private String[] typeNames = context.getResources().getStringArray(R.array.bbg_rentaltype);

    public RecruitListAdapter(AbsListView listView, Collection<RecruitBean> data) {
        super(listView, data, R.layout.recruit_list_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, RecruitBean item, boolean bool) {
        ImageView iconView = (ImageView) viewHolder.getView(R.id.recruit_item_img);
        TextView titleView = (TextView) viewHolder.getView(R.id.recruit_item_title);
        TextView companyView = (TextView) viewHolder.getView(R.id.recruit_item_companyname);
        TextView addressView = (TextView) viewHolder.getView(R.id.recruit_item_address);
        TextView topView = (TextView) viewHolder.getView(R.id.recruit_item_title_top);
        titleView.setText(item.getTitle());
        addressView.setText(item.getAddress());
        companyView.setText(item.getCompany());
        // True gives the loader a default picture.
        if (bool) {
            imageLoader.displayImage(iconView, item.getImage(), R.drawable.cs_pub_default_pic);
        } else {
            imageLoader.displayImage(iconView, item.getImage());
        }

        // Any non-zero isTop shows the marker. Both branches set visibility because rows are
        // reused.
        if (item.getIsTop() == 0) {
            topView.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
        }

    }
}
