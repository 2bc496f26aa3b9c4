/*
 * Shows image thumbnails in a grid, limited to three unless the grid is expanded. Every cell is
 * sized to the width and height from the ImageSize, and tapping a cell opens the image viewer
 * through ImageClickListener. That listener reads this adapter's context, thumbUrls and imageUrls
 * directly, so both lists must be set before a tap.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    Context context;
    List<String> thumbUrls;
    List<String> imageUrls;
    private final ImageLoader viewCache = new ImageLoader();
    private boolean expanded;
    private ImageSize imageLoader;

    public ImageGridAdapter(Context context, List<String> thumbUrls , boolean expanded , ImageSize imageLoader) {
        this.context = context;
        this.thumbUrls = thumbUrls;
        this.expanded = expanded;
        this.imageLoader = imageLoader;
        if (null == thumbUrls)
            thumbUrls = new ArrayList<String>();
    }

    public void setThumbUrls(List<String> thumbUrls) {
        this.thumbUrls = thumbUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items. For example, five thumbnails show 3 cells when
        // collapsed and 5 when expanded, and two thumbnails show 2 either way.
        if(expanded || null == thumbUrls || thumbUrls.size() <= 3)
            return thumbUrls == null ? 0 : thumbUrls.size();
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return thumbUrls == null ? null : thumbUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(null == convertView){
            convertView = LayoutInflater.from(context).inflate(R.layout.csl_forum_gridview_item, null);
        }
        ImageView iv  = (ImageView) ViewHolderUtils.findCachedView(convertView, R.id.forum_grid_item_img);
        // Loads each thumbnail resized to the ImageSize dimensions, which match the layout params
        // set on the next line.
        viewCache.displayImageResized(iv, thumbUrls.get(position), imageLoader.getWidth(), imageLoader.getHeight());
        iv.setLayoutParams(new LinearLayout.LayoutParams(imageLoader.getWidth(), imageLoader.getHeight()));
        // A new listener per bind captures the cell's current position, since cells are recycled.
        convertView.setOnClickListener(new ImageClickListener(this, position));
        return convertView;
    }
}
