/*
 * Holds the views of one theme or activity post row in ForumPostAdapter, along with that row's
 * image grid adapter. The constructor sets only the adapter reference. Every view field starts as
 * null and is filled in by the code that creates the holder.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.adapter.forum.ForumImageGridAdapter;
import com.ralnevio.yuewuhe.view.ForumPostGridView;
import com.ralnevio.yuewuhe.view.roundimage.RoundedImageView;

/**
 * ForumPostAdapter 里主题帖和活动帖的一行
 */
class ThemePostHolder {
    final ForumPostAdapter adapter;
    RoundedImageView headImage;
    TextView nickNameText;
    TextView replyCountText;
    TextView goodCountText;
    TextView sendTimeText;
    TextView titleText;
    TextView describeText;
    ForumPostGridView pictureGrid;
    TextView pointText;
    ImageView singleImage;
    ForumImageGridAdapter pictureAdapter;
    ImageView levelImage;
    View divider;
    ImageView medalImage;
    LinearLayout adminShowLayout;
    LinearLayout themeLayout;
    TextView collectDeleteText;
    LinearLayout adminLayout;

    ThemePostHolder(ForumPostAdapter adapter) {
        this.adapter = adapter;
    }
}
