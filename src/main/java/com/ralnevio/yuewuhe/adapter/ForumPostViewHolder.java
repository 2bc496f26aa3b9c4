/*
 * Plain container for one forum post row's views: author, texts, the image grid with its adapter,
 * the praise icon, and the moderation action texts. It also keeps the ForumGridAdapter given at
 * construction. It holds no logic, so code that uses it must set each field before reading it.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.adapter.forum.ForumImageGridAdapter;
import com.ralnevio.yuewuhe.view.ForumPostGridView;
import com.ralnevio.yuewuhe.view.roundimage.RoundedImageView;

/**
 * 论坛帖子的ViewHolder
 * 
 */
class ForumPostViewHolder {

	public LinearLayout layout;
	public RoundedImageView avatar;
	public TextView nickname;
	public TextView time;
	public TextView title;
	public TextView content;
	public TextView location;
	public TextView commentCount;
	public ForumPostGridView imageGrid;
	public ImageView playIcon;
	public TextView praiseCount;
	public View divider;
	public ImageView moreIcon;
	public ImageView praiseIcon;
	/**
	 * The adapter for this row's image grid, kept here so a reused row can hold on to it.
	 */
	public ForumImageGridAdapter imageAdapter;
	public LinearLayout actionLayout;
	public TextView actionDigest;
	public TextView actionRecommend;
	public TextView actionShutUp;
	public TextView actionDelete;
	public TextView actionReply;
	final ForumGridAdapter adapter;
	ForumPostViewHolder(ForumGridAdapter adapter) {
		this.adapter = adapter;
	}
}
