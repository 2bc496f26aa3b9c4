/*
 * Holds the views of one vote post row, plus the grid and list adapters for its options. It is
 * plain mutable state with no behaviour of its own: ForumPostAdapter fills and reads these fields.
 * The adapter reference is kept so the row can reach its owning list.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.adapter.forum.ForumVoteGridAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ForumVoteListAdapter;
import com.ralnevio.yuewuhe.view.roundimage.RoundedImageView;

/**
 * ForumPostAdapter 里投票帖的一行：选项有图片时用格子，否则用文字列表
 */
class VotePostHolder {
    final ForumPostAdapter adapter;
    RoundedImageView headImage;
    TextView nickNameText;
    TextView replyCountText;
    TextView goodCountText;
    TextView sendTimeText;
    TextView titleText;
    TextView describeText;
    GridView pictureGrid;
    ListView pictureList;
    TextView pointText;
    TextView deadlineText;
    LinearLayout voteLayout;
    ForumVoteGridAdapter voteGridAdapter;
    ForumVoteListAdapter voteListAdapter;
    View divider;
    LinearLayout adminShowLayout;
    LinearLayout adminLayout;
    ImageView levelImage;
    ImageView medalImage;
    TextView collectDeleteText;

    VotePostHolder(ForumPostAdapter adapter) {
        this.adapter = adapter;
    }
}
