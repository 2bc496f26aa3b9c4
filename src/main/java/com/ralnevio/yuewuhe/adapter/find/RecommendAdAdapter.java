/*
 * Binds recommended ad images into a list through BaseListAdapter's convert callback. Each image
 * is sized to the given width minus 20 and the given height, with a margin of 10 on each side.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.RecommendProdEntity;
import com.ralnevio.yuewuhe.view.roundimage.RoundedImageView;

import java.util.List;

public class RecommendAdAdapter extends BaseListAdapter<RecommendProdEntity> {
    private final ImageLoader imageLoader = new ImageLoader();
    private ImageSize layoutHelper;
    private int width;
    private int height;

    public RecommendAdAdapter(AbsListView absListView, List<RecommendProdEntity> data, int width, int height) {
        super(absListView, data, R.layout.csl_find_recommend_ad_item);
        this.width = width;
        this.height = height;
        layoutHelper = new ImageSize();
        layoutHelper.setHeight(height);
        layoutHelper.setWidth(this.width-20);
    }

    @Override
    public void convert(ViewHolder helper, RecommendProdEntity item, boolean isScrolling) {
        RoundedImageView iv = helper.getView(R.id.recomm_ad_img);
        iv.setVisibility(View.VISIBLE);
        // The 20 taken off the width plus the two margins of 10 keep image and margins equal to
        // the given width. For example, a width of 720 gives a 700-wide image.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width - 20, height);
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // While the list is scrolling, the call also passes the default picture. Otherwise the
        // plain display overload is used.
        if (isScrolling) {
            imageLoader.display(iv, item.image, R.drawable.cs_pub_default_pic);
        } else {
            imageLoader.display(iv, item.image);
        }
    }
}
