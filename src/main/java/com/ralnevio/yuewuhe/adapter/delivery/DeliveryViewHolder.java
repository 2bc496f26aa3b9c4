/*
 * Holds the views of one delivery order row, found once by id in the constructor so the order
 * adapter can set them on each bind without searching again. Fields are package-private, and
 * DeliveryOrderAdapter in the same package writes them directly. Each cast ties a field to the
 * widget type in the delivery_item_list layout. Changing a widget's type there makes its cast
 * fail, and changing its id leaves the field null.
 */
package com.ralnevio.yuewuhe.adapter.delivery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;

public class DeliveryViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout rootLayout; //根布局
    ImageView takeFlag; //订单类型为1时显示的标记
    TextView storeName; //店家名
    TextView price; //配送费
    TextView range; //距离
    TextView getAddress; //店家位置
    TextView sendAddress; //用户位置
    TextView sendTime; //送达时间
    TextView lastTime; //送达时间或剩余时间
    TextView lastTimeTitle; //时间标题
    /**
     * putOrderTime sits inside the time block and is filled with add_time for type 1 orders, while
     * putOrderTimeView is shown only for other types.
     */
    TextView putOrderTime; //下单时间
    ImageView completeFlag; //完成标记
    TextView actionButton; //取货，送达等等操作按钮
    TextView sendAlreadyTime; //送达用时
    RatingBar ratingBar; //评分
    LinearLayout timeInfoLayout; //时间块
    RelativeLayout bottomLayout; //底部块
    TextView putOrderTimeView; //下单时间

    public DeliveryViewHolder(View itemView) {
        super(itemView);

        // flayout_root and tv_doingbtn are also the ids the adapter's onClick switches on.
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.flayout_root);
        takeFlag = (ImageView) itemView.findViewById(R.id.iv_take_flag);
        storeName = (TextView) itemView.findViewById(R.id.tv_store_name);
        price = (TextView) itemView.findViewById(R.id.tv_price);
        range = (TextView) itemView.findViewById(R.id.tv_range);
        getAddress = (TextView) itemView.findViewById(R.id.tv_get_address);
        sendAddress = (TextView) itemView.findViewById(R.id.tv_send_address);
        sendTime = (TextView) itemView.findViewById(R.id.tv_sendtime);
        lastTime = (TextView) itemView.findViewById(R.id.tv_last_time);
        lastTimeTitle = (TextView) itemView.findViewById(R.id.tv_last_time_title);
        putOrderTime = (TextView) itemView.findViewById(R.id.tv_putorder_time);
        completeFlag = (ImageView) itemView.findViewById(R.id.iv_complete_flag);
        actionButton = (TextView) itemView.findViewById(R.id.tv_doingbtn);
        sendAlreadyTime = (TextView) itemView.findViewById(R.id.tv_send_already_time);
        ratingBar = (RatingBar) itemView.findViewById(R.id.discuss_grade_ratbar);
        timeInfoLayout = (LinearLayout) itemView.findViewById(R.id.llayout_time_info);
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rlayout_send_bottom);
        putOrderTimeView = (TextView) itemView.findViewById(R.id.tv_put_order_time);

    }
}
