/*
 * Holds a row with only a more button, which sends the forum-jump broadcast through
 * ForumJumpClickListener.
 */
package com.ralnevio.yuewuhe.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.view.View;

import com.ralnevio.yuewuhe.R;

class MoreViewHolder extends RecyclerView.ViewHolder {

    final HomeTemplateAdapter adapter;

    private View moreButton;

    public MoreViewHolder(HomeTemplateAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        // -1 and -2 make the row MATCH_PARENT wide and WRAP_CONTENT tall.
        itemView.setLayoutParams(new LayoutParams(-1, -2));

        moreButton = itemView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new ForumJumpClickListener(this, adapter));
    }
}
