/*
 * Handles a detailSayAction broadcast that carries a post id: it finds that post in the fragment's
 * forumBBsList, adds one to its click_count and refreshes the adapter. It reads the fragment's
 * fields directly, so a null list or adapter is checked each time.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.config.ForumActions;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

/**
 * 看过一个帖子的详情后(详情页关闭时广播)，列表里该帖的浏览数加一
 */
class ForumBroadcastReceiver extends BroadcastReceiver {

	final ForumMainFragment fragment;

	ForumBroadcastReceiver(ForumMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ForumActions.detailSayAction.equals(intent.getAction()) || intent.getExtras() == null) {
			return;
		}
		String id = intent.getExtras().getString(ForumActions.detailSayIdKey);
		if (id == null || fragment.forumBBsList == null) {
			return;
		}
		for (ForumBBsListBean bean : fragment.forumBBsList) {
			// Ids are compared as strings because the extra is a String and bean.id goes through
			// String.valueOf; the loop stops at the first match.
			if (id.equals(String.valueOf(bean.id))) {
				bean.click_count++;
				if (fragment.postAdapter != null) {
					fragment.postAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
}
