/*
 * List adapter for yellow-page shops that binds a logo, a name, a phone number, an optional
 * distance and a delete view shown only in delete mode. Callers supply the user's location and two
 * click listeners. The call layout and the delete view carry their shop as a tag, so each listener
 * finds its shop through getTag. The distance is computed on every bind from the user's
 * coordinates and the shop's coordinates, which are stored as text.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.view.CircleImageView;

import java.util.List;

public class YellowPageAdapter extends BaseListAdapter<YellowPageBean> {
    private View.OnClickListener callClickListener;
    /**
     * Both coordinates default to zero, which convert reads as no known location.
     */
    private double userLatitude;
    private double userLongitude;
    private final ImageLoader imageLoader = new ImageLoader();
    private boolean deleteMode;
    private View.OnClickListener deleteClickListener;

    public YellowPageAdapter(Context context, AbsListView absListView, List<YellowPageBean> list) {
        super(absListView, list, R.layout.yellowpage_item_list);
    }

    public void setUserLocation(double userLatitude, double userLongitude) {
        this.userLatitude = userLatitude;
        this.userLongitude = userLongitude;
    }

    public void setCallClickListener(View.OnClickListener callClickListener) {
        this.callClickListener = callClickListener;
    }

    @Override
    public void convert(ViewHolder holder, YellowPageBean item, boolean fastMode) {
        CircleImageView headImg = (CircleImageView) holder.getView(R.id.head_img);
        TextView tvDistance = (TextView) holder.getView(R.id.distance_tv);
        TextView tvName = (TextView) holder.getView(R.id.item_name_tv);
        TextView tvPhone = (TextView) holder.getView(R.id.item_phone_tv);
        LinearLayout layoutCall = (LinearLayout) holder.getView(R.id.call_layout);
        TextView tvDelete = (TextView) holder.getView(R.id.delete_tv);
        
        if(deleteMode){
        	tvDelete.setVisibility(View.VISIBLE);
    	}else{
    		tvDelete.setVisibility(View.GONE);
    	}

        // A location of exactly 0,0 hides the distance instead of computing it.
        if(userLatitude == 0 && userLongitude == 0){
            tvDistance.setVisibility(View.GONE);
        }else{
            tvDistance.setVisibility(View.VISIBLE);
            // Longitude is passed before latitude for both points. The shop's coordinates must
            // parse as doubles, because Double.parseDouble throws otherwise.
            String distanceStr = MiscUtils.formatDistance(userLongitude, userLatitude, Double.parseDouble(item.getLongitude()), Double.parseDouble(item.getLatitude()));
            tvDistance.setText(distanceStr);
        }
        if(fastMode)
            imageLoader.display(headImg, item.getLogo_pic(), R.drawable.cs_pub_small_icon);
        else
            imageLoader.display(headImg, item.getLogo_pic());
        tvName.setText(item.getShop_name());
        tvPhone.setText(item.getTelephone());
        layoutCall.setTag(item);
        layoutCall.setOnClickListener(callClickListener);
        tvDelete.setTag(item);
        tvDelete.setOnClickListener(deleteClickListener);
    }
    /**
     * Redraws the list at once. setDeleteModeNoNotify only sets the flag, for a caller that
     * refreshes later.
     */
    public void setDeleteMode(boolean b){
		deleteMode = b;
		this.notifyDataSetChanged();
	}
    /**
     * Delete clicks are bound in convert, so a listener set after rows are drawn reaches them only
     * on their next bind.
     */
    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}
    public void setDeleteModeNoNotify(boolean b){
		deleteMode = b;
	}
}
