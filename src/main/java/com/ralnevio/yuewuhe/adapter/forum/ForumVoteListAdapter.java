/*
 * List adapter for the options of a text vote: each row shows a 1-based number with the option
 * text, a bar giving that option's share of all votes, and the count. setData stores the list and
 * sums the option counts into total, which getView then divides by.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.forum.ForumVoteChoicesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表里文字投票帖的选项：描述、占总票数的比例条、票数
 */
public class ForumVoteListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ForumVoteChoicesEntity> choices = new ArrayList<ForumVoteChoicesEntity>();
	/**
	 * Sum of getCount() over the current choices, recomputed by every setData.
	 */
	private int total;

	public ForumVoteListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * @param voteCount 参与人数；比例按各选项票数之和算
	 */
	public void setData(List<ForumVoteChoicesEntity> choices, int voteCount) {
		this.choices = choices == null ? new ArrayList<ForumVoteChoicesEntity>() : choices;
		// Reset before summing, or counts from an earlier list would carry over.
		total = 0;
		for (ForumVoteChoicesEntity choice : this.choices) {
			total += choice.getCount();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return choices.size();
	}

	@Override
	public Object getItem(int position) {
		return choices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_vote_list, parent, false);
		}
		ForumVoteChoicesEntity choice = choices.get(position);
		((TextView) convertView.findViewById(R.id.forum_vote_list_desc_tv)).setText((position + 1) + "." + choice.getDesc());
		ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.forum_vote_list_pb);
		bar.setMax(100);
		// Integer percent of the sum: counts 3 and 1 give total 4 and bars of 75 and 25; 1 of 3
		// truncates to 33. When every count is 0 the total is 0 and the bar is set to 0 rather
		// than dividing by zero.
		bar.setProgress(total > 0 ? choice.getCount() * 100 / total : 0);
		((TextView) convertView.findViewById(R.id.forum_vote_list_count_tv)).setText(choice.getCount() + "票");
		return convertView;
	}
}
