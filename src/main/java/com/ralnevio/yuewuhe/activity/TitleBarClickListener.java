/*
 * Serves two screens. Built with a ForumDetailActivity, it opens the more menu from the
 * action_bar_more view. Built with a MineCollectActivity, it toggles edit mode from either
 * right-side title view. Each constructor sets exactly one field, and whichever field is non-null
 * picks the branch.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.view.listener.OnViewClickListener;

/**
 * 标题栏的右侧按钮：
 * 帖子详情页点"更多"弹出菜单；我的收藏页点"编辑/完成"切换编辑状态并通知各收藏列表。
 */
class TitleBarClickListener implements OnViewClickListener {

	private ForumDetailActivity detailActivity;
	private MineCollectActivity collectActivity;

	TitleBarClickListener(ForumDetailActivity activity) {
		this.detailActivity = activity;
	}

	TitleBarClickListener(MineCollectActivity activity) {
		this.collectActivity = activity;
	}

	@Override
	public void onClick(View v, Object... params) {
		if (detailActivity != null) {
			if (v.getId() == R.id.action_bar_more) {
				detailActivity.showMoreItem(v);
			}
		} else if (collectActivity != null) {
			if (v.getId() == R.id.title_bar_right_text || v.getId() == R.id.title_bar_right_icon) {
				collectActivity.isOpen = !collectActivity.isOpen;
				// The right text names the action the next tap will take: "完成" while editing, "编辑"
				// otherwise.
				collectActivity.titleBar.setRightText(collectActivity.isOpen ? "完成" : "编辑");
				collectActivity.watched.notifyOpenState(collectActivity.isOpen);
			}
		}
	}
}
