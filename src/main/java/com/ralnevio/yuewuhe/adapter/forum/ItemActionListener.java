/*
 * Adapter for post rows in search results and activity lists, binding ForumBBsListBean items into
 * R.layout.forum_item_post_list. getView fills the author, a friendly creation time, the title and
 * an optional body, then builds one info line whose content depends on bbs_type. Row taps go to a
 * PositionClickListener made with this adapter and the position, and avatar or name taps go to
 * userListener. The list is kept by reference and may be null.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.listener.OnLoadMoreListener;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.PhoneValidator;

import java.util.List;

/**
 * 帖子搜索结果和活动列表的帖子行：作者、时间、标题、正文，活动帖带活动时间、报名人数和报名状态。
 * 点击一行交给 listener(ForumItemClickCallback)，点击作者交给 userListener。
 */
public class ItemActionListener extends BaseAdapter {

	private Context mContext;
	private List<ForumBBsListBean> bbsList;
	private ImageLoader imageLoader = new ImageLoader();
	/**
	 * Package-private, so other classes in this package can read the row-click callback.
	 */
	ForumItemClickCallback listener;
	OnLoadMoreListener userListener;

	public ItemActionListener(Context context, List<ForumBBsListBean> bbsList) {
		this.mContext = context;
		this.bbsList = bbsList;
	}

	public void setOnItemClickListener(ForumItemClickCallback listener) {
		this.listener = listener;
	}

	public void setOnUserClickListener(OnLoadMoreListener userListener) {
		this.userListener = userListener;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return bbsList == null ? 0 : bbsList.size();
	}

	@Override
	public Object getItem(int position) {
		return bbsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_post_list, parent, false);
		}
		ForumBBsListBean bean = bbsList.get(position);
		ImageView headIv = (ImageView) convertView.findViewById(R.id.forum_list_head_iv);
		TextView nameTv = (TextView) convertView.findViewById(R.id.forum_list_name_tv);
		TextView timeTv = (TextView) convertView.findViewById(R.id.forum_list_time_tv);
		TextView titleTv = (TextView) convertView.findViewById(R.id.forum_list_title_tv);
		TextView contentTv = (TextView) convertView.findViewById(R.id.forum_list_content_tv);
		TextView infoTv = (TextView) convertView.findViewById(R.id.forum_list_info_tv);
		imageLoader.displayImage(headIv, bean.headimage, R.drawable.forum_head_title_icon);
		nameTv.setText(PhoneValidator.maskPhone(bean.nickname));
		timeTv.setText(DateUtils.getFriendlyTime(bean.creation_time));
		titleTv.setText(bean.title);
		// The body is hidden when empty and shown again otherwise, because a recycled row may
		// carry an earlier GONE.
		if (TextUtils.isEmpty(bean.content)) {
			contentTv.setVisibility(View.GONE);
		} else {
			contentTv.setVisibility(View.VISIBLE);
			contentTv.setText(bean.content);
		}
		// Parts are joined with two spaces, and type_name leads only when it is non-empty.
		StringBuilder info = new StringBuilder();
		if (!TextUtils.isEmpty(bean.type_name)) {
			info.append(bean.type_name).append("  ");
		}
		// For bbs_type 3 the line shows signups and the deadline, e.g. type_name 跑步, actual_count
		// 5, deadline not passed gives 跑步  5人报名  报名截止 <end_time>; any other type shows replies and
		// views instead, e.g. 回复 2  浏览 10.
		if (bean.bbs_type == 3) {
			info.append(bean.actual_count).append("人报名  ");
			info.append(DateUtils.isExpired(bean.end_time) ? "报名已截止" : "报名截止 " + bean.end_time);
		} else {
			info.append("回复 ").append(bean.comment_count).append("  浏览 ").append(bean.click_count);
		}
		infoTv.setText(info.toString());
		// A new PositionClickListener is set on every bind so a recycled row carries its current
		// position.
		convertView.setOnClickListener(new PositionClickListener(this, position));
		// userListener is read when the tap happens, so a listener set after binding still
		// applies.
		View.OnClickListener userClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userListener != null) {
					userListener.onUserClick(position);
				}
			}
		};
		headIv.setOnClickListener(userClick);
		nameTv.setOnClickListener(userClick);
		return convertView;
	}
}
