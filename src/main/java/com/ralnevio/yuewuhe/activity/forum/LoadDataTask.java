/*
 * Runs when the user confirms deleting one of their activities in ForumMySportSendFragment.
 * Through the parent listener it reads the fragment's login, chosen row and list, then sends a
 * delete request for that row's post, with the fragment as the request owner.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;

/**
 * 确认删除我发起的活动(mDeletePosition 那一项)
 */
class LoadDataTask implements ActionCallback {

	final MySportSendDeleteListener parent;

	LoadDataTask(MySportSendDeleteListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAction() {
		ForumMySportSendFragment fragment = parent.fragment;
		// Nothing is sent without a login or when the chosen row is outside the list.
		if (fragment.mLoginBean == null || fragment.mDeletePosition < 0
				|| fragment.mDeletePosition >= fragment.mForumBBsList.size()) {
			return;
		}
		fragment.showProgressDialog(fragment.getString(R.string.progress_public_delete));
		ForumRequestHelper.deleteMyForum(fragment, fragment.mLoginBean.id,
				fragment.mForumBBsList.get(fragment.mDeletePosition).id + "", 1);
	}
}
