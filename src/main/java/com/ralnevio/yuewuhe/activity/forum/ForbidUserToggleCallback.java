/*
 * Admin action that flips the forbid state of the author of the thread at a stored position in the
 * list of ForumPostManageListener's activity.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class ForbidUserToggleCallback implements ActionCallback {
	final ForumPostManageListener owner;
	final int position;

	ForbidUserToggleCallback(ForumPostManageListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onAction() {
		// Toggle: a forbid_flag_owner of 0 sends 1 for that userid, and any other value sends 0.
		if (owner.activity.forumBBsList.get(position).forbid_flag_owner == 0) {
			owner.activity.adminForBid(
					owner.activity.forumBBsList.get(position).userid, 1);
		} else {
			owner.activity.adminForBid(
					owner.activity.forumBBsList.get(position).userid, 0);
		}
	}
}
