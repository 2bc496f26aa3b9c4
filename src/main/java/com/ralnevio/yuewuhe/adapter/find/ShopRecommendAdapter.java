/*
 * Shows recommended shops as logo cells, each forced to the width and height of the ImageSize
 * given at construction. A null shop list yields zero cells. Cells are reused through convertView,
 * and child lookup goes through ViewHolderUtils.findCachedView.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.home.AppRecommendedShopEntity;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;
import com.ralnevio.yuewuhe.view.CircleImageView;

import java.util.List;

/**
 * 或小店
 */
public class ShopRecommendAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = new ImageLoader();
    private List<AppRecommendedShopEntity> shops;
    private ImageSize sizeHelper;
    private android.view.ViewGroup.LayoutParams itemLayoutParams;

    public ShopRecommendAdapter(Context context, List<AppRecommendedShopEntity> shops, ImageSize helper) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.sizeHelper = helper;
        this.shops = shops;
        // One LayoutParams instance is built once and shared by every cell, so all cells get
        // identical dimensions. The helper's size is read only here, so later changes to it are
        // not picked up.
        itemLayoutParams = new ViewGroup.LayoutParams(sizeHelper.getWidth(), sizeHelper.getHeight());
    }

    @Override
    public int getCount() {
        return shops == null ? 0 : shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops == null ? null : shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppRecommendedShopEntity shop = shops.get(position);
        if (convertView == null) {
            // The cell is inflated without a parent, so its size is applied explicitly on every
            // bind below.
            convertView = inflater.inflate(R.layout.find_recommendshop_item, null);
        }
        convertView.setLayoutParams(itemLayoutParams);
        CircleImageView logoView = (CircleImageView) ViewHolderUtils.findCachedView(convertView, R.id.shop_logoimg);
        // Resets the logo to the default picture before loading, so a reused cell does not keep
        // the previous shop's logo.
        logoView.setImageResource(R.drawable.cs_pub_default_pic);
        imageLoader.display(logoView, shop.getLogoImage());
        return convertView;
    }

}
