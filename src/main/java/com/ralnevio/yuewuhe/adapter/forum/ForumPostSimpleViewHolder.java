/*
 * Holds public, mutable references to the views of one forum post row whose single thumbnail sits
 * beside the title; it has no methods, so whoever fills the fields also reads them.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 论坛首页帖子行：只有一张图片(缩略图在标题右边)
 */
public class ForumPostSimpleViewHolder {
	public LinearLayout itemLayout;
	public ImageView headIv;
	public TextView nameTv;
	public TextView timeTv;
	public TextView titleTv;
	/** 一个图片格，里面有 R.id.forum_img_iv */
	public LinearLayout imageLayout;
	public TextView pointTv;
	public TextView fromTv;
	public TextView commentTv;
	public TextView praiseTv;
}
