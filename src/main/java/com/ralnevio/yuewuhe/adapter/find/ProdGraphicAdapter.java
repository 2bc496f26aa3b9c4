/*
 * Lists image descriptions as ImageViews that fill the screen width. Each view's height comes from
 * that image's own width and height. The loader is then asked for the image at exactly that size.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.FindProdShopDetailsEntity;

import java.util.List;

/**
 * 商品的图文详情：每张图铺满屏宽，高度按图片的宽高比算
 */
public class ProdGraphicAdapter extends BaseAdapter {

    private final int screenWidth;
    private final List<FindProdShopDetailsEntity.ImageDesc> imageDescs;
    private final ImageLoader imageLoader = new ImageLoader();

    public ProdGraphicAdapter(int screenWidth, List<FindProdShopDetailsEntity.ImageDesc> imageDescs) {
        this.screenWidth = screenWidth;
        this.imageDescs = imageDescs;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return imageDescs == null ? 0 : imageDescs.size();
    }

    @Override
    public Object getItem(int position) {
        return imageDescs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(parent.getContext());
            // FIT_XY stretches the image to the computed box; that box already keeps the image's
            // ratio when both sizes are given.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imageView = (ImageView) convertView;
        }
        FindProdShopDetailsEntity.ImageDesc desc = imageDescs.get(position);
        // 没有宽高时按正方形显示
        int height = desc.getWidth() > 0 && desc.getHeight() > 0
                ? (int) ((long) screenWidth * desc.getHeight() / desc.getWidth()) : screenWidth;
        // Example: screen 1080 and an image 750 by 1500 give 1080 × 1500 / 750 = 2160. The long
        // cast keeps the multiply from overflowing int before the divide. Params are reset on each
        // bind because recycled views change height.
        imageView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, height));
        imageLoader.displayImage(imageView, desc.getImage(), screenWidth, height);
        return imageView;
    }
}
