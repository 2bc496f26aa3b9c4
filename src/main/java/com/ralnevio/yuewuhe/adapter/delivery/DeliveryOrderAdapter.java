/*
 * Binds delivery orders to RecyclerView rows, choosing which views show from the order type, the
 * order status and a tab-wide state set through setState. onCreateViewHolder inflates the row and
 * captures the parent's Context, which bindOrderItem then uses for colors and price text, so
 * binding relies on a holder having been created first. Each bind tags the row root and the action
 * button with the position. The adapter is their shared click listener and routes each click by
 * view id to the item or action callback.
 */
package com.ralnevio.yuewuhe.adapter.delivery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;

import java.util.List;

public class DeliveryOrderAdapter extends RecyclerView.Adapter<DeliveryViewHolder> implements View.OnClickListener {

    private Context context;

    /**
     * Tab state set by the owner: 0 shows the distance, 1 and 2 label the action button, 3 hides
     * it, and 4 hides it and shows the complete flag.
     */
    private int state = 0;

    private List<DeliveryOrderItemEntity> entities;

    /**
     * Copied from LocationCoords once in the constructor, so later location changes show only in a
     * newly built adapter.
     */
    private double latitude;

    private double longitude;

    public DeliveryOrderAdapter(List<DeliveryOrderItemEntity> entities) {
        this.entities = entities;
        this.latitude = LocationCoords.latitude;
        this.longitude = LocationCoords.longitude;
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public DeliveryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(DeliveryViewHolder holder, int position) {
        bindOrderItem(holder, position);
    }

    public void bindOrderItem(DeliveryViewHolder holder, int position) {

        DeliveryOrderItemEntity item = entities.get(position);

        // Type 1 shows the take flag and the time block with planned and placed times. Other types
        // hide both and show the separate placed-time view instead.
        if (item.order_type == 1) {
            holder.takeFlag.setVisibility(View.VISIBLE);
            holder.timeInfoLayout.setVisibility(View.VISIBLE);
            holder.putOrderTimeView.setVisibility(View.GONE);
            holder.sendTime.setText(MiscUtils.formatSplitName(item.planned_time));
            holder.putOrderTime.setText(MiscUtils.formatSplitName(item.add_time));
        } else {
            holder.takeFlag.setVisibility(View.GONE);
            holder.timeInfoLayout.setVisibility(View.GONE);
            holder.putOrderTimeView.setVisibility(View.VISIBLE);
        }

        // Reset first because holders are reused: a row that showed the cancel image must not
        // carry it into another order.
        holder.completeFlag.setVisibility(View.GONE);
        holder.completeFlag.setImageResource(R.drawable.delivery_complete_flag_img);
        // Status 6 with is_cmt 1 shows the bottom block. transit_score is halved and rounded for
        // the rating bar, e.g. 7 gives 3.5, which rounds to 4 stars.
        if (item.order_status == 6 && item.is_cmt == 1) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.sendAlreadyTime.setText(item.transit_time + "分钟送达");
            holder.ratingBar.setRating((float) Math.round(item.transit_score / 2.0));
        } else if (item.order_status == 8) {
            holder.completeFlag.setVisibility(View.VISIBLE);
            holder.completeFlag.setImageResource(R.drawable.delivery_cancel_flag_img);
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }

        // Distance from the stored location to the order's coordinates, which are parsed from
        // strings; a null or non-numeric coordinate throws here.
        if (state == 0) {
            holder.range.setVisibility(View.VISIBLE);
            holder.range.setText(MiscUtils.formatDistance(
                    longitude,
                    latitude,
                    Double.parseDouble(item.clongitude),
                    Double.parseDouble(item.clatitude)));
        } else {
            holder.range.setVisibility(View.GONE);
        }

        // State 4 shows the complete flag even when the status checks above hid it.
        switch (state) {
            case 1:
                holder.actionButton.setText("取件");
                break;
            case 2:
                holder.actionButton.setText("送达");
                break;
            case 3:
                holder.actionButton.setVisibility(View.GONE);
                break;
            case 4:
                holder.actionButton.setVisibility(View.GONE);
                holder.completeFlag.setVisibility(View.VISIBLE);
                break;
        }

        // A non-blank end_time shows the delivery time in gray. Otherwise the time left until
        // planned_time is shown, in red when DateUtils returns "超时".
        if (!StringUtils.isBlank(item.end_time)) {
            holder.lastTimeTitle.setText("送达时间");
            holder.lastTime.setText(MiscUtils.formatSplitName(item.end_time));
            holder.lastTime.setTextColor(context.getResources().getColor(R.color.gray_61));
        } else {
            holder.lastTimeTitle.setText("剩余时间");
            String timeString = DateUtils.getRemainingTime(item.planned_time);
            holder.lastTime.setText(MiscUtils.formatSplitName(timeString));
            if (timeString.equals("超时")) {
                holder.lastTime.setTextColor(context.getResources().getColor(R.color.red_dark));
            } else {
                holder.lastTime.setTextColor(context.getResources().getColor(R.color.gray_61));
            }
        }

        holder.storeName.setText(item.shop_name);
        holder.getAddress.setText(item.shop_addr);
        holder.sendAddress.setText(item.address);
        holder.price.setText(MiscUtils.buildPriceText(context, item.shipping_fee));
        // Tags carry the position into onClick. They are rewritten on every bind, so a recycled
        // holder reports its current row.
        holder.rootLayout.setOnClickListener(this);
        holder.actionButton.setOnClickListener(this);
        holder.rootLayout.setTag(position);
        holder.actionButton.setTag(position);

    }

    public void setItemClickListener(DeliveryItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setButtonClickListener(DeliveryActionClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Keeps the parent's Context for bindOrderItem's resource lookups.
     */
    public DeliveryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.delivery_item_list, parent, false);
        return new DeliveryViewHolder(view);
    }

    public void setState(int state) {
        this.state = state;
    }

    private DeliveryItemClickListener itemClickListener;

    private DeliveryActionClickListener buttonClickListener;

    @Override
    public void onClick(View view) {
        // Expects the Integer tag set in bindOrderItem; a view without it fails on this cast.
        int position = (int) view.getTag();
        // The row root goes to the item listener and the action button to the action listener;
        // with no listener set, the tap does nothing.
        switch (view.getId()) {
            case R.id.flayout_root:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
                break;
            case R.id.tv_doingbtn:
                if (buttonClickListener != null) {
                    buttonClickListener.onActionClick(position);
                }
                break;
        }
    }

}
