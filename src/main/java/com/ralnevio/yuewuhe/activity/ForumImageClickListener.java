/*
 * Opens the full-screen image viewer for one picture of a forum post.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.data.forum.ForumDetailImagsEntity;

class ForumImageClickListener implements View.OnClickListener {
    final ForumDetailActivity detailActivity;
    final ForumDetailImagsEntity imageEntity;

    ForumImageClickListener(ForumDetailActivity activity, ForumDetailImagsEntity entity) {
        detailActivity = activity;
        imageEntity = entity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(detailActivity.mContext, ShowImageActivity.class);
        // The viewer gets a one-element URL array and position 0, so it shows only this image
        // rather than the post's whole gallery; the launch uses the activity's mContext.
        intent.putExtra("imageUrls", new String[]{imageEntity.getPic()});
        intent.putExtra("image_position", 0);
        detailActivity.mContext.startActivity(intent);
    }
}
