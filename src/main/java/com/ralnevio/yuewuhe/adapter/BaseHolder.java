/*
 * Minimal RecyclerView holder that only keeps a reference to its HomeTemplateAdapter. The context
 * argument is accepted but not stored.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;

class BaseHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    final HomeTemplateAdapter owner;

    public BaseHolder(HomeTemplateAdapter owner, Context context, View itemView) {
        super(itemView);
        this.owner = owner;
    }

}
