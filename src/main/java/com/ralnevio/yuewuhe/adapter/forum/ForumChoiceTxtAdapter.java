/*
 * Binds text vote choices with a share bar and vote count, keeping the checked ids in selectedIds
 * as the only source of check marks. Clicks on a row or its check box go through toggle and a
 * rebind. Once actFlag is 1 the rows become read-only and the ids are cleared. The static toggle
 * is also used by the picture-vote adapter, so both follow the same single and multiple choice
 * rules.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.data.forum.ForumVoteChoicesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情里文字投票的选项：没投过(actFlag 0)时可勾选(单选帖只能选一个)，投过后显示票数和比例
 */
public class ForumChoiceTxtAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private List<ForumVoteChoicesEntity> choices;
	private int voteType;
	private int actFlag;
	private final List<String> selectedIds = new ArrayList<String>();

	public ForumChoiceTxtAdapter(Context context, List<ForumVoteChoicesEntity> choices, ImageSize imageSize) {
		this.mContext = context;
		this.choices = choices == null ? new ArrayList<ForumVoteChoicesEntity>() : choices;
	}

	/**
	 * 0 单选，1 多选
	 */
	public void setVoteType(int voteType) {
		this.voteType = voteType;
	}

	/**
	 * 1 今天已投过
	 */
	public void setActFlag(int actFlag) {
		this.actFlag = actFlag;
		if (actFlag == 1) {
			selectedIds.clear();
		}
	}

	/**
	 * 勾选的选项id
	 */
	public List<String> getSelectedIds() {
		return new ArrayList<String>(selectedIds);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_choice_txt, parent, false);
		}
		ForumVoteChoicesEntity choice = choices.get(position);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.forum_choice_txt_cb);
		TextView descTv = (TextView) convertView.findViewById(R.id.forum_choice_txt_desc_tv);
		ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.forum_choice_txt_pb);
		TextView countTv = (TextView) convertView.findViewById(R.id.forum_choice_txt_count_tv);
		descTv.setText((position + 1) + "." + choice.getDesc());
		// The total is summed over all choices on every bind, so each bar reflects the current
		// counts.
		int total = 0;
		for (ForumVoteChoicesEntity entity : choices) {
			total += entity.getCount();
		}
		bar.setMax(100);
		// Integer percent, rounded down: counts 1 and 2 give a total of 3, so bars of 33 and 66;
		// with a total of 0 every bar is 0.
		bar.setProgress(total > 0 ? choice.getCount() * 100 / total : 0);
		countTv.setText(choice.getCount() + "票");
		// Bars and counts are set before this branch, so they show whether or not the user has
		// voted.
		if (actFlag == 1) {
			checkBox.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
		} else {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(selectedIds.contains(choice.getId()));
			convertView.setTag(R.id.selected_view, choice);
			convertView.setOnClickListener(this);
			checkBox.setTag(R.id.selected_view, choice);
			checkBox.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ForumVoteChoicesEntity choice = (ForumVoteChoicesEntity) v.getTag(R.id.selected_view);
		if (choice == null || actFlag == 1) {
			return;
		}
		toggle(selectedIds, choice.getId(), voteType);
		notifyDataSetChanged();
	}

	/**
	 * 勾选/取消一个选项；单选时勾选会取消其它
	 */
	static void toggle(List<String> selectedIds, String id, int voteType) {
		if (selectedIds.contains(id)) {
			// remove(Object) drops the equal id; the list never holds duplicates because ids are
			// only added when absent.
			selectedIds.remove(id);
		} else {
			if (voteType == 0) {
				selectedIds.clear();
			}
			selectedIds.add(id);
		}
	}
}
