/*
 * Turns a post-type position from ScreenTypeDialog into a ForumScreenType by ordinal and opens the
 * matching publish screen: vote, ForumPublishHDActivity for SPORTPOST, or the plain post screen
 * for every other type. The chosen category, if any, goes along as an intent extra.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.app.Activity;
import android.content.Intent;

import com.ralnevio.yuewuhe.activity.ForumPublishPostActivity;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
import com.ralnevio.yuewuhe.enums.ForumScreenType;

/**
 * 按帖子类型(ScreenTypeDialog 的位置，顺序同 ForumScreenType)打开发帖界面，带上版块
 */
final class ForumPublishLauncher {

	private ForumPublishLauncher() {
	}

	static void launch(Activity activity, int position, AppForumCategoryEntity category) {
		// A null activity or a position outside the enum's range returns without doing anything,
		// so the array index on the next line cannot throw.
		if (activity == null || position < 0 || position >= ForumScreenType.values().length) {
			return;
		}
		ForumScreenType type = ForumScreenType.values()[position];
		Intent intent;
		if (type == ForumScreenType.VOTEPOST) {
			intent = new Intent(activity, ForumPublishVoteActivity.class);
		} else if (type == ForumScreenType.SPORTPOST) {
			intent = new Intent(activity, ForumPublishHDActivity.class);
		} else {
			intent = new Intent(activity, ForumPublishPostActivity.class);
		}
		if (category != null) {
			// All three target screens receive the category under the vote screen's KEY_OBJ key,
			// and a null category is simply not added.
			intent.putExtra(ForumPublishVoteActivity.KEY_OBJ, category);
		}
		activity.startActivity(intent);
	}
}
