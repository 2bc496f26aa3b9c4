/*
 * Holds public references to the views of one forum post row, like the single-image holder but
 * with contentTv for the body text; plain fields with no methods or logic.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 论坛首页帖子行：没有图片或多张图片(最多三张排在正文下面)
 */
public class ForumPostViewHolder {
	public LinearLayout itemLayout;
	public ImageView headIv;
	public TextView nameTv;
	public TextView timeTv;
	public TextView titleTv;
	public TextView contentTv;
	/** 图片格，每格里有 R.id.forum_img_iv */
	public LinearLayout imageLayout;
	public TextView pointTv;
	public TextView fromTv;
	public TextView commentTv;
	public TextView praiseTv;
}
