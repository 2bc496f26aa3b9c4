/*
 * Plain container for the views of one forum post row, including the vote list, the action bar
 * texts and two nested adapters. It also keeps the ForumGridAdapter passed at construction.
 * Nothing in this class fills or reads these fields, so whichever code builds the row must assign
 * each view before any binding uses it.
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

class ForumPostListViewHolder {
	public RoundedImageView avatar;
	public TextView nickname;
	public TextView time;
	public TextView title;
	public TextView content;
	public TextView location;
	public TextView commentCount;
	public GridView imageGrid;
	public ListView voteList;
	public ImageView playIcon;
	public TextView praiseCount;
	public TextView voteCount;
	public View divider;
	public ImageView moreIcon;
	public LinearLayout voteLayout;
	public ForumVoteGridAdapter imageAdapter;
	public ForumVoteListAdapter voteAdapter;
	public LinearLayout bottomLayout;
	public TextView actionDigest;
	public TextView actionRecommend;
	public TextView actionShutUp;
	public TextView actionDelete;
	public TextView actionReply;

	/**
	 * Set once by the constructor and never changed.
	 */
	final ForumGridAdapter adapter;

	ForumPostListViewHolder(ForumGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
