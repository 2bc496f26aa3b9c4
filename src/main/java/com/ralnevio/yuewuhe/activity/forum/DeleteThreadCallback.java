/*
 * Confirm action that asks the activity to delete, as admin, the thread at a stored list position.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class DeleteThreadCallback implements ActionCallback {
	final ForumPostManageListener owner;
	final int position;

	DeleteThreadCallback(ForumPostManageListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onAction() {
		// The position is read only when the action runs, so it must still index the same thread
		// in forumBBsList.
		owner.activity.admindeletethread(owner.activity.forumBBsList.get(position).id);
	}
}
