/*
 * Switches ForumPublishVoteActivity's choice grid between picture and text mode when the checked
 * vote type changes.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.widget.RadioGroup;

import com.ralnevio.yuewuhe.R;

class VoteTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ForumPublishVoteActivity activity;

	VoteTypeCheckListener(ForumPublishVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.forum_publish_vote_type_img:
			// The picture type sets pic mode 1 and the text type sets 0. Any other id leaves the
			// mode unchanged.
			activity.choiceGridAdapter.setPicMode(1);
			break;
		case R.id.forum_publish_vote_type_txt:
			activity.choiceGridAdapter.setPicMode(0);
			break;
		default:
			break;
		}
	}
}
