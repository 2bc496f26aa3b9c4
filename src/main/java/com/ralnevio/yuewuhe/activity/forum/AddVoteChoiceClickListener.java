package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.data.forum.ForumPublishVoteChoicesItem;

class AddVoteChoiceClickListener implements View.OnClickListener {
	final ForumPublishVoteActivity activity;

	AddVoteChoiceClickListener(ForumPublishVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ForumPublishVoteChoicesItem choice = new ForumPublishVoteChoicesItem();
		// The new id starts at the list size before adding, e.g. 3 existing choices give id "3",
		// and moves up until no existing choice holds it.
		int next = activity.choicesItems.size();
		while (idTaken(next + "")) {
			next++;
		}
		choice.setId(next + "");
		activity.choicesItems.add(choice);
		// Setting the adapter again redraws the grid with the new choice.
		activity.choicsListView.setAdapter(activity.choiceGridAdapter);
	}

	private boolean idTaken(String id) {
		for (ForumPublishVoteChoicesItem item : activity.choicesItems) {
			if (id.equals(item.getId())) {
				return true;
			}
		}
		return false;
	}
}
