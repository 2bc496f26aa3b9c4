/*
 * Binds picture vote choices and keeps the checked choice ids in selectedIds, the only source of
 * the check marks. A click on either a row or its check box looks up the choice from the view tag.
 * It then updates selectedIds through ForumChoiceTxtAdapter.toggle under the current vote type and
 * rebinds, so every check box is redrawn from the list. setVoteType and setActFlag do not refresh
 * rows themselves, so callers rebind after changing them.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.ForumVoteChoicesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情里图片投票的选项格子：图片、描述、票数；没投过(actFlag 0)时点击勾选(单选帖只能选一个)
 */
public class ForumChoiceImgAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private List<ForumVoteChoicesEntity> choices;
	private ImageSize imageSize;
	private int voteType;
	private int actFlag;
	/**
	 * Holds choice ids, not positions, so a check follows its choice if the list order changes.
	 */
	private final List<String> selectedIds = new ArrayList<String>();
	private ImageLoader imageLoader = new ImageLoader();

	public ForumChoiceImgAdapter(Context context, List<ForumVoteChoicesEntity> choices, ImageSize imageSize) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount needs no null check.
		this.choices = choices == null ? new ArrayList<ForumVoteChoicesEntity>() : choices;
		this.imageSize = imageSize;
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
		// Returns a copy; changing it does not touch the adapter's checks.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_choice_img, parent, false);
		}
		ForumVoteChoicesEntity choice = choices.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.forum_choice_img_iv);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.forum_choice_img_cb);
		TextView descTv = (TextView) convertView.findViewById(R.id.forum_choice_img_desc_tv);
		TextView countTv = (TextView) convertView.findViewById(R.id.forum_choice_img_count_tv);
		// The size is applied whenever imageSize is non-null, even with a width of 0.
		if (imageSize != null) {
			imageView.getLayoutParams().width = imageSize.getWidth();
			imageView.getLayoutParams().height = imageSize.getHeight();
		}
		imageLoader.displayImage(imageView, choice.getThbpic(), R.drawable.cs_pub_default_pic);
		// Labels are 1-based: position 0 with description "A" shows "1.A".
		descTv.setText((position + 1) + "." + choice.getDesc());
		countTv.setText(choice.getCount() + "票");
		// Once voted, rows lose both the check box and the click, and the ids were already cleared
		// by setActFlag.
		if (actFlag == 1) {
			checkBox.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
		} else {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(selectedIds.contains(choice.getId()));
			convertView.setTag(R.id.selected_view, choice);
			// Row and check box share one handler and one tag, so tapping either toggles the same
			// choice; the rebind that follows sets the box from selectedIds.
			convertView.setOnClickListener(this);
			checkBox.setTag(R.id.selected_view, choice);
			checkBox.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ForumVoteChoicesEntity choice = (ForumVoteChoicesEntity) v.getTag(R.id.selected_view);
		// Also ignores a click that arrives after the flag changed but before the rows were
		// rebound.
		if (choice == null || actFlag == 1) {
			return;
		}
		ForumChoiceTxtAdapter.toggle(selectedIds, choice.getId(), voteType);
		notifyDataSetChanged();
	}
}
