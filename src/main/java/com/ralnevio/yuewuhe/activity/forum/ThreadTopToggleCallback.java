/*
 * Admin action that flips the pinned-to-top state of the thread at a stored position, sending the
 * activity's isIntroduce value with the new state.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class ThreadTopToggleCallback implements ActionCallback {
	final ForumPostManageListener owner;
	final int position;

	ThreadTopToggleCallback(ForumPostManageListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onAction() {
		// Toggle: an isTop of 0 calls admincfgthread with 1, and any other value calls it with 0.
		if (owner.activity.forumBBsList.get(position).isTop == 0) {
			owner.activity.admincfgthread(
					owner.activity.forumBBsList.get(position).id,
					owner.activity.isIntroduce, 1);
		} else {
			owner.activity.admincfgthread(
					owner.activity.forumBBsList.get(position).id,
					owner.activity.isIntroduce, 0);
		}
	}
}
