/*
 * Builds the home forum row. A ListView is filled from the adapter's forum list, using either a
 * grid-style adapter or a sticky list adapter depending on the template number. Click listeners
 * are then wired so they read items back from whichever adapter was created. Only one of
 * gridAdapter and listAdapter is assigned for a given holder, and the other stays null.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.view.View;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

import java.util.List;

class ForumListViewHolder extends RecyclerView.ViewHolder {


    final HomeTemplateAdapter adapter;
    private View moreButton;

    private ListView forumListView;

    /**
     * Package-visible so the grid click listeners can look up the tapped item; it is null for
     * template 2.
     */
    ForumGridAdapter gridAdapter;
    /**
     * Set only for template 2, where ForumListDetailClickListener reads items from it.
     */
    StickyForumAdapter listAdapter;

    public ForumListViewHolder(HomeTemplateAdapter adapter, Context context, AppHomeTemplatesEntity homeTemplatesEntity, View itemView) {
        super(itemView);
        this.adapter = adapter;

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the width and wraps its
        // content height.
        itemView.setLayoutParams(new LayoutParams(-1, -2));

        moreButton = itemView.findViewById(R.id.more_btn);

        moreButton.setOnClickListener(new ForumJumpBroadcastClickListener(this, adapter, context));

        // The list is read once here and handed to whichever adapter is created below.
        List<ForumBBsListBean> forumBbsListBeans = adapter.homeResult.getmForumList();
        forumListView = (ListView) itemView.findViewById(R.id.forum_listView);
        if (homeTemplatesEntity.getTemplate() == 1) {

            // Column width is the screen width minus 30 dp, divided by 3. For example, a 1080 px
            // screen at density 3 gives (1080 - 90) / 3 = 330 px.
            int w = (BaseApplication.getInstance().screenWidth - DensityUtils.dpToPx(context, 30)) / 3;
            gridAdapter = new ForumGridAdapter(context, forumBbsListBeans, w, false);
            gridAdapter.setFromHome(true);
            forumListView.setAdapter(gridAdapter);
            gridAdapter.setOnItemClickListener(new ForumGridDetailClickListener(this, adapter, context));
            gridAdapter.setOnUserClickListener(new ForumGridUserClickListener(this, adapter, context));

        } else if (homeTemplatesEntity.getTemplate() == 2) {
            // Template 2 uses the sticky list adapter, and detail clicks go through
            // ForumListDetailClickListener.
            listAdapter = new StickyForumAdapter(context, forumBbsListBeans);
            listAdapter.setListener(new ForumListDetailClickListener(this, adapter, context));
            forumListView.setAdapter(listAdapter);
        } else {

            // Any other template value gets the same grid setup as template 1, but with the
            // Default listener classes.
            int w = (BaseApplication.getInstance().screenWidth - DensityUtils.dpToPx(context, 30)) / 3;
            gridAdapter = new ForumGridAdapter(context, forumBbsListBeans, w, false);
            gridAdapter.setFromHome(true);
            forumListView.setAdapter(gridAdapter);
            gridAdapter.setOnItemClickListener(new ForumGridDetailDefaultClickListener(this, adapter, context));
            gridAdapter.setOnUserClickListener(new ForumGridUserDefaultClickListener(this, adapter, context));
        }
    }
}
