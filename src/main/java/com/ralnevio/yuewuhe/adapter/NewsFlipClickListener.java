/*
 * Opens the details of whichever headline the flip bar shows, chosen by holder.showingNews: true
 * means the newest news, false the hot one.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.NewsdetailsActivity;

class NewsFlipClickListener implements View.OnClickListener {

    final NewsFlipHolder holder;

    NewsFlipClickListener(NewsFlipHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(holder.owner.context, NewsdetailsActivity.class);
        if (holder.showingNews) {
            // If the shown item is null, the tap does nothing. Otherwise its id is passed as a
            // string under intent.detailId.
            if (holder.owner.homeResult.getmNewsNew() != null) {
                intent.putExtra("intent.detailId", String.valueOf
                        (holder.owner.homeResult.getmNewsNew().getId()));
                holder.owner.context.startActivity(intent);
            }
        } else {
            if (holder.owner.homeResult.getmHotNew() != null) {
                intent.putExtra("intent.detailId", String.valueOf
                        (holder.owner.homeResult.getmHotNew().getId()));
                holder.owner.context.startActivity(intent);
            }
        }
    }
}
