/*
 * Holds the home page red packet banner: an image stretched to the full screen width, with a fixed
 * aspect ratio, that opens the red packet screen when tapped.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;

class RedPacketViewHolder extends RecyclerView.ViewHolder {
    ImageView redPacketImage;
    final HomeTemplateAdapter parentAdapter;

    public RedPacketViewHolder(HomeTemplateAdapter adapter, Context context, View itemView) {
        super(itemView);
        parentAdapter = adapter;

        redPacketImage = (ImageView) itemView.findViewById(R.id.redpacket_img);
        redPacketImage.setOnClickListener(new RedPacketClickListener(this, adapter));
        int screenWidth = DensityUtils.getDisplayMetrics(context).widthPixels;
        redPacketImage.getLayoutParams().width = screenWidth;
        // The height is 180/640 of the screen width. On a 1080 px screen that is 303 px after
        // truncation.
        redPacketImage.getLayoutParams().height = (int) (screenWidth * (180.0f / 640.0f));
    }
}
