/*
 * Opens ForumSelfActivity for the author of the post stored as the clicked view's tag. The
 * author's user id and nickname go along as extras.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

public class ForumSelfClickListener implements View.OnClickListener{
    final HomeTemplateAdapter host;
    public ForumSelfClickListener(final HomeTemplateAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ForumBBsListBean bbsListBean = (ForumBBsListBean) view.getTag(R.id.selected_view);
        // Views without the R.id.selected_view tag do nothing. A tag of another type would fail
        // the cast above.
        if (bbsListBean != null){
            Intent intent = new Intent(host.context, ForumSelfActivity.class);
            intent.putExtra("use_id", bbsListBean.userid);
            intent.putExtra("use_name", bbsListBean.nickname);
            host.context.startActivity(intent);
        }
    }
}
