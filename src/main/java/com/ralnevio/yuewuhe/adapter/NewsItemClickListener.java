/*
 * Row tap handler for the local news list. It takes the NewsBean at the tapped position from the
 * list it was built with and opens that item's details.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.NewsdetailsActivity;
import com.ralnevio.yuewuhe.data.NewsBean;

import java.util.List;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final LocalNewsHolder holder;
    final List newsList;
    final HomeTemplateAdapter host;

    NewsItemClickListener(LocalNewsHolder holder, HomeTemplateAdapter host,
                          List newsList) {
        this.holder = holder;
        this.host = host;
        this.newsList = newsList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long
            id) {
        // The list is raw and each item is cast, so it must hold NewsBean objects in the order the
        // rows show. A position past its end makes get throw.
        NewsBean news = (NewsBean) newsList.get(position);
        Intent intent = new Intent();
        intent.setClass(holder.owner.context, NewsdetailsActivity.class);
        // The news id is passed to NewsdetailsActivity as a string under intent.detailId.
        intent.putExtra("intent.detailId", String.valueOf(news.getId()));
        holder.owner.context.startActivity(intent);
    }
}
