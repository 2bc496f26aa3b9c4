/*
 * Holder for the local news section. It lists the owner's news in a ListView, opens news details
 * when a row is tapped, and opens the local news screen from the more button. setNewsList swaps in
 * a new list later, replacing both the adapter data and the click listener.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.NewsBean;

import java.util.List;

class LocalNewsHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    private View moreButton;
    private ListView listView;
    private NewsListAdapter newsAdapter;
    final HomeTemplateAdapter owner;

    public LocalNewsHolder(HomeTemplateAdapter owner, Context context, View
            itemView) {
        super(itemView);
        this.owner = owner;
        moreButton = itemView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new LocalNewsMoreClickListener(this,
                owner));
        listView = (ListView) itemView.findViewById(R.id.citynews_listView);
        List<NewsBean> data = owner.homeResult.getmNewsList();
        newsAdapter = new NewsListAdapter(context, data);
        listView.setAdapter(newsAdapter);
        // The item listener indexes the list passed here, or the list given later to setNewsList.
        listView.setOnItemClickListener(new NewsItemClickListener(this, owner,
                data));
    }

    /**
     * Replacing the listener keeps tapped positions indexing the new list. The adapter is notified
     * last, after both are in place, and this should run on the UI thread.
     */
    public void setNewsList(List<NewsBean> newsList) {
        newsAdapter.setNews(newsList);
        listView.setOnItemClickListener(new NewsItemClickListener(this, owner,
                newsList));
        newsAdapter.notifyDataSetChanged();
    }
}
