/*
 * Shows the caller's list of saved news items with the same row holder as the news list, and adds
 * a delete button to each row while delete mode is on. setDeleteMode rebinds through a data-change
 * notification. setDeleteModeNoNotify only redraws the rows currently shown, through the list view
 * captured in getView. Each delete button carries its NewsBean as the tag and uses the listener
 * set through setDeleteListener.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.NewsBean;

import java.util.List;

/**
 * 收藏的资讯列表：同资讯列表，编辑(删除)状态下每行显示删除按钮，按钮的 tag 是该行的 NewsBean。
 * 列表就是调用方的那个 List，调用方改动后 notifyDataSetChanged。
 */
public class CollectNewsListAdapter extends BaseAdapter {

    private final List<NewsBean> newsList;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader = new ImageLoader();
    private boolean deleteMode;
    private View.OnClickListener deleteListener;
    /** 显示本适配器的列表(第一次 getView 时记下) */
    private AbsListView listView;

    public CollectNewsListAdapter(Context context, List<NewsBean> newsList) {
        this.newsList = newsList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 切换删除状态并刷新列表
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    /**
     * 切换删除状态，不发数据变化通知：只让列表重画当前显示的行(列表隐藏时下次显示生效)
     */
    public void setDeleteModeNoNotify(boolean deleteMode) {
        this.deleteMode = deleteMode;
        if (listView != null) {
            // Before the first getView no list view is known, so nothing is redrawn and the new
            // mode appears at the next bind.
            listView.invalidateViews();
        }
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteListener(View.OnClickListener listener) {
        this.deleteListener = listener;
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
        // The parent is recorded so that setDeleteModeNoNotify can redraw it later.
        if (parent instanceof AbsListView) {
            listView = (AbsListView) parent;
        }
        NewsListAdapter.NewsHolder holder;
        // Recycled rows reuse the NewsHolder stored in the view's tag, so the holder is built once
        // per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.csl_item_news, parent, false);
            holder = new NewsListAdapter.NewsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NewsListAdapter.NewsHolder) convertView.getTag();
        }
        NewsBean news = newsList.get(position);
        holder.bind(news, imageLoader);
        if (deleteMode) {
            holder.delete.setVisibility(View.VISIBLE);
            // The tag lets the single shared delete listener tell which news item was tapped.
            holder.delete.setTag(news);
            holder.delete.setOnClickListener(deleteListener);
        }
        return convertView;
    }
}
