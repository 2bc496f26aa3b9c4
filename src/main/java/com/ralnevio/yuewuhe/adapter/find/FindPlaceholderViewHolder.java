/*
 * Wraps a placeholder row view for FindProductRListAdapter and keeps a reference to that adapter.
 * initViews has an empty body, so no child views are looked up.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

class FindPlaceholderViewHolder extends ViewHolder {
    final FindProductRListAdapter owner;

    public FindPlaceholderViewHolder(FindProductRListAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        initViews(itemView);
    }

    private void initViews(View itemView) {

    }
}
