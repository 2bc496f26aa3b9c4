/*
 * Turns the adapter's moderator row actions into confirm dialogs or direct callbacks for
 * ForumPostMainActivity. Each handler first stores the row in activity.mActionPosition, and digest
 * and recommend also set activity.isIntroduce to 2 or 1. The activity's response branches use
 * these to find the row and the flag to change. With confirm false the callback runs at once;
 * otherwise it is handed to ConfirmDialog.show.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.adapter.ForumGridAdapter;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;

/**
 * 版块帖子列表里版主对一个帖子的操作：确认后加精、推荐、禁言发帖人或删帖
 */
class ForumPostManageListener implements ForumGridAdapter.OnPostActionListener {

	final ForumPostMainActivity activity;

	ForumPostManageListener(ForumPostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDigest(int position, boolean confirm) {
		ForumBBsListBean bean = activity.forumBBsList.get(position);
		activity.isIntroduce = 2;
		activity.mActionPosition = position;
		ThreadTopToggleCallback callback = new ThreadTopToggleCallback(this, position);
		if (confirm) {
			// The prompt follows the current state: isTop 0 asks to add digest, and anything else
			// asks to remove it.
			ConfirmDialog.show(activity, 0, true, true, "提示", bean.isTop == 0 ? "是否对该帖子进行加精?" : "是否取消该帖子的加精?",
					"确定", "取消", -1, -1, callback, null);
		} else {
			callback.onAction();
		}
	}

	@Override
	public void onRecommend(int position, boolean confirm) {
		ForumBBsListBean bean = activity.forumBBsList.get(position);
		activity.isIntroduce = 1;
		activity.mActionPosition = position;
		RecommendToggleCallback callback = new RecommendToggleCallback(this, position);
		if (confirm) {
			// recommend 0 asks to recommend; any other value asks to withdraw the recommendation.
			ConfirmDialog.show(activity, 0, true, true, "提示", bean.recommend == 0 ? "是否推荐该帖子?" : "是否取消对该帖的推荐?",
					"确定", "取消", -1, -1, callback, null);
		} else {
			callback.onAction();
		}
	}

	@Override
	public void onShutUp(int position, boolean confirm) {
		ForumBBsListBean bean = activity.forumBBsList.get(position);
		activity.mActionPosition = position;
		ForbidUserToggleCallback callback = new ForbidUserToggleCallback(this, position);
		if (confirm) {
			// forbid_flag_owner 0 asks to ban the author; any other value asks to lift the ban.
			ConfirmDialog.show(activity, 0, true, true, "提示", bean.forbid_flag_owner == 0 ? "是否对该用户禁言" : "是否取消该用户禁言",
					"确定", "取消", -1, -1, callback, null);
		} else {
			callback.onAction();
		}
	}

	@Override
	public void onDelete(int position, boolean confirm) {
		// Only the position is recorded for delete; isIntroduce is left as it was.
		activity.mActionPosition = position;
		DeleteThreadCallback callback = new DeleteThreadCallback(this, position);
		if (confirm) {
			ConfirmDialog.show(activity, 0, true, true, "提示", "是否删除该帖子!", "确定", "取消", -1, -1, callback, null);
		} else {
			callback.onAction();
		}
	}
}
