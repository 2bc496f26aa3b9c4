/*
 * Handles the vote button on a poll post's detail screen, reading the checked options from
 * whichever choice adapter the activity has set up and sending them with the post id and user id.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.forum.ForumDetailEntity;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;

import java.util.List;

/**
 * 投票帖详情里的"投票"：取勾选的选项(至少一个)，登录后提交；应答在 16658 里把选项票数加一
 */
class VoteClickListener implements View.OnClickListener {

	final ForumDetailActivity activity;
	final ForumDetailEntity detailEntity;

	VoteClickListener(ForumDetailActivity activity, ForumDetailEntity detailEntity) {
		this.activity = activity;
		this.detailEntity = detailEntity;
	}

	@Override
	public void onClick(View v) {
		// When the user is not logged in the click ends here and no request is sent.
		if (!activity.isLogined()) {
			return;
		}
		List<String> ids = null;
		// The image-and-text adapter is tried first; the text-only adapter is consulted only when
		// the first one is null.
		if (activity.mImgTxtChoiceListAdapter != null) {
			ids = activity.mImgTxtChoiceListAdapter.getSelectedIds();
		} else if (activity.choiceTxtAdapter != null) {
			ids = activity.choiceTxtAdapter.getSelectedIds();
		}
		if (ids == null || ids.isEmpty()) {
			ViewInject.toast("请选择投票选项");
			return;
		}
		// The chosen ids are stored on the activity before the request goes out, so they are
		// already there when the reply is handled.
		activity.curVoteIds = ids;
		activity.showProgressDialog();
		ForumRequestHelper.bbsForumVote(activity, detailEntity.getId(), activity.mLoginBean.id, ids);
	}
}
