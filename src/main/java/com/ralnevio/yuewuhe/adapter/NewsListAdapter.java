/*
 * Shows one news item per row and holds a list that is never null: a null passed to the
 * constructor or setNews becomes an empty list, so getCount and getItem need no null check.
 * getView inflates a row once, keeps a NewsHolder in its tag, and lets the holder bind the text
 * and the first image using the adapter's ImageLoader.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表：标题、摘要和第一张图片(没有图片时不显示图片)。
 */
public class NewsListAdapter extends BaseAdapter {

    final Context context;
    private List<NewsBean> newsList;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader = new ImageLoader();

    public NewsListAdapter(Context context, List<NewsBean> newsList) {
        this.context = context;
        this.newsList = newsList == null ? new ArrayList<NewsBean>() : newsList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 换成新的资讯列表(调用方随后 notifyDataSetChanged)
     */
    public void setNews(List<NewsBean> newsList) {
        this.newsList = newsList == null ? new ArrayList<NewsBean>() : newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public NewsBean getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.csl_item_news, parent, false);
            holder = new NewsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NewsHolder) convertView.getTag();
        }
        // The adapter's single ImageLoader is passed in, so the holder needs no loader of its own.
        holder.bind(newsList.get(position), imageLoader);
        return convertView;
    }

    /**
     * 资讯列表项的控件(收藏的资讯列表 CollectNewsListAdapter 也用)
     */
    static class NewsHolder {
        final ImageView image;
        final TextView title;
        final TextView summary;
        final TextView delete;

        NewsHolder(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.news_item_img);
            title = (TextView) itemView.findViewById(R.id.news_item_title);
            summary = (TextView) itemView.findViewById(R.id.news_item_summary);
            delete = (TextView) itemView.findViewById(R.id.news_item_delete);
        }

        /**
         * Image visibility is set both ways on every bind, because a recycled row may have been
         * hidden for an item without images; only images[0] is loaded.
         */
        void bind(NewsBean news, ImageLoader imageLoader) {
            title.setText(news.getTitle());
            summary.setText(news.getContent());
            String[] images = news.getImages();
            if (images != null && images.length > 0) {
                image.setVisibility(View.VISIBLE);
                imageLoader.displayImage(image, images[0]);
            } else {
                image.setVisibility(View.GONE);
            }
            // The delete control is hidden in this list on every bind, recycled rows included.
            delete.setVisibility(View.GONE);
        }
    }
}
