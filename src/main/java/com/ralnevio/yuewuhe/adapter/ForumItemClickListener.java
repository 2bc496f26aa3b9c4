/*
 * Opens the forum post detail for the ForumBBsListBean stored as the clicked view's tag under
 * R.id.selected_view, using the context of the holder's adapter.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

class ForumItemClickListener implements View.OnClickListener {

    final VotePostViewHolder holder;

    ForumItemClickListener(VotePostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ForumBBsListBean listBean = (ForumBBsListBean) v.getTag(R.id
                .selected_view);
        // A view without this tag is ignored instead of launching anything. The numeric id is
        // turned into a string by concatenation.
        if (listBean != null) {
            ForumDetailActivity.launcher(holder.adapter.context,
                    listBean.id + "", listBean.type_id);
        }
    }
}
