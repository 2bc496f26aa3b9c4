/*
 * Holds one recommended-shop row's child views, so RecommendShopAdapter finds them once at
 * inflation and reuses them through the view's tag.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShopViewHolder {
    TextView shopName;
    TextView address;
    TextView phone;
    TextView productNum;
    TextView collectNum;
    ImageView shopImage;
    ImageView closeIcon;
    
    LinearLayout reduceLayout;
    TextView reduceText;
    LinearLayout giveLayout;
    TextView giveText;
    LinearLayout backLayout;
    TextView backText;
    View dashLine;
}
