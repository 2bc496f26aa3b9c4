/*
 * Binds news items into rows through BaseListAdapter's convert, setting date, title and content
 * text and one image. The image view's height is scaled from a width and height read out of the
 * image file name, so the picture keeps its aspect ratio at the fixed width given to the
 * constructor. While the list scrolls, the loader is passed the default picture resource;
 * otherwise it is passed the parsed size when one is known.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.FindShopNewsDynamicBean;
import com.ralnevio.yuewuhe.utils.DateUtils;

import java.util.Collection;

public class NewsDynamicAdapter extends BaseListAdapter<FindShopNewsDynamicBean> {

    /**
     * Width each image is scaled to; row image heights are derived from it.
     */
    private int imageWidth;

    private ImageLoader imageLoader = new ImageLoader();

    public NewsDynamicAdapter(AbsListView listView, Collection<FindShopNewsDynamicBean> itemDatas,
                              int imageWidth) {
        super(listView, itemDatas, R.layout.find_item_merchant_dynamic);
        this.imageWidth = imageWidth;
    }

    /**
     * Reads width and height from an image file name of the form "name_width_height.ext".
     */
    public ImageSize parseImageSize(String imgUrl) {

        ImageSize size = null;

        if (!StringUtils.isBlank(imgUrl)) {
            // Example: ".../p/cat_400_300.jpg" gives start at the last slash, end at the first dot
            // after it, text "cat_400_300", and parts 400 and 300 as width and height. No slash, a
            // slash only at index 0, or no dot after it yields null.
            int start = imgUrl.lastIndexOf("/");
            if (start > 0) {
                int end = imgUrl.indexOf(".", start);
                if (end > 0) {
                    String text = imgUrl.substring(start + 1, end);
                    String[] values = text.split("_");
                    // Parts beyond the third are ignored, and the first part is never read.
                    if (null != values && values.length >= 3) {
                        size = new ImageSize();
                        String s1 = values[1];
                        String s2 = values[2];
                        try {
                            size.setWidth(Integer.parseInt(s1));
                            size.setHeight(Integer.parseInt(s2));
                        } catch (Exception e) {
                            // A non-numeric part discards the half-filled size and returns null.
                            size = null;
                        }
                    }
                }
            }
        }
        return size;
    }

    @Override
    public void convert(ViewHolder holder, FindShopNewsDynamicBean item, boolean scrolling) {

        TextView tv_time = (TextView) holder.getView(R.id.tv_send_time);
        TextView tv_title = (TextView) holder.getView(R.id.tv_news_name);
        ImageView iv_newsImg = (ImageView) holder.getView(R.id.iv_news_img);
        TextView tv_content = (TextView) holder.getView(R.id.tv_news_content);
        tv_time.setText(DateUtils.formatDate(item.getDate()));
        tv_title.setText(item.getTitle());
        tv_content.setText(item.getContent());

        // Reset first because a recycled row still holds the previous item's picture.
        iv_newsImg.setImageResource(R.drawable.cs_pub_default_pic);
        ImageSize size = parseImageSize(item.getImage());
        if (null != size && size.getHeight() > 0 && size.getWidth() > 0) {
            // Example: width 720 with a 400x300 image gives 720 * 300 / 400 = 540; float
            // arithmetic avoids int overflow in the product and truncation before the division.
            iv_newsImg.getLayoutParams().height = (int) ((float) imageWidth * size.getHeight() / size.getWidth());
        } else {
            // Without a positive parsed size, the view sizes itself to its content.
            iv_newsImg.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (scrolling) {
            imageLoader.displayImage(iv_newsImg, item.getImage(), R.drawable.cs_pub_default_pic);
        } else {
            if (null != size && size.getHeight() > 0 && size.getWidth() > 0) {
                imageLoader.displayImage(iv_newsImg, item.getImage(), size.getWidth(), size.getHeight());
            } else {
                imageLoader.displayImage(iv_newsImg, item.getImage());
            }
        }
    }
}
