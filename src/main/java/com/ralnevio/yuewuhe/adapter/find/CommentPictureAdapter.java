/*
 * Backs the picture grid inside a comment. Each cell is a square ImageView, itemWidth pixels on a
 * side, that shows one thumbnail URL. Tapping a cell starts ShowImageActivity with a URL array,
 * the thumbnail array and the tapped index. The cell count always follows thumbPictures, and
 * full-size pictures are used only when their array lines up with it.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.ShowImageActivity;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;

/**
 * 评论里的图片格子：显示缩略图，点击后看大图(从点的那张开始)
 */
public class CommentPictureAdapter extends BaseAdapter {

    private final Context context;
    private final String[] thumbPictures;
    private final String[] pictures;
    /**
     * 格子的边长(像素)
     */
    private final int itemWidth;
    /**
     * This is read on every getView, so it must be set before the grid binds. When true, the
     * loader gets a default drawable to show until the thumbnail loads.
     */
    private boolean showPlaceholder;
    private final ImageLoader imageLoader = new ImageLoader();

    public CommentPictureAdapter(Context context, String[] thumbPictures, String[] pictures, int itemWidth) {
        this.context = context;
        this.thumbPictures = thumbPictures;
        this.pictures = pictures;
        this.itemWidth = itemWidth;
    }

    /**
     * 列表滚动时先显示默认图
     */
    public void setShowPlaceholder(boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
    }

    @Override
    public int getCount() {
        // A null thumbnail array gives an empty grid, so getView and getItem are never reached
        // with it.
        return thumbPictures == null ? 0 : thumbPictures.length;
    }

    @Override
    public Object getItem(int position) {
        return thumbPictures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Size and scale type are set only on newly created cells; recycled cells keep the ones
        // they already have.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        if (showPlaceholder) {
            imageLoader.displayImage(imageView, thumbPictures[position], R.drawable.cs_pub_default_pic);
        } else {
            imageLoader.displayImage(imageView, thumbPictures[position]);
        }
        // A new listener is attached on each bind, so a recycled cell opens at its current
        // position. For example, 3 thumbnails with 2 full pictures have different lengths, so the
        // viewer gets the thumbnails as its main URLs.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 大图没有时看缩略图
                String[] urls = pictures != null && pictures.length == thumbPictures.length ? pictures : thumbPictures;
                Intent intent = new Intent(context, ShowImageActivity.class);
                intent.putExtra("imageUrls", urls);
                intent.putExtra("show_small_img", thumbPictures);
                intent.putExtra("image_position", position);
                context.startActivity(intent);
            }
        });
        return imageView;
    }
}
